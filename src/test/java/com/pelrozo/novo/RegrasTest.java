/*
 * Checks rules that sit below the screens. The calculator must count games as a product of
 * combinations, and tables must not ask for layout again when drawn. Each of the three number
 * tables must map grid taps to the same numbers and read back what it is given. The mapping tests
 * set Global.tipo first, since tocar takes its column count from it.
 */
package com.pelrozo.novo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelrozo.novo.outros.Calculadora;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;
import com.pelrozo.novo.tabela.DesmembramentoTabela;
import com.pelrozo.novo.tabela.FechamentoTabela;
import com.pelrozo.novo.tabela.SorteioTabela;
import com.pelrozo.novo.telas.TelaDesmembramentoGerar;
import com.pelrozo.novo.telas.TelaFechamentoGerar;
import com.pelrozo.novo.telas.TelaSorteioGerar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public class RegrasTest extends Telas {

    @Test
    public void calculadoraMultiplicaAsCombinacoes() {
        Calculadora c = new Calculadora();
        // The arguments work as (available, chosen) pairs: C(5,4) × C(3,2) = 5 × 3 = 15, and each
        // (0, 0) pair adds a factor of 1.
        assertEquals(new BigDecimal(15), c.calcular(5, 4, 3, 2, 0, 0, 0, 0));
        // C(60, 6) = 50,063,860.
        assertEquals(new BigDecimal(50063860), c.calcular(60, 6, 0, 0, 0, 0, 0, 0));
        assertEquals(new BigDecimal(10 * 6 * 4 * 1), c.calcular(5, 2, 4, 2, 4, 1, 2, 2));
    }

    /** Once sized, a table's draw asks for no new layout; else the screen is laid out on every frame. */
    @Test
    public void desenharNaoPedeNovoLayout() {
        Context c = RuntimeEnvironment.getApplication();
        desenharDuasVezes(achar(abrir(new Intent(c, TelaFechamentoGerar.class)), FechamentoTabela.class));
        desenharDuasVezes(achar(abrir(new Intent(c, TelaSorteioGerar.class)), SorteioTabela.class));
        desenharDuasVezes(achar(abrir(new Intent(c, TelaDesmembramentoGerar.class)), DesmembramentoTabela.class));
    }

    /**
     * Idles the looper so layout runs, then draws into a bitmap the size of the view, and does
     * this twice. A layout requested during a draw would still be pending after the second pass.
     */
    private static void desenharDuasVezes(View tabela) {
        for (int vez = 0; vez < 2; vez++) {
            shadowOf(Looper.getMainLooper()).idle();
            tabela.draw(new Canvas(Bitmap.createBitmap(tabela.getWidth(), tabela.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // The class name labels the failure, so it shows which table kept asking for layout.
        assertFalse(tabela.getClass().getSimpleName(), tabela.isLayoutRequested());
    }

    /** Taps the given numbers on each table, and sets them on a fresh one; both read back the same. */
    private static void conferirMapa(int[] tocados, String... lidos) {
        Context c = RuntimeEnvironment.getApplication();
        // Each table is built with the full screen width, the same width tocar uses to size cells.
        int largura = c.getResources().getDisplayMetrics().widthPixels;
        FechamentoTabela fechamento = new FechamentoTabela(c, largura);
        SorteioTabela sorteio = new SorteioTabela(c, largura);
        DesmembramentoTabela desmembramento = new DesmembramentoTabela(c, largura);
        tocar(fechamento, tocados);
        tocar(sorteio, tocados);
        tocar(desmembramento, tocados);
        assertArrayEquals(lidos, fechamento.getDezenasSelecionadas());
        assertArrayEquals(lidos, sorteio.getDezenasSelecionadas());
        // DesmembramentoTabela keeps a list per colour, and single taps land in colour 1. Below,
        // setting and reading use colour 2.
        assertEquals(Arrays.asList(lidos), desmembramento.getDezenasSelecionadas(1));

        FechamentoTabela outra = new FechamentoTabela(c, largura);
        outra.setDezenasSelecionadas(lidos);
        assertArrayEquals(lidos, outra.getDezenasSelecionadas());
        SorteioTabela outroSorteio = new SorteioTabela(c, largura);
        outroSorteio.setDezenasSelecionadas(lidos);
        assertArrayEquals(lidos, outroSorteio.getDezenasSelecionadas());
        DesmembramentoTabela outroDesmembramento = new DesmembramentoTabela(c, largura);
        outroDesmembramento.setDezenasSelecionadas(new ArrayList<>(Arrays.asList(lidos)), 2);
        assertEquals(Arrays.asList(lidos), outroDesmembramento.getDezenasSelecionadas(2));
    }

    @Test
    public void lotofacilNaGradeCincoPorCinco() {
        Global.tipo = Tipos.LOTOFACIL;
        // Taps at 5, 6, 10 and 11 fall at the ends and starts of rows, so a wrong column count
        // would read different numbers.
        conferirMapa(new int[] {1, 5, 6, 10, 11, 25}, "01", "05", "06", "10", "11", "25");
    }

    @Test
    public void diaDeSorteVaiAte31() {
        Global.tipo = Tipos.DIADESORTE;
        // Taps computed for 32 and 40 must select nothing, so only 09, 10 and 31 come back.
        conferirMapa(new int[] {9, 10, 31, 32, 40}, "09", "10", "31");
    }
}
