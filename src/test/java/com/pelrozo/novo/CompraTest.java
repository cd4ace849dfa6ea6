/*
 * Checks the purchase screen against the purchases recorded in the billing client's list. With
 * none recorded, every game reads as not bought and tapping one changes nothing. Purchases added
 * before a screen opens set the matching Global.premium flag, and a pending one does not. limpar
 * in Telas empties that list and resets the flags before each test, so each test sets up only the
 * purchases it adds.
 */
package com.pelrozo.novo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.telas.TelaComprar;
import com.pelrozo.novo.telas.TelaFechamentoGerar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CompraTest extends Telas {

    private static Activity comprar() {
        return abrir(new Intent(RuntimeEnvironment.getApplication(), TelaComprar.class));
    }

    @Test
    public void comprarNaoVendeNada() {
        Activity tela = comprar();
        List<String> textos = textos(tela);
        for (String jogo : new String[] {"DIA DE SORTE", "DUPLA SENA", "LOTOFACIL", "MEGA SENA", "QUINA", "TIMEMANIA"})
            assertTrue(textos.contains(jogo + "\n NÃO COMPRADO"));
        // Tapping an unbought game with nothing recorded leaves its label as it was and premium[3]
        // false. Index 3 is Mega Sena, the fourth of the six names checked above.
        clicar(tela, "MEGA SENA\n NÃO COMPRADO");
        assertTrue(textos(tela).contains("MEGA SENA\n NÃO COMPRADO"));
        assertFalse(Global.premium[3]);
        // limpar leaves Global.fechamento true, and with that set, Back from the purchase screen
        // is expected to lead to the closing screen.
        tela.onBackPressed();
        assertTrue(seguir(tela) instanceof TelaFechamentoGerar);
    }

    @Test
    public void compraFeitaMarcaOJogo() {
        // Startup from the launcher is expected to read the recorded purchases, so the bought
        // Quina turns on premium[4] before any purchase screen opens.
        BillingClient.compras.add(new Purchase("quina", Purchase.PurchaseState.PURCHASED));
        NavegacaoTest.iniciar();
        assertTrue(Global.premium[4]);

        BillingClient.compras.add(new Purchase("megasena", Purchase.PurchaseState.PURCHASED));
        // A pending purchase must not count: premium[2], Lotofacil, stays false and its label
        // still reads not bought.
        BillingClient.compras.add(new Purchase("lotofacil", Purchase.PurchaseState.PENDING));
        Activity tela = comprar();
        assertTrue(Global.premium[3]);
        assertFalse(Global.premium[2]);
        assertEquals(0xFF079E57, achar(tela, "MEGA SENA\nCOMPRADO").getCurrentTextColor());
        assertTrue(textos(tela).contains("QUINA\nCOMPRADO"));
        assertTrue(textos(tela).contains("LOTOFACIL\n NÃO COMPRADO"));
    }
}
