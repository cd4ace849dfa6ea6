/*
 * Shows the games of a lottery wheel ("fechamento"), reads them from a raw resource and lists them
 * with a summary header. onCreate styles the action bar from Global.tipo, shows a modal progress
 * dialog and starts the Fecha task. The task first writes header rows into the shared Global.jogos
 * list, then adds one formatted row per game in the background, and finally binds the list to the
 * ListView. Global.jogos is also read by the share action, so it must be filled before sharing
 * makes sense. Every exit path (cancel, error, back) returns to TelaFechamentoGerar and finishes
 * this screen.
 */
package com.pelrozo.novo.telas;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelrozo.novo.R;
import com.pelrozo.novo.outros.Global;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Arrays;

public class TelaFechamentoResultado extends Activity
{
    private ListView listView;
    private ProgressDialog dialog;

    /**
     * Kept so the dialog's cancel button can stop the running task; it is null only until onCreate
     * creates it.
     */
    private Fecha fecha;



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



        listView = new ListView(this);
        setContentView(listView);



        // The dialog cannot be dismissed by the user (setCancelable false), so the negative button
        // is the only way to leave while games load; its maximum is set later, once the game count
        // is known.
        dialog = new ProgressDialog(TelaFechamentoResultado.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", (dialogo, item) ->
        {
            // Cancelling stops the loop in doInBackground at the next check of isCancelled, and
            // onCancelled then runs instead of onPostExecute.
            if(fecha != null)
                fecha.cancel(true);

            // Clears the partly built list so no stale rows are left in the shared Global.jogos
            // after leaving.
            Global.jogos.clear();
            startActivity(new Intent(this, TelaFechamentoGerar.class));
            finish();
        });



