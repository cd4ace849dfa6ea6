/*
 * Checks the ways into the app. Launching through the manifest's launcher should end on the main
 * screen listing every game, or on one game's closing screen when the app label names that game.
 * Other tests pick a game and a method from the main and secondary screens, and check the confirm
 * dialog before leaving.
 */
package com.pelrozo.novo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;
import com.pelrozo.novo.telas.TelaDesmembramentoGerar;
import com.pelrozo.novo.telas.TelaFechamentoGerar;
import com.pelrozo.novo.telas.TelaPrincipal;
import com.pelrozo.novo.telas.TelaSecundaria;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Native graphics mode makes foto draw real pixels into the screenshot.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class NavegacaoTest extends Telas {

    /** Starts the app from the manifest's launcher, as the README's start command does. */
    public static Activity iniciar() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is expected to start another screen at once, so iniciar follows
        // that intent and returns the screen it opens.
        return seguir(abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    @Test
    public void inicioAbreATelaPrincipalComSeisJogos() {
        Activity tela = iniciar();
        // The first screen's texts are printed and a PNG is saved under target, so a run shows
        // what that screen held.
        System.out.println("Tela: " + tela.getClass().getSimpleName() + " " + textos(tela));
        foto(tela, "target/tela-inicial.png");
        assertTrue(tela instanceof TelaPrincipal);
        for (Tipos t : Tipos.values())
            assertTrue(textos(tela).contains(t.getNome().toUpperCase()));
    }

    @Test
    public void rotuloDeUmJogoAbreOFechamentoDele() {
        // Setting the application label to a game's name is expected to send startup straight to
        // that game's closing screen, with Global.tipo set to it.
        RuntimeEnvironment.getApplication().getApplicationInfo().nonLocalizedLabel = "Mega Sena";
        Activity tela = iniciar();
        assertTrue(tela instanceof TelaFechamentoGerar);
        assertEquals(Tipos.MEGASENA, Global.tipo);
    }

    @Test
    public void escolherJogoETipo() {
        Activity principal = abrir(new Intent(RuntimeEnvironment.getApplication(), TelaPrincipal.class));
        clicar(principal, "QUINA");
        Activity secundaria = seguir(principal);
        assertTrue(secundaria instanceof TelaSecundaria);
        assertEquals(Tipos.QUINA, Global.tipo);
        clicar(secundaria, "FECHAMENTO");
        // Both buttons are clicked on the same secondary screen, and each seguir opens only the
        // intent started most recently.
        assertTrue(seguir(secundaria) instanceof TelaFechamentoGerar);
        clicar(secundaria, "DESMEMBRAMENTO");
        assertTrue(seguir(secundaria) instanceof TelaDesmembramentoGerar);
    }

    @Test
    public void voltarPerguntaAntesDeSair() {
        Activity principal = abrir(new Intent(RuntimeEnvironment.getApplication(), TelaPrincipal.class));
        principal.onBackPressed();
        assertEquals("Deseja realmente sair do aplicativo?", mensagem());
        // Confirming with the positive button must finish the main screen.
        clicar(dialogo(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(principal.isFinishing());
    }
}
