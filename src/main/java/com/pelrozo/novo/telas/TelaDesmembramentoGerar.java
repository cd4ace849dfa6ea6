/*
 * Lets the user split selected numbers into four colour groups, choose how many numbers of each
 * colour a game uses, and then open the result screen. Taps on the DesmembramentoTabela run
 * processar, which rebuilds each colour's spinner so its options run from 0 up to that colour's
 * count, capped at the game size. Global holds the colour lists and chosen counts, so they outlive
 * this activity and are restored in onCreate. GERAR checks three things in order: the counts must
 * sum to the game size, blue and yellow need the premium flag, and the calculated number of games
 * must not exceed 80000.
 */
package com.pelrozo.novo.telas;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrozo.novo.R;
import com.pelrozo.novo.outros.Calculadora;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.tabela.DesmembramentoTabela;

import java.math.BigInteger;
import java.util.ArrayList;

public class TelaDesmembramentoGerar extends Activity {

    private LinearLayout fundo;

    private TextView textSubTitulo;

    private TextView textQtdeSelecionadas;

    private TextView textSelecioneFechamento;

    private TextView textSelecioneDezenas;

    /**
     * Grid of numbers whose colours 1 to 4 map to green, red, blue and yellow in every call below.
     */
    private DesmembramentoTabela tabela;

    private Spinner spinnerVerde;

    private Spinner spinnerVermelho;

    private Spinner spinnerAzul;

    private Spinner spinnerAmarelo;

    private Button botaoGerar;

    private TextView textEspaco;

    private ScrollView scroll;

    /**
     * Backing lists for the four spinners; processar and limpar clear and refill them, then set
     * fresh adapters so the spinners show the new items.
     */
    private ArrayList<String> arrayVerde = new ArrayList<>();

    private ArrayList<String> arrayVermelho = new ArrayList<>();

    private ArrayList<String> arrayAzul = new ArrayList<>();

    private ArrayList<String> arrayAmarelo = new ArrayList<>();

