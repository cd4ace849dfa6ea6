/*
 * Builds the start screen, which shows one button per value of Tipos in a two-column grid. A click
 * stores the chosen game type and its index in Global and opens TelaSecundaria, which reads
 * Global.tipo for its colour and title. Back asks for confirmation before closing the app.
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
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrozo.novo.R;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;

public class TelaPrincipal extends Activity
{
    private ScrollView scroll;

    private LinearLayout fundo;
    private TextView textSubTitulo;
    private LinearLayout layoutTipo;

    /**
     * One button per Tipos value, in the same order, so an index here matches an index into
     * Tipos.values().
     */
    private TextView[] botoesJogos;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int larguraTela = point.x;

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFF2980B9);

        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(gradientDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.trevo);
        actionBar.setTitle("   " + "LOTERIAS");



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
        textSubTitulo.setText("SELECIONE O JOGO");
        textSubTitulo.setTypeface(null, Typeface.BOLD);
        fundo.addView(textSubTitulo);



        GridLayout gridLayout = new GridLayout(this);
        gridLayout.setAlignmentMode(GridLayout.ALIGN_MARGINS);
        // Two columns, each button being half the screen width, so the types fill the grid two per
        // row.
        gridLayout.setColumnCount(2);
        gridLayout.setRowCount(3);
        fundo.addView(gridLayout);



        // The array length follows the number of Tipos values, so adding a type adds a button
        // without other changes here.
        botoesJogos = new TextView[Tipos.values().length];
        for(int i = 0; i < Tipos.values().length; i++)
        {
            botoesJogos[i] = new TextView(this);
            botoesJogos[i].setCompoundDrawablesWithIntrinsicBounds(0, Tipos.values()[i].getImagem(), 0, 0);
            botoesJogos[i].setGravity(Gravity.CENTER);
            botoesJogos[i].setTypeface(null, Typeface.BOLD);
            botoesJogos[i].setText(Tipos.values()[i].getNome().toUpperCase());
            botoesJogos[i].setOnClickListener(view ->
            {
                // The listener is shared in form by all buttons and finds which one was clicked by
                // comparing the view with each button; the matching index selects the type.
                for(int x = 0; x < Tipos.values().length; x++)
                {
                    if(view == botoesJogos[x])
                    {
                        Global.tipo = Tipos.values()[x];
                        // The same index is stored as posicaoPremium, so it depends on the order
                        // of Tipos.values().
                        Global.posicaoPremium = x;
                        startActivity(new Intent(this, TelaSecundaria.class));
                        finish();
                    }

                }
            });

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Half the screen width in pixels, taken once in onCreate.
            layoutParams.width = larguraTela/2;
            layoutParams.setMargins(0, conversor(20), 0, conversor(20));
            botoesJogos[i].setLayoutParams(layoutParams);
            gridLayout.addView(botoesJogos[i]);
        }



        // Added to the layout as an empty horizontal row below the grid.
        layoutTipo = new LinearLayout(this);
        layoutTipo.setOrientation(LinearLayout.HORIZONTAL);
        layoutTipo.setGravity(Gravity.CENTER_HORIZONTAL);
        fundo.addView(layoutTipo);
    }



    /**
     * Converts density-independent pixels to pixels, rounding to the nearest integer; at density
     * 1.5, 5 gives (int)(7.5 + 0.5) = 8.
     */
    public int conversor(int valor)
    {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(valor * scale + 0.5f);
    }



    private void telaSair()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOTERIAS");
        builder.setMessage("Deseja realmente sair do aplicativo?");
        builder.setCancelable(false);
        // "Sim" finishes this activity; "Não" has no listener and only closes the dialog.
        builder.setPositiveButton("Sim", (dialog, id) -> finish());
        builder.setNegativeButton("Não", null);

        builder.show();
    }



    @Override
    public void onBackPressed()
    {
        telaSair();
    }
}
