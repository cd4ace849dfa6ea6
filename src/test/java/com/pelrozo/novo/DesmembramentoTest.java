/*
 * Exercises the split screen from number entry to result. Numbers are tapped on its table, where
 * repeated taps change a number's colour, and spinners set how many numbers of each colour a game
 * takes. GERAR then lists every game, and the result can be shared or checked against a draw.
 * Other tests cover cancelling generation, the two rule errors and refusing a count too large to
 * hold. preparar fills the gerar and spinners fields that each test's later steps read.
 */
package com.pelrozo.novo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;
import com.pelrozo.novo.tabela.DesmembramentoTabela;
import com.pelrozo.novo.tabela.SorteioTabela;
import com.pelrozo.novo.telas.TelaComprar;
import com.pelrozo.novo.telas.TelaDesmembramentoGerar;
import com.pelrozo.novo.telas.TelaDesmembramentoResultado;
import com.pelrozo.novo.telas.TelaSorteioGerar;
import com.pelrozo.novo.telas.TelaSorteioResultado;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class DesmembramentoTest extends Telas {

    /**
     * These are the numbers preparar taps, in the zero-padded form that result rows print.
     */
    private static final List<String> VERDES = Arrays.asList("01", "02", "03", "04", "05");
    private static final List<String> VERMELHAS = Arrays.asList("10", "20", "30");

    /**
     * These are set by the latest preparar call. Spinner 0 holds the green count, 1 the red count
     * and 2 the blue count, as regrasDoGerar uses them.
     */
    private Activity gerar;
    private List<Spinner> spinners;

    /** Five numbers tapped once (green) and three twice (red), on a fresh split screen. */
    private void preparar(int verde, int vermelho) {
        Global.fechamento = false;
        gerar = abrir(new Intent(RuntimeEnvironment.getApplication(), TelaDesmembramentoGerar.class));
        DesmembramentoTabela tabela = achar(gerar, DesmembramentoTabela.class);
        // The looper is idled after each tap, so the second pass over 10, 20 and 30 acts on cells
        // that are already green.
        tocar(tabela, 1, 2, 3, 4, 5, 10, 20, 30, 10, 20, 30);
        // Spinners are collected depth first in view-tree order, and the indices used below rely
        // on that order.
        spinners = todos(gerar.findViewById(android.R.id.content), Spinner.class);
        spinners.get(0).setSelection(verde);
        spinners.get(1).setSelection(vermelho);
    }

    @Test
    public void desmembramentoEConferencia() {
        // 4 green plus 2 red fill the 6 numbers of a game. Out of 5 green and 3 red, that gives
        // C(5,4) × C(3,2) = 5 × 3 = 15 games.
        preparar(4, 2);
        assertTrue(textos(gerar).contains("Selecionadas: 8"));
        // Each spinner has one more entry than its colour has numbers: 5 green give 6, 3 red give
        // 4, and no blue gives 1. This fits options from 0 up to the count, so position 4 means 4
        // green.
        assertEquals(6, spinners.get(0).getCount());
        assertEquals(4, spinners.get(1).getCount());
        assertEquals(1, spinners.get(2).getCount());
        clicar(gerar, "GERAR");
        Activity resultado = seguir(gerar);
        assertTrue(resultado instanceof TelaDesmembramentoResultado);
        List<String> linhas = textos(resultado);
        assertEquals(Arrays.asList("VERDES", "Dezenas Selecionadas: 01, 02, 03, 04, 05", "Garantindo: 4 Acerto(s)",
                "VERMELHAS", "Dezenas Selecionadas: 10, 20, 30", "Garantindo: 2 Acerto(s)", "TOTAL", "Quantidade Jogos: 15"),
                linhas.subList(0, 8));
        // There are eight summary lines, then three lines not checked here, then one row per game
        // from index 11 on.
        assertEquals(11 + 15, linhas.size());
        for (int i = 11; i < linhas.size(); i++) {
            // The game is the text after ") ": a row such as "1) 01 02 03 04 10 20" yields six
            // numbers.
            List<String> jogo = Arrays.asList(linhas.get(i).substring(linhas.get(i).indexOf(") ") + 2).split(" "));
            assertEquals(6, jogo.size());
            assertEquals(jogo.stream().sorted().toList(), jogo);
            assertEquals(4, jogo.stream().filter(VERDES::contains).count());
            assertEquals(2, jogo.stream().filter(VERMELHAS::contains).count());
        }
        // The set has the same size as the 15 rows, so no game repeats.
        assertEquals(15, new HashSet<>(linhas.subList(11, linhas.size())).size());

        menu(resultado, "Compartilhar");
        // The share action is expected to start a chooser whose wrapped EXTRA_INTENT carries the
        // whole result, one line per entry.
        Intent enviar = shadowOf(resultado).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(String.join("\n", linhas) + "\n", enviar.getStringExtra(Intent.EXTRA_TEXT));

        menu(resultado, "Conferir");
        Activity sorteio = seguir(resultado);
        // The draw is 01 02 03 10 40 50, and conferido counts each row's hits by hand for the
        // comparison.
        tocar(achar(sorteio, SorteioTabela.class), 1, 2, 3, 10, 40, 50);
        clicar(sorteio, "CONFERIR");
        Activity conferido = seguir(sorteio);
        assertTrue(conferido instanceof TelaSorteioResultado);
        List<String> conferidos = textos(conferido);
        // On the check screen, the game count sits at index 8 and the game rows start at index 12.
        assertEquals("Quantidade Jogos: 15", conferidos.get(8));
        for (int i = 0; i < 15; i++)
            assertEquals(conferido(linhas.get(11 + i), Arrays.asList("01", "02", "03", "10", "40", "50")), conferidos.get(12 + i));

        // Back walks the same chain in reverse: from the check result to the draw screen, then to
        // the split result.
        conferido.onBackPressed();
        Activity deNovo = seguir(conferido);
        assertTrue(deNovo instanceof TelaSorteioGerar);
        deNovo.onBackPressed();
        assertTrue(seguir(deNovo) instanceof TelaDesmembramentoResultado);
    }

    @Test
    public void cancelarNaoDeixaJogos() throws Exception {
        preparar(4, 2);
        clicar(gerar, "GERAR");
        // Cancelling as soon as game 1 is listed must leave Global.jogos empty, not partly filled.
        cancelarNoPrimeiroJogo(gerar);
        assertEquals(new ArrayList<String>(), Global.jogos);
    }

    @Test
    public void regrasDoGerar() {
        // 4 green plus 1 red is 5, one short of a 6-number game, so GERAR refuses with the sum
        // message.
        preparar(4, 1);
        clicar(gerar, "GERAR");
        assertEquals("A soma das cores tem que ser igual a 6 dezenas.", mensagem());

        // A third tap turns 30 blue, which only premium may use.
        tocar(achar(gerar, DesmembramentoTabela.class), 30);
        spinners.get(0).setSelection(4);
        spinners.get(1).setSelection(1);
        // With 1 blue the total is 4 + 1 + 1 = 6, so the sum rule passes and the premium rule is
        // reached.
        spinners.get(2).setSelection(1);
        clicar(gerar, "GERAR");
        assertEquals("Para utilizar as cores azul e amarelo é necessário adquirir a versão premium.", mensagem());
        // The negative button of the premium dialog is expected to open the purchase screen.
        clicar(dialogo(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(seguir(gerar) instanceof TelaComprar);

        // Restaurar must clear every selection and shrink each spinner back to a single entry.
        menu(gerar, "Restaurar");
        assertTrue(textos(gerar).contains("Selecionadas: 0"));
        assertEquals(0, achar(gerar, DesmembramentoTabela.class).getQtdeSelecionadas());
        for (Spinner s : spinners)
            assertEquals(1, s.getCount());
    }

    /** C(45, 10) games do not fit in an int; they must still be refused. */
    @Test
    public void desmembramentoGrandeDemais() {
        // The game is switched before the screen opens, since tocar takes its column count from
        // Global.tipo.
        Global.tipo = Tipos.TIMEMANIA;
        Global.posicaoPremium = 5;
        Activity tela = abrir(new Intent(RuntimeEnvironment.getApplication(), TelaDesmembramentoGerar.class));
        int[] numeros = new int[45];
        Arrays.setAll(numeros, i -> i + 1);
        tocar(achar(tela, DesmembramentoTabela.class), numeros);
        // Choosing 10 green out of 45 gives C(45,10) = 3,190,187,286 games. That is above
        // Integer.MAX_VALUE, 2,147,483,647, so a wrapped count would look small.
        todos(tela.findViewById(android.R.id.content), Spinner.class).get(0).setSelection(10);
        clicar(tela, "GERAR");
        assertEquals("O desmembramento não poderá ser realizado, pois ultrapassou o limite da capacidade do celular.", mensagem());
    }
}
