/*
 * Collects the drawn numbers of a lottery draw so they can be checked against generated games. The
 * user marks numbers in a SorteioTabela, a label shows how many are marked against
 * Global.tipo.getDezenasSorteio(), and "CONFERIR" only continues when the count matches exactly.
 * The selection is kept in Global.dezenasSorteadas, which both restores it when the screen reopens
 * and passes it to TelaSorteioResultado. Back returns to the wheel or split result screen
 * according to Global.fechamento.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrozo.novo.R;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.tabela.SorteioTabela;

public class TelaSorteioGerar extends Activity
{
    private ScrollView scroll;

    private LinearLayout fundo;
    private TextView textSubTitulo;
    private SorteioTabela tabela;
    private TextView textSelecioneDezenas;
    private TextView textQtdeSelecionadas;
    private Button botaoConferir;
    private TextView textEspaco;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Global.tipo.getCor());

        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(gradientDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.trevo);
        actionBar.setTitle("   " + Global.tipo.getNome().toUpperCase());



        scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        setContentView(scroll);



        fundo = new LinearLayout(this);
        fundo.setOrientation(LinearLayout.VERTICAL);
        fundo.setGravity(Gravity.CENTER_HORIZONTAL);
        scroll.addView(fundo);



        textSubTitulo = new TextView(this);
        textSubTitulo.setGravity(Gravity.CENTER);
        textSubTitulo.setTextColor(Color.BLACK);
        textSubTitulo.setPadding(0, conversor(10), 0, 0);
        textSubTitulo.setText("SORTEIO");
        textSubTitulo.setTypeface(null, Typeface.BOLD);
        fundo.addView(textSubTitulo);



        textSelecioneDezenas = new TextView(this);
        textSelecioneDezenas.setGravity(Gravity.CENTER);
        textSelecioneDezenas.setTextColor(Color.BLACK);
        textSelecioneDezenas.setPadding(0, conversor(10), 0, 0);
        textSelecioneDezenas.setText("Dezenas Sorteadas:");
        fundo.addView(textSelecioneDezenas);



        tabela = new SorteioTabela(this, larguraTela());
        // The listener reads the field textQtdeSelecionadas when a click happens, so it works even
        // though that view is created just below.
        tabela.setOnClickListener(view -> textQtdeSelecionadas.setText("Selecionadas: " + tabela.getQtdeSelecionadas() + "/" + Global.tipo.getDezenasSorteio()));
        fundo.addView(tabela);



        textQtdeSelecionadas = new TextView(this);
        textQtdeSelecionadas.setGravity(Gravity.CENTER);
        // Starts at zero; the restore step at the end of onCreate updates it when a saved
        // selection exists.
        textQtdeSelecionadas.setText("Selecionadas: 0/" + Global.tipo.getDezenasSorteio());
        textQtdeSelecionadas.setPadding(0, 0, 0, conversor(30));
        fundo.addView(textQtdeSelecionadas);



        botaoConferir = new Button(this);
        botaoConferir.setText("CONFERIR");
        botaoConferir.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        botaoConferir.setOnClickListener(view ->
        {
            // Only an exact count passes: with 6 numbers required, both 5 and 7 marked are
            // rejected.
            if (tabela.getQtdeSelecionadas() != Global.tipo.getDezenasSorteio())
            {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrates for 400 ms before showing the dialog that states the required count.
                vibrator.vibrate(400);
                telaErroQtdeDezenas();
            }

            else
            {
                // Saved in Global both for the result screen and for restoring the marks if this
                // screen opens again.
                Global.dezenasSorteadas = tabela.getDezenasSelecionadas();
                startActivity(new Intent(this, TelaSorteioResultado.class));
                finish();
            }
        });
        fundo.addView(botaoConferir);



        textEspaco = new TextView(this);
        textEspaco.setPadding(0, 0, 0, conversor(30));
        fundo.addView(textEspaco);



        //Restaurando as dezenas sorteadas
        if(Global.dezenasSorteadas != null)
        {
            // The label is rewritten from the table right after restoring, since it was created
            // showing zero.
            tabela.setDezenasSelecionadas(Global.dezenasSorteadas);
            textQtdeSelecionadas.setText("Selecionadas: " + tabela.getQtdeSelecionadas() + "/" + Global.tipo.getDezenasSorteio());
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuItem menuItem = menu.add("Restaurar");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setIcon(R.drawable.clean);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getTitle().equals("Restaurar"))
        {
            // Passes null to the table and resets the label to zero directly, not from the table's
            // count.
            tabela.setDezenasSelecionadas(null);
            textQtdeSelecionadas.setText("Selecionadas: 0/" + Global.tipo.getDezenasSorteio());
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Screen width in pixels, passed to SorteioTabela to size its layout.
     */
    public int larguraTela()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point tamanho = new Point();
        display.getSize(tamanho);
        return tamanho.x;
    }



    /**
     * Converts density-independent pixels to pixels, rounding to nearest; at density 1.5, 30 gives
     * (int)(45 + 0.5) = 45.
     */
    public int conversor(int valor)
    {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(valor * scale + 0.5f);
    }



    private void telaErroQtdeDezenas()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Global.tipo.getNome().toUpperCase());
        builder.setMessage("Você deve escolher " + Global.tipo.getDezenasSorteio() + " dezenas.");
        builder.setCancelable(false);
        // The "OK" button has no listener, so the user stays on this screen with their marks kept.
        builder.setPositiveButton("OK", null);
        builder.show();
    }



    @Override
    public void onBackPressed()
    {
        // The flag is set in TelaSecundaria when the user picks wheel or split.
        if(Global.fechamento)
        {
            // Only the wheel path clears the saved draw before returning; the split path keeps it.
            Global.dezenasSorteadas = null;
            startActivity(new Intent(this, TelaFechamentoResultado.class));
            finish();
        }

        else
        {
            startActivity(new Intent(this, TelaDesmembramentoResultado.class));
            finish();
        }
    }
}