    protected void onCreate(Bundle b) {

        super.onCreate(b);

        // Configurando a barra de ações.

        GradientDrawable corBarra = new GradientDrawable();
        // The bar colour and title follow Global.tipo, which must be set before this screen opens.
        corBarra.setColor(Global.tipo.getCor());

        ActionBar barraAcoes = getActionBar();
        barraAcoes.setBackgroundDrawable(corBarra);
        barraAcoes.setDisplayShowHomeEnabled(true);
        barraAcoes.setIcon(R.drawable.trevo);
        barraAcoes.setTitle("   " + Global.tipo.getNome().toUpperCase());

        // Criando o footer e ligando a tela.

        scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        setContentView(scroll);

        // Criando o fundo e ligando ao footer.

        fundo = new LinearLayout(this);
        fundo.setOrientation(LinearLayout.VERTICAL);
        fundo.setGravity(Gravity.CENTER_HORIZONTAL);
        scroll.addView(fundo);

        // Criando o textView de subtitulo.

        textSubTitulo = new TextView(this);
        textSubTitulo.setGravity(Gravity.CENTER);
        textSubTitulo.setTextColor(Color.BLACK);
        textSubTitulo.setPadding(0, conversor(10), 0, 0);
        textSubTitulo.setText("DESMEMBRAMENTO");
        textSubTitulo.setTypeface(null, Typeface.BOLD);
        fundo.addView(textSubTitulo);

        // Criando instrucao.

        textSelecioneDezenas = new TextView(this);
        textSelecioneDezenas.setGravity(Gravity.CENTER);
        textSelecioneDezenas.setTextColor(Color.BLACK);
        textSelecioneDezenas.setPadding(0, conversor(10), 0, 0);
        textSelecioneDezenas.setText("Clique mais de uma vez nas dezenas para mudarem as cores:");
        fundo.addView(textSelecioneDezenas);

        // Criando a tabela de dezenas.

        tabela = new DesmembramentoTabela(this, larguraTela());
        // Each tap refreshes the count and rebuilds all four spinners, which resets their choices
        // to the first item.
        tabela.setOnClickListener(v -> {

            processar();
        });
        fundo.addView(tabela);

        // Criando o textView onde conta quantas dezenas foram selecionadas.

        textQtdeSelecionadas = new TextView(this);
        textQtdeSelecionadas.setGravity(Gravity.CENTER);
        textQtdeSelecionadas.setText("Selecionadas: 0");
        fundo.addView(textQtdeSelecionadas);

        // Criando espaço entre as dezenas e os fechamentos.

        textSelecioneFechamento = new TextView(this);
        textSelecioneFechamento.setPadding(0, conversor(30), 0, conversor(10));
        textSelecioneFechamento.setGravity(Gravity.CENTER);
        textSelecioneFechamento.setTextColor(Color.BLACK);
        textSelecioneFechamento.setText("Selecione o desmembramento das cores:");
        fundo.addView(textSelecioneFechamento);

        // Criando os 4 spinners.

        arrayVerde.add("Verde: 0 Dezena(s)");
        // Each spinner starts with only the 0 option until numbers of its colour are selected.
        arrayVermelho.add("Vermelho: 0 Dezena(s)");
        arrayAzul.add("Azul: 0 Dezena(s)");
        arrayAmarelo.add("Amarelo: 0 Dezena(s)");
        spinnerVerde = new Spinner(this);
        spinnerVerde.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayVerde));
        spinnerVerde.setGravity(Gravity.CENTER);
        fundo.addView(spinnerVerde);
        spinnerVermelho = new Spinner(this);
        spinnerVermelho.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayVermelho));
        spinnerVermelho.setGravity(Gravity.CENTER);
        fundo.addView(spinnerVermelho);
        spinnerAzul = new Spinner(this);
        spinnerAzul.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayAzul));
        spinnerAzul.setGravity(Gravity.CENTER);
        fundo.addView(spinnerAzul);
        spinnerAmarelo = new Spinner(this);
        spinnerAmarelo.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayAmarelo));
        spinnerAmarelo.setGravity(Gravity.CENTER);
        fundo.addView(spinnerAmarelo);

        // Criando o botão Gerar.

        botaoGerar = new Button(this);
        botaoGerar.setText("GERAR");
        botaoGerar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Reads the table, stores the four lists in Global and validates before leaving; a
        // spinner's position equals the count chosen, because item c reads "c Dezena(s)".
        botaoGerar.setOnClickListener(v -> {

            // Pegar as dezenas selecionadas.

            Global.verdesSelecionadas = tabela.getDezenasSelecionadas(1);
            Global.vermelhasSelecionadas = tabela.getDezenasSelecionadas(2);
            Global.azuisSelecionadas = tabela.getDezenasSelecionadas(3);
            Global.amarelasSelecionadas = tabela.getDezenasSelecionadas(4);

            // Pegar a posição de cada garantia dos spinners.

            int posicaoVerde = spinnerVerde.getSelectedItemPosition();
            // Example: in a game whose getDezenasJoga is 6, positions 3, 2, 1, 0 sum to 6 and
            // pass; positions 3, 2, 0, 0 sum to 5 and show the count dialog.
            int posicaoVermelho = spinnerVermelho.getSelectedItemPosition();
            int posicaoAzul = spinnerAzul.getSelectedItemPosition();
            int posicaoAmarelo = spinnerAmarelo.getSelectedItemPosition();

            // Verificar se a soma das garantias == quantidade de dezenas que o jogo solicita.

            if (posicaoVerde + posicaoVermelho + posicaoAzul + posicaoAmarelo == Global.tipo.getDezenasJoga()) {

                // Verificar se está utilizando cores bloqueadas.

                if ((Global.azuisSelecionadas.size() == 0 && Global.amarelasSelecionadas.size() == 0) || Global.premium[Global.posicaoPremium]) {

                    // Salvar garantias dos spinners.

                    Global.garantiaVerde = spinnerVerde.getSelectedItemPosition();
                    // Reached only when the counts add up and blue and yellow are either unused or
                    // unlocked by Global.premium[Global.posicaoPremium]; the saved counts feed the
                    // result screen and restore this one.
                    Global.garantiaVermelha = spinnerVermelho.getSelectedItemPosition();
                    Global.garantiaAzul = spinnerAzul.getSelectedItemPosition();
                    Global.garantiaAmarela = spinnerAmarelo.getSelectedItemPosition();

                    // Verificar o tamanho dos jogos que serao gerados.

                    Calculadora calculadora = new Calculadora();
                    // Passes each colour's selected size together with its chosen count; the
                    // result is converted to BigInteger and compared through longValue, so more
                    // than 80000 games shows the size dialog instead of opening the result.
                    BigInteger quantidadeJogos = calculadora.calcular(Global.verdesSelecionadas.size(), Global.garantiaVerde, Global.vermelhasSelecionadas.size(),
                            Global.garantiaVermelha, Global.azuisSelecionadas.size(), Global.garantiaAzul, Global.amarelasSelecionadas.size(), Global.garantiaAmarela).toBigInteger();

                    // Verificando se o fechamento é muito grande.

                    if(quantidadeJogos.longValue() > 80000) {

                        // Criar mensagem com erro de fechamento muito grande.

                        telaErroJogoGrande();

                    } else {

                        // Abrir a tela do fechamento resultado.

                        startActivity(new Intent(this, TelaDesmembramentoResultado.class));
                        // The result screen works from the lists and counts kept in Global, not
                        // from this activity.
                        finish();

                    }

                } else {

                    // Vibrar para mostrar o erro.

                    Vibrator vibrar = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrates for 400 ms before showing the premium dialog.
                    vibrar.vibrate(400);

                    // Mostrar o erro de utilizar cores premium sem ter comprado ainda.

                    telaErroFechamento();
                }

            } else {

                // Vibrar para mostrar o erro.

                Vibrator vibrar = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Same 400 ms vibration before the count dialog.
                vibrar.vibrate(400);

                // Mostrar o erro de quantidade de dezenas não permitida.

                telaErroQtdeDezenas();
            }
        });
        fundo.addView(botaoGerar);

        // Criando espaço entre o botão e o final da tela.

        textEspaco = new TextView(this);
        textEspaco.setPadding(0,0,0,conversor(30));
        fundo.addView(textEspaco);

        // Verificar se existe dezenas salvas na classe global, se existir marcar no aparelho.

        if(Global.verdesSelecionadas.size() != 0 || Global.vermelhasSelecionadas.size() != 0 || Global.azuisSelecionadas.size() != 0 || Global.amarelasSelecionadas.size() != 0) {

            // Restores selections kept in Global, for example after returning from the purchase
            // screen; processar must run before setSelection, because rebuilding the adapters
            // resets each spinner to 0.
            tabela.setDezenasSelecionadas(Global.verdesSelecionadas, 1);
            tabela.setDezenasSelecionadas(Global.vermelhasSelecionadas, 2);
            tabela.setDezenasSelecionadas(Global.azuisSelecionadas, 3);
            tabela.setDezenasSelecionadas(Global.amarelasSelecionadas, 4);
            processar();
            spinnerVerde.setSelection(Global.garantiaVerde);
            spinnerVermelho.setSelection(Global.garantiaVermelha);
            spinnerAzul.setSelection(Global.garantiaAzul);
            spinnerAmarelo.setSelection(Global.garantiaAmarela);
            // The count is set again from the table after the restore, so it matches the numbers
            // just marked.
            textQtdeSelecionadas.setText("Selecionadas: " + tabela.getQtdeSelecionadas());

        }
    }

    /**
     * Adds two items; onOptionsItemSelected matches them by these exact titles, so renaming one
     * means changing both places.
     */
    public boolean onCreateOptionsMenu(Menu m) {

        MenuItem botaoRestaurar = m.add("Restaurar");
        botaoRestaurar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        botaoRestaurar.setIcon(R.drawable.clean);

        MenuItem botaoComprar = m.add("Comprar");
        botaoComprar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        botaoComprar.setIcon(R.drawable.money);
        return super.onCreateOptionsMenu(m);
    }

    public boolean onOptionsItemSelected(MenuItem i) {

        if (i.getTitle().equals("Restaurar"))
            limpar();

        if (i.getTitle().equals("Comprar"))
            comprar();

        return super.onOptionsItemSelected(i);
    }

    /**
     * Width in pixels of the default display, used to size the table.
     */
    public int larguraTela() {

        Display display = getWindowManager().getDefaultDisplay();
        Point tamanho = new Point();
        display.getSize(tamanho);
        return tamanho.x;

    }

    /**
     * Same dp-to-pixel rounding as the purchase screen: 30 dp at density 3.0 gives 90 + 0.5, which
     * truncates to 90.
     */
    public int conversor(int n) {

        return (int) (n * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Leaves the lists and counts in Global untouched, so returning here from the purchase screen
     * restores them in onCreate.
     */
    public void comprar() {

        startActivity(new Intent(this, TelaComprar.class));
        finish();
    }

    /**
     * Builds the premium dialog; with the flag set it shows Global.tipo's paid message, and only
     * the unpaid case adds a Comprar button that opens the purchase screen.
     */
    private void telaErroFechamento() {

        // Configurar o AlertDialog.

        AlertDialog.Builder formaTela = new AlertDialog.Builder(this);
        formaTela.setTitle(Global.tipo.getNome().toUpperCase());
        // Not cancelable, so the dialog's buttons are the only way to close it.
        formaTela.setCancelable(false);
        formaTela.setPositiveButton("OK", null);

        // Configurar a mensagem.

        String msg;

        if(Global.premium[Global.posicaoPremium]) {

            // Já comprou a versão completa.

            msg = Global.tipo.getMsgPaga();
            formaTela.setMessage(msg);

        } else {

            // Não comprou ainda.

            msg = "Para utilizar as cores azul e amarelo é necessário adquirir a versão premium.";
            formaTela.setMessage(msg);

            // Botão para comprar.

            formaTela.setNegativeButton("Comprar", (dialog, whichButton) -> comprar());

        }

        // Mostrar a tela.

        formaTela.show();
    }

    /**
     * The message names the required total taken from Global.tipo.getDezenasJoga().
     */
    private void telaErroQtdeDezenas() {

        // Configurar o AlertDialog.

        AlertDialog.Builder formaTela = new AlertDialog.Builder(this);
        formaTela.setTitle(Global.tipo.getNome().toUpperCase());

        // Configurar a mensagem.

        String msg = "A soma das cores tem que ser igual a " + Global.tipo.getDezenasJoga() + " dezenas.";
        formaTela.setMessage(msg);

        // Outras configurações.

        formaTela.setCancelable(false);
        formaTela.setPositiveButton("OK", null);

        // Mostrar a tela.

        formaTela.show();
    }

    /**
     * Shown when the calculated number of games exceeds 80000; nothing is saved beyond what GERAR
     * already stored.
     */
    private void telaErroJogoGrande() {

        // Configurar o AlertDialog.

        AlertDialog.Builder formaTela = new AlertDialog.Builder(this);
        formaTela.setTitle(Global.tipo.getNome().toUpperCase());

        // Configurar a mensagem.

        String msg = "O desmembramento não poderá ser realizado, pois ultrapassou o limite da capacidade do celular.";
        formaTela.setMessage(msg);

        // Outras configurações.

        formaTela.setCancelable(false);
        formaTela.setPositiveButton("OK", null);

        // Mostrar a tela.

        formaTela.show();
    }

    /**
     * Rebuilds every spinner from the table's current colour counts; it runs on each table tap and
     * during the restore in onCreate.
     */
    private void processar() {

        // Atualizando a quantidade de dezenas selecionadas.

        textQtdeSelecionadas.setText("Selecionadas: "+ tabela.getQtdeSelecionadas());

        // Limpar o dados de todos os arrays.

        arrayVerde.clear();
        arrayVermelho.clear();
        arrayAzul.clear();
        arrayAmarelo.clear();

        // Criar todos os arrays de acordo com a quantidade de dezenas existentes nas respectivas cores.

        for(int c = 0; c <= tabela.getDezenasSelecionadas(1).size() && c <= Global.tipo.getDezenasJoga(); c++)
            arrayVerde.add("Verde: " + c + " Dezena(s)");

        // Like the green loop, each loop adds options from 0 up to the smaller of that colour's
        // count and the game size; in a 6-number game, 4 green numbers give options 0 to 4 and 9
        // give 0 to 6.
        for(int c = 0; c <= tabela.getDezenasSelecionadas(2).size() && c <= Global.tipo.getDezenasJoga(); c++)
            arrayVermelho.add("Vermelho: " + c + " Dezena(s)");

        for(int c = 0; c <= tabela.getDezenasSelecionadas(3).size() && c <= Global.tipo.getDezenasJoga(); c++)
            arrayAzul.add("Azul: " + c + " Dezena(s)");

        for(int c = 0; c <= tabela.getDezenasSelecionadas(4).size() && c <= Global.tipo.getDezenasJoga(); c++)
            arrayAmarelo.add("Amarelo: " + c + " Dezena(s)");

        // Inserir os arrays modificados nos respectivos spinners.

        spinnerVerde.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayVerde));
        // New adapters replace the old ones so the spinners show the changed lists, and each
        // selection goes back to 0.
        spinnerVermelho.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayVermelho));
        spinnerAzul.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayAzul));
        spinnerAmarelo.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayAmarelo));

    }

    /**
     * Resets the table, the spinners, the Global lists and the saved counts, so the next onCreate
     * restores nothing.
     */
    private void limpar() {

        // Desmarcar a seleção de todas as dezenas.

        tabela.setDezenasSelecionadas(null, 1);
        tabela.setDezenasSelecionadas(null, 2);
        tabela.setDezenasSelecionadas(null, 3);
        tabela.setDezenasSelecionadas(null, 4);

        // Limpando os arrays dos spinners.

        arrayVerde.clear();
        arrayVermelho.clear();
        arrayAzul.clear();
        arrayAmarelo.clear();
        arrayVerde.add("Verde: 0 Dezena(s)");
        arrayVermelho.add("Vermelho: 0 Dezena(s)");
        arrayAzul.add("Azul: 0 Dezena(s)");
        arrayAmarelo.add("Amarelo: 0 Dezena(s)");

        // Limpando as listas das dezenas de cada cor.

        Global.verdesSelecionadas.clear();
        Global.vermelhasSelecionadas.clear();
        Global.azuisSelecionadas.clear();
        Global.amarelasSelecionadas.clear();

        // Limpar os spinners.

        Global.garantiaVermelha = 0;
        Global.garantiaVerde = 0;
        Global.garantiaAzul = 0;
        Global.garantiaAmarela = 0;
        // The spinners get new adapters over the one-item lists, leaving 0 selected.
        spinnerVerde.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayVerde));
        spinnerVermelho.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayVermelho));
        spinnerAzul.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayAzul));
        spinnerAmarelo.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayAmarelo));

        // Zerar a quantidade de dezenas selecionadas.

        textQtdeSelecionadas.setText("Selecionadas: 0");
    }

    /**
     * Clears everything before going to TelaPrincipal, unlike comprar, so a later visit starts
     * empty.
     */
    public void onBackPressed() {

        limpar();
        startActivity(new Intent(this, TelaPrincipal.class));
        finish();
    }
}
