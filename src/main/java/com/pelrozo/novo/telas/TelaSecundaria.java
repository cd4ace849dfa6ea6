/*
 * Lets the user choose, for the game type in Global.tipo, between a wheel ("fechamento") and a
 * split ("desmembramento"). Each button sets Global.fechamento before opening its setup screen,
 * and that flag later decides where TelaSorteioGerar returns on back. Back goes to TelaPrincipal.
 */
package com.pelrozo.novo.telas;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrozo.novo.R;
import com.pelrozo.novo.outros.Global;

public class TelaSecundaria extends Activity
{
    private ScrollView scroll;

    private LinearLayout fundo;
    private TextView textSubTitulo;
    private TextView botaoFechamento;
    private TextView botaoDesmembramento;
    private LinearLayout layoutTipo;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int larguraTela = point.x;

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Global.tipo must already be set by TelaPrincipal, since colour and title both read it
        // here.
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
        textSubTitulo.setPadding(0, conversor(10), 0, conversor(30));
        textSubTitulo.setText("SELECIONE O TIPO");
        textSubTitulo.setTypeface(null, Typeface.BOLD);
        fundo.addView(textSubTitulo);



        GridLayout gridLayout = new GridLayout(this);
        gridLayout.setAlignmentMode(GridLayout.ALIGN_MARGINS);
        // Two columns at half the screen width each place the two buttons side by side in one row.
        gridLayout.setColumnCount(2);
        gridLayout.setRowCount(3);
        fundo.addView(gridLayout);


        botaoFechamento = new TextView(this);
        botaoFechamento.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fechamento, 0, 0);
        botaoFechamento.setGravity(Gravity.CENTER);
        botaoFechamento.setTypeface(null, Typeface.BOLD);
        botaoFechamento.setText("FECHAMENTO");
        botaoFechamento.setOnClickListener(view ->
        {
            // Stored before leaving because TelaSorteioGerar reads this flag to choose which
            // result screen back returns to.
            Global.fechamento = true;
            startActivity(new Intent(this, TelaFechamentoGerar.class));
            finish();
        });
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // Each button needs its own LayoutParams object; the second button gets a separate
        // instance below.
        layoutParams.width = larguraTela/2;
        layoutParams.setMargins(0, conversor(20), 0, conversor(20));
        botaoFechamento.setLayoutParams(layoutParams);
        gridLayout.addView(botaoFechamento);



        botaoDesmembramento = new TextView(this);
        botaoDesmembramento.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.desmembramento, 0, 0);
        botaoDesmembramento.setGravity(Gravity.CENTER);
        botaoDesmembramento.setTypeface(null, Typeface.BOLD);
        botaoDesmembramento.setText("DESMEMBRAMENTO");
        botaoDesmembramento.setOnClickListener(view ->
        {
            // False sends TelaSorteioGerar's back action to TelaDesmembramentoResultado.
            Global.fechamento = false;
            startActivity(new Intent(this, TelaDesmembramentoGerar.class));
            finish();
        });
        GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams();
        layoutParams2.width = larguraTela/2;
        layoutParams2.setMargins(0, conversor(20), 0, conversor(20));
        botaoDesmembramento.setLayoutParams(layoutParams2);
        gridLayout.addView(botaoDesmembramento);


        // Added to the layout as an empty horizontal row below the grid.
        layoutTipo = new LinearLayout(this);
        layoutTipo.setOrientation(LinearLayout.HORIZONTAL);
        layoutTipo.setGravity(Gravity.CENTER_HORIZONTAL);
        fundo.addView(layoutTipo);
    }



    /**
     * Converts density-independent pixels to pixels, rounding to nearest; at density 2.0, 10 gives
     * (int)(20 + 0.5) = 20.
     */
    public int conversor(int valor)
    {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(valor * scale + 0.5f);
    }




    @Override
    public void onBackPressed()
    {
        // Returns to type selection and finishes this screen, so the back stack does not grow.
        startActivity(new Intent(this, TelaPrincipal.class));
        finish();
    }
}
