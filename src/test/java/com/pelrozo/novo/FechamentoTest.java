/*
 * Tests the Mega Sena closing flow. Numbers are tapped on the table, the 5-hit guarantee is
 * chosen, and GERAR lists games read from a raw resource; the result is then shared and checked
 * against a draw. Other tests cover cancelling mid-list, a line that fails while read on a task
 * thread, the minimum count, the premium limit and the draw screen's count rule.
 * arquivosCumpremAGarantia checks every raw file directly: each line holds positions into the
 * pick, and every possible draw within the pick must meet the guarantee in some game.
 */
package com.pelrozo.novo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;

import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;
import com.pelrozo.novo.tabela.FechamentoTabela;
import com.pelrozo.novo.tabela.SorteioTabela;
import com.pelrozo.novo.telas.TelaComprar;
import com.pelrozo.novo.telas.TelaFechamentoGerar;
import com.pelrozo.novo.telas.TelaFechamentoResultado;
import com.pelrozo.novo.telas.TelaSorteioGerar;
import com.pelrozo.novo.telas.TelaSorteioResultado;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class FechamentoTest extends Telas {

    /**
     * These are nine distinct numbers, and gerar takes the first quantas of them. With 8 the pick
     * is already ascending and leaves out 7.
     */
    private static final int[] ESCOLHIDAS = {5, 12, 23, 34, 41, 47, 52, 60, 7};

    /**
     * Opens the closing screen, taps the first quantas numbers, picks the 5-hit guarantee and
     * presses GERAR. It returns the screen so the caller can follow the intent it started or read
     * its dialog.
     */
    private Activity gerar(int quantas) {
        Activity gerar = abrir(new Intent(RuntimeEnvironment.getApplication(), TelaFechamentoGerar.class));
        tocar(achar(gerar, FechamentoTabela.class), Arrays.copyOf(ESCOLHIDAS, quantas));
        assertTrue(textos(gerar).contains("Selecionadas: " + quantas));
        clicar(gerar, "5 Dezenas");
        clicar(gerar, "GERAR");
        return gerar;
    }

    /**
     * Looks up a raw resource by name in the app package and returns its lines without line
     * endings; the reader is closed even if reading fails.
     */
    private static List<String> lerArquivo(String nome) throws Exception {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        List<String> linhas = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(r.openRawResource(r.getIdentifier(nome, "raw", "com.pelrozo.novo"))))) {
            for (String l = in.readLine(); l != null; l = in.readLine())
                linhas.add(l);
        }
        return linhas;
    }

    @Test
    public void fechamentoEConferencia() throws Exception {
        Activity resultado = seguir(gerar(8));
        assertTrue(resultado instanceof TelaFechamentoResultado);
        List<String> linhas = textos(resultado);
        // Raw files are named by a prefix plus the pick size, here 8, and their first line holds
        // the number of games that follow.
        int qtde = Integer.parseInt(lerArquivo("megasenafecha58").get(0));
        // Six header lines come before the game rows, so the rows start at index 6.
        assertEquals(6 + qtde, linhas.size());
        assertEquals("Dezenas Selecionadas: 05, 12, 23, 34, 41, 47, 52, 60", linhas.get(0));
        assertEquals("Garantindo: 5 Acertos", linhas.get(1));
        assertEquals("Quantidade Jogos: " + qtde, linhas.get(2));
        // Only the start of the price is checked, so its decimal part and format are not fixed by
        // this test.
        assertTrue(linhas.get(3).startsWith("Valor Total: R$ 18"));
        List<String> escolhidas = Arrays.asList("05", "12", "23", "34", "41", "47", "52", "60");
        for (int i = 6; i < linhas.size(); i++) {
            String[] jogo = linhas.get(i).substring(linhas.get(i).indexOf(") ") + 2).split(" ");
            // Each row must hold six distinct numbers, all taken from the eight picked.
            assertEquals(6, new HashSet<>(Arrays.asList(jogo)).size());
            assertTrue(escolhidas.containsAll(Arrays.asList(jogo)));
        }

        menu(resultado, "Compartilhar");
        Intent enviar = shadowOf(resultado).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals(String.join("\n", linhas) + "\n", enviar.getStringExtra(Intent.EXTRA_TEXT));

        menu(resultado, "Conferir");
        Activity sorteio = seguir(resultado);
        assertTrue(sorteio instanceof TelaSorteioGerar);
        // Row 1 starts with "1) ", three characters, so substring(3) leaves its six numbers.
        String[] primeiro = linhas.get(6).substring(3).split(" ");
        // The draw takes four numbers of game 1 plus 1 and 2, which are outside the pick. Game 1
        // therefore scores exactly 4, the least that is prized.
        int[] sorteadas = {Integer.parseInt(primeiro[0]), Integer.parseInt(primeiro[1]), Integer.parseInt(primeiro[2]), Integer.parseInt(primeiro[3]), 1, 2};
        tocar(achar(sorteio, SorteioTabela.class), sorteadas);
        clicar(sorteio, "CONFERIR");
        Activity conferido = seguir(sorteio);
        assertTrue(conferido instanceof TelaSorteioResultado);
        List<String> conferidos = textos(conferido);
        for (int i = 0; i < qtde; i++)
            assertEquals(conferido(linhas.get(6 + i), Arrays.asList(Global.dezenasSorteadas)), conferidos.get(7 + i));
        assertTrue(conferidos.get(7).endsWith("Acertos: 4 - Premiado"));
    }

    @Test
    public void cancelarNaoDeixaJogos() throws Exception {
        // Cancelling as soon as game 1 is listed must leave Global.jogos empty.
        cancelarNoPrimeiroJogo(gerar(8));
        assertEquals(new ArrayList<String>(), Global.jogos);
    }

    /** An 8-number table read for 7 numbers fails on a line; the app's error shows. */
    @Test
    public void linhaQueFalhaMostraOErro() throws Exception {
        Activity gerar = gerar(8);
        // After GERAR, the pick is cut to 7 while the file for 8 is still to be read. Lines that
        // use position 8 then point past the end of the pick.
        Global.dezenasSelecionadas = Arrays.copyOf(Global.dezenasSelecionadas, 7);
        // Reading now runs on the task thread. esperar joins it and idles the main looper, so the
        // error dialog exists before mensagem reads it.
        ExecutorService fundo = emSegundoPlano();
        seguir(gerar);
        esperar(fundo);
        assertEquals("Seu celular nao comporta um fechamento deste tamanho.", mensagem());
    }

    @Test
    public void poucasDezenas() {
        gerar(6);
        assertEquals("Você deve escolher no mínimo 7 dezenas.", mensagem());
    }

    @Test
    public void noveDezenasPedemPremium() {
        Activity gerar = gerar(9);
        // Without premium, nine numbers bring the free-version message, and its negative button
        // opens the purchase screen.
        assertEquals(Tipos.MEGASENA.getMsgGratuita(), mensagem());
        clicar(dialogo(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(seguir(gerar) instanceof TelaComprar);

        // Premium, but no file holds a closing of 9 numbers.
        Global.premium[3] = true;
        gerar(9);
        assertEquals(Tipos.MEGASENA.getMsgPaga(), mensagem());
    }

    @Test
    public void sorteioComQuantidadeErrada() {
        Activity sorteio = abrir(new Intent(RuntimeEnvironment.getApplication(), TelaSorteioGerar.class));
        tocar(achar(sorteio, SorteioTabela.class), 1, 2, 3, 4, 5);
        clicar(sorteio, "CONFERIR");
        assertEquals("Você deve escolher 6 dezenas.", mensagem());
    }

    /** Every draw inside the pick shares at least the guarantee with some game of the file. */
    @Test
    public void arquivosCumpremAGarantia() throws Exception {
        // For each game type and each guarantee, the loop reads the files for picks one and two
        // above the game size. For a 6-number game those are 7 and 8.
        for (Tipos t : Tipos.values())
            for (int f = 0; f < t.getFechamento().length; f++)
                for (int n = t.getDezenasJoga() + 1; n <= t.getDezenasJoga() + 2; n++) {
                    List<String> linhas = lerArquivo(t.getNomeArquivo()[f] + n);
                    // A file holds the header count line plus exactly that many game lines.
                    assertEquals(Integer.parseInt(linhas.get(0)) + 1, linhas.size());
                    List<Set<Integer>> jogos = new ArrayList<>();
                    for (String l : linhas.subList(1, linhas.size())) {
                        Set<Integer> jogo = new HashSet<>();
                        // Each number of a game takes two digits, so a line is twice the game size
                        // long.
                        assertEquals(2 * t.getDezenasJoga(), l.length());
                        // Positions 1..n, strictly ascending.
                        for (int y = 0, antes = 0; y < l.length(); y += 2) {
                            int posicao = Integer.parseInt(l.substring(y, y + 2));
                            assertTrue(l, posicao > antes && posicao <= n);
                            // Assigning to antes records the position and sets the lower bound
                            // that the next position must exceed.
                            jogo.add(antes = posicao);
                        }
                        jogos.add(jogo);
                    }
                    // Starts the enumeration of every draw of getDezenasSorteio positions taken
                    // from 1..n.
                    verificar(t.getNomeArquivo()[f] + n, jogos, n, t.getDezenasSorteio(), t.getFechamento()[f], 1, new HashSet<>());
                }
    }

    /**
     * Recursively builds each ascending draw, adding faltam more positions from de upward. At each
     * complete draw it asserts that some game shares at least garantia positions with it. For n 8
     * and a 6-number draw that means C(8,6) = 28 draws.
     */
    private static void verificar(String nome, List<Set<Integer>> jogos, int n, int faltam, int garantia, int de, Set<Integer> sorteio) {
        if (faltam == 0) {
            assertTrue(nome + " " + sorteio, jogos.stream().anyMatch(j -> j.stream().filter(sorteio::contains).count() >= garantia));
            return;
        }
        // x stops at n - faltam + 1 so that enough larger positions remain. With n 8 and faltam 6,
        // x runs from 1 to 3.
        for (int x = de; x <= n - faltam + 1; x++) {
            sorteio.add(x);
            verificar(nome, jogos, n, faltam - 1, garantia, x + 1, sorteio);
            // Removing x restores the shared set before the next candidate is tried.
            sorteio.remove(x);
        }
    }
}