        fecha = new Fecha();
        fecha.execute();
    }



    /**
     * Runs in three stages: onPreExecute opens the resource and writes the header on the UI
     * thread, doInBackground reads one line per game, and onPostExecute or onCancelled closes the
     * reader.
     */
    public class Fecha extends AsyncTask<Object, String, String>
    {
        private BufferedReader leitura;
        /**
         * Number of games read from the first line of the resource; stays 0 if opening or parsing
         * fails.
         */
        private int qtdeJogos = 0;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            try
            {
                // The raw resource is looked up by the name in Global.nomeArquivo, so that name
                // must match a file in res/raw.
                InputStream inputStream = TelaFechamentoResultado.this.getResources().openRawResource(getResources().getIdentifier(Global.nomeArquivo, "raw", getPackageName()));
                leitura         = new BufferedReader(new InputStreamReader(inputStream));
                qtdeJogos  = Integer.parseInt(leitura.readLine());
            }

            catch(Exception e)
            {
                // After an error the header below is still written, with a game count of 0.
                telaErro();
            }



            // The list is cleared first because the same screen can be reopened (for example after
            // "Conferir" and back), which would otherwise append a second copy.
            Global.jogos.clear();
            // Arrays.toString gives "[5, 12, 30]"; removing the brackets leaves "5, 12, 30".
            Global.jogos.add("Dezenas Selecionadas: " + Arrays.toString(Global.dezenasSelecionadas).replace("[", "").replace("]", ""));
            Global.jogos.add("Garantindo: " + Global.tipo.getFechamento()[Global.tipoFechamento] + " Acertos");
            Global.jogos.add("Quantidade Jogos: " + new DecimalFormat("#,##0").format(qtdeJogos));
            // Total price is the game count times the price of one game; with 10 games at 2.5 the
            // product is 25.0, shown with two decimals and grouped thousands.
            Global.jogos.add("Valor Total: R$ " + new DecimalFormat("#,##0.00").format(qtdeJogos * Global.tipo.getValorJogo()));
            Global.jogos.add("");
            Global.jogos.add("Jogos");

            // The progress bar is scaled to the game count, matching the values published as each
            // game is added.
            dialog.setMax(qtdeJogos);
            dialog.show();
        }



        @Override
        protected String doInBackground(Object... values)
        {
            try
            {
                // The loop ends after qtdeJogos lines or as soon as the task is cancelled.
                for(int i=0; i<qtdeJogos && !isCancelled(); i++)
                {
                    String linha  = leitura.readLine();
                    String jogo   = "";
                    // Each line holds two-digit, 1-based positions into
                    // Global.dezenasSelecionadas, so its length is twice the number of numbers in
                    // the game.
                    int qtdeDezenas = linha.length();

                    for(int y=0; y<qtdeDezenas; y+=2)
                    {
                        int numero = Integer.parseInt(linha.substring(y, y + 2));
                        // A position maps to the selected number at that index; with selected
                        // ["5","12","30"], the line "0103" gives "05 30 ". Values up to 9 get a
                        // leading zero, so 7 becomes "07" while 10 stays "10".
                        jogo += (Integer.parseInt(Global.dezenasSelecionadas[numero - 1]) + 1 <= 10 ? "0" : "") + Integer.parseInt(Global.dezenasSelecionadas[numero - 1]) + " ";
                    }

                    Global.jogos.add(new DecimalFormat("#,##0").format(i + 1) + ") " + jogo);
                    // The game number is sent as text and parsed back in onProgressUpdate.
                    publishProgress((i + 1) + "");
                }
            }

            catch(Exception e)
            {
                // Any read or parse failure (such as a missing line) is shown through telaErro on
                // the UI thread, because the dialog cannot be built from the background thread.
                runOnUiThread(TelaFechamentoResultado.this::telaErro);
            }

            return null;
        }



        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            super.onCancelled();

            // The adapter is set only here, after all rows are in Global.jogos.
            listView.setAdapter(new ArrayAdapter<>(TelaFechamentoResultado.this, android.R.layout.simple_list_item_1, Global.jogos));

            try
            {
                leitura.close();
            }
            catch(Exception ignored)
            {
            }

            dialog.dismiss();
        }



        @Override
        protected void onCancelled()
        {
            // Called in place of onPostExecute after cancel, so the reader is closed on both
            // paths.
            super.onCancelled();

            try
            {
                leitura.close();
            }

            catch(Exception ignored)
            {
            }
        }



        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);

            try
            {
                dialog.setProgress(Integer.parseInt(values[0]));
            }

            catch(Exception e)
            {
                telaErro();
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items are matched by title in onOptionsItemSelected, so these strings must stay
        // identical there.
        MenuItem menuItemConferir = menu.add("Conferir");
        menuItemConferir.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemConferir.setIcon(R.drawable.search);

        MenuItem menuItemCompartilhar = menu.add("Compartilhar");
        menuItemCompartilhar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemCompartilhar.setIcon(R.drawable.share);

        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getTitle().equals("Conferir"))
        {
            // Clearing the drawn numbers makes TelaSorteioGerar open with an empty selection.
            Global.dezenasSorteadas = null;
            startActivity(new Intent(this, TelaSorteioGerar.class));
            finish();
        }

        if(item.getTitle().equals("Compartilhar"))
        {
            // Joins every row of Global.jogos (header and games) into one newline-separated text
            // to share.
            String texto = "";
            for(String linhas: Global.jogos)
                texto += linhas + "\n";

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FECHAMENTO " + Global.tipo.getNome().toUpperCase());
            intent.putExtra(android.content.Intent.EXTRA_TEXT, texto);
            startActivity(Intent.createChooser(intent, "Escolha:"));
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Shown for any failure while loading; its only button returns to TelaFechamentoGerar.
     */
    private void telaErro()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Global.tipo.getNome().toUpperCase());
        builder.setMessage("Seu celular nao comporta um fechamento deste tamanho.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, id) ->
        {
            startActivity(new Intent(this, TelaFechamentoGerar.class));
            finish();
        });

        builder.show();
    }



    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, TelaFechamentoGerar.class));
        finish();
    }
}
