/*
 * Checks each generated game against the drawn numbers and lists the outcome. onCreate picks one
 * of two background tasks by Global.fechamento, either Fecha or Desmembra. Both write summary
 * lines into the shared Global.conferidos list in onPreExecute and set removedor to the number of
 * leading Global.jogos entries that are not games. They then count the hits for each remaining
 * game line in the background. When a task ends, the ListView is bound to Global.conferidos, which
 * the share action also joins into text, while the cancel button and the back key both return to
 * TelaSorteioGerar.
 */
package com.pelrozo.novo.telas;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import java.text.DecimalFormat;
import java.util.Arrays;

public class TelaSorteioResultado extends Activity 
{
	/**
	 * Only one of desmembra and fecha is created per screen, chosen by Global.fechamento, and the
	 * cancel button reads the same flag to know which one to cancel.
	 */
	private Desmembra desmembra;
	private ListView listView;
	private ProgressDialog dialog;
	private Fecha fecha;
	/**
	 * Count of leading Global.jogos entries that hold no game; each task's onPreExecute sets it
	 * before doInBackground starts its loop at that index, and it is subtracted from the list size
	 * for both the game count and the total price.
	 */
	private int removedor = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);

		GradientDrawable gradientDrawable = new GradientDrawable();
		// Global.tipo must already be set before this screen opens, since its colour and name
		// style the action bar.
		gradientDrawable.setColor(Global.tipo.getCor());

		ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(gradientDrawable);
		//noinspection ConstantConditions
        ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.drawable.trevo);
		ab.setTitle("   "+ Global.tipo.getNome().toUpperCase());
		
		listView = new ListView(this);
		setContentView(listView);
		
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		// Cancelling stops the running task's loop at its next isCancelled check, empties the
		// shared results and leaves for TelaSorteioGerar, so nothing from this run is shown.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (dialog, which) ->
        {
            if(Global.fechamento)
            {
                if(fecha!=null)
                    fecha.cancel(true);
            }
            else
            {
                if(desmembra!=null)
                    desmembra.cancel(true);
            }

            Global.conferidos.clear();
            startActivity(new Intent(TelaSorteioResultado.this, TelaSorteioGerar.class));
            TelaSorteioResultado.this.finish();
        });

		if(Global.fechamento)
		{
			fecha = new Fecha();
			fecha.execute();
		}
		else
		{
			desmembra = new Desmembra();
			desmembra.execute();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuItem item = menu.add("Compartilhar");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setIcon(R.drawable.share);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The item is matched by its title, so this text must stay equal to the one added in
		// onCreateOptionsMenu.
		if(item.getTitle().equals("Compartilhar"))
		{
			// Every line in Global.conferidos is sent one per line, summary and game results
			// alike; before a task finishes, the list holds only what has been added so far.
			String s = "";
			for(String c : Global.conferidos)
				s+=c+"\n";
			
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/html");   
			sendIntent.putExtra(Intent.EXTRA_EMAIL, "");    
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "FECHAMENTO "+Global.tipo.getNome().toUpperCase());
			sendIntent.putExtra(Intent.EXTRA_TEXT, s);
			startActivity(Intent.createChooser(sendIntent, "Escolha:"));
		}

		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Checks games when the numbers were split into colour groups, with one three-line header
     * block for each non-empty group.
     */
    public class Desmembra extends AsyncTask<Object, String, String>
    {
    	@Override
		protected void onPreExecute() 
    	{
			super.onPreExecute();
			
    		// The base is 5 skipped entries plus 3 for each non-empty colour group; for example,
    		// with green and blue selected it becomes 11, so 111 entries in Global.jogos report
    		// 100 games and 100 times the game price.
    		removedor = 5;
    		Global.conferidos.clear();
    		
    		if(Global.verdesSelecionadas.size()!=0)
    		{
    			Global.conferidos.add("VERDES");
    			Global.conferidos.add("Dezenas Selecionadas: "+ Global.verdesSelecionadas.toString().replace("[", "").replace("]", ""));
    			Global.conferidos.add("Garantindo: "+Global.garantiaVerde+" Acerto(s)");
    			removedor += 3;
    		}
    		if(Global.vermelhasSelecionadas.size()!=0)
    		{
    			Global.conferidos.add("VERMELHAS");
    			Global.conferidos.add("Dezenas Selecionadas: "+ Global.vermelhasSelecionadas.toString().replace("[", "").replace("]", ""));
    			Global.conferidos.add("Garantindo: "+Global.garantiaVermelha+" Acerto(s)");
    			removedor += 3;
    		}
    		if(Global.azuisSelecionadas.size()!=0)
    		{	
    			Global.conferidos.add("AZUIS");
    			Global.conferidos.add("Dezenas Selecionadas: "+ Global.azuisSelecionadas.toString().replace("[", "").replace("]", ""));
    			Global.conferidos.add("Garantindo: "+Global.garantiaAzul+" Acerto(s)");
    			removedor += 3;
    		}
    		if(Global.amarelasSelecionadas.size()!=0)
    		{
    			Global.conferidos.add("AMARELAS");
    			Global.conferidos.add("Dezenas Selecionadas: "+ Global.amarelasSelecionadas.toString().replace("[", "").replace("]", ""));
    			Global.conferidos.add("Garantindo: "+Global.garantiaAmarela+" Acerto(s)");
    			removedor += 3;
    		}
    		Global.conferidos.add("Dezenas Sorteadas: "+ Arrays.toString(Global.dezenasSorteadas).replace("[", "").replace("]", ""));
			Global.conferidos.add("TOTAL");
			Global.conferidos.add("Quantidade Jogos: " + new DecimalFormat("#,##0").format(Global.jogos.size() - removedor));
			Global.conferidos.add("Valor Total: R$ " + new DecimalFormat("#,##0.00").format((Global.jogos.size() - removedor) * Global.tipo.getValorJogo()));
			Global.conferidos.add("");
			Global.conferidos.add("Jogos");
			
			// The maximum is the full list size and progress values are i+1, so the bar starts at
			// about removedor/size rather than zero and ends at the maximum.
			dialog.setMax(Global.jogos.size());
			dialog.show();
		}
		
		
    	@Override
    	protected String doInBackground(Object... params)
    	{
    		try
    		{	    			
				String[] dezenas;
    			int numero_acertos;
    			
    			for (int i = removedor; i < Global.jogos.size() && !isCancelled(); i++) 
    			{   
    				numero_acertos = 0; 

                    // A game line is expected to have a prefix ending in ") " followed by
                    // space-separated numbers; only the part after that marker is split.
                    dezenas = Global.jogos.get(i).substring(Global.jogos.get(i).indexOf(") ")+2).split(" ");

                    // Arrays.binarySearch needs Global.dezenasSorteadas sorted in String order and
                    // written in the same format as the numbers in the game lines, or matches are
                    // missed.
                    for(String dezena : dezenas)    
						if (Arrays.binarySearch(Global.dezenasSorteadas, dezena) >= 0) 
							numero_acertos++;

                    // A game is marked Premiado when its hits reach the last entry of the type's
                    // closing array; for example, 4 hits against a last entry of 4 qualifies.
                    if(numero_acertos >= Global.tipo.getFechamento()[Global.tipo.getFechamento().length-1])
                        Global.conferidos.add(Global.jogos.get(i)+" - Acertos: "+numero_acertos+" - Premiado");
                    else
                        Global.conferidos.add(Global.jogos.get(i)+" - Acertos: "+numero_acertos);
    				
    				publishProgress((i+1)+"");
    			}
    		}
    		catch(Exception e){}

    		return null;
    	}
    
    	@Override
    	protected void onPostExecute(String result) 
    	{
			super.onPostExecute(result);
			super.onCancelled();
			
			// The adapter is given the shared Global.conferidos list itself rather than a copy.
			listView.setAdapter(new ArrayAdapter<>(TelaSorteioResultado.this, android.R.layout.simple_list_item_1, Global.conferidos));
			dialog.dismiss();
		}
		
		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
			
			try{
				// A value that fails to parse sends the user to the error dialog instead of
				// updating the bar.
				dialog.setProgress(Integer.parseInt(values[0]));
    		}
    		catch(Exception e){telaErro();}
		}
    }
    
    /**
     * Checks games in closing mode, where the header is a fixed block.
     */
    public class Fecha extends AsyncTask<Object, String, String>
    {
    	@Override
		protected void onPreExecute() 
    	{
			super.onPreExecute();
			
    		// Exactly 6 leading entries are skipped; for example, 56 entries give 50 games and 50
    		// times the game price.
    		removedor = 6;
    		Global.conferidos.clear();

            Global.conferidos.add("Dezenas Selecionadas: "+ Arrays.toString(Global.dezenasSelecionadas).replace("[", "").replace("]", ""));
            // The guaranteed hit count comes from the closing array at the index held in
            // Global.tipoFechamento.
            Global.conferidos.add("Garantindo: "+Global.tipo.getFechamento()[Global.tipoFechamento]+" Acertos");
            Global.conferidos.add("Dezenas Sorteadas: "+ Arrays.toString(Global.dezenasSorteadas).replace("[", "").replace("]", ""));
			Global.conferidos.add("Quantidade Jogos: " + new DecimalFormat("#,##0").format(Global.jogos.size() - removedor));
			Global.conferidos.add("Valor Total: R$ " + new DecimalFormat("#,##0.00").format((Global.jogos.size() - removedor) * Global.tipo.getValorJogo()));
			Global.conferidos.add("");
			Global.conferidos.add("Resultado");
			
			dialog.setMax(Global.jogos.size());
			dialog.show();
		}
		
		
    	@Override
    	protected String doInBackground(Object... params)
    	{
    		try
    		{	    			
                String[] dezenas;

    			int numero_acertos;
    			
    			for (int i = removedor; i < Global.jogos.size() && !isCancelled(); i++) 
    			{   
    				numero_acertos = 0;

                    // Uses the same parsing and counting as Desmembra, with the same sorted-order
                    // requirement on Global.dezenasSorteadas.
                    dezenas = Global.jogos.get(i).substring(Global.jogos.get(i).indexOf(") ")+2).split(" ");

                    for(String dezena : dezenas)    
						if (Arrays.binarySearch(Global.dezenasSorteadas, dezena) >= 0)
							numero_acertos++;

                    if(numero_acertos >= Global.tipo.getFechamento()[Global.tipo.getFechamento().length-1])
                        Global.conferidos.add(Global.jogos.get(i)+" - Acertos: "+numero_acertos+" - Premiado");
                    else
                        Global.conferidos.add(Global.jogos.get(i)+" - Acertos: "+numero_acertos);
    				
    				publishProgress((i+1)+"");
    			}
    		}
    		catch(Exception e){}
    		return null;
    	}
    
    	@Override
    	protected void onPostExecute(String result) 
    	{
			super.onPostExecute(result);
			super.onCancelled();
			
			listView.setAdapter(new ArrayAdapter<>(TelaSorteioResultado.this, android.R.layout.simple_list_item_1, Global.conferidos));
			dialog.dismiss();
		}
		
		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
			
			try{
				dialog.setProgress(Integer.parseInt(values[0]));
    		}
    		catch(Exception e){telaErro();}
		}
    }
    
    /**
     * Shows a non-cancelable dialog whose only button opens TelaFechamentoGerar and finishes this
     * screen.
     */
    private void telaErro()
    {
    	AlertDialog.Builder erro = new AlertDialog.Builder(this);
		erro.setTitle(Global.tipo.getNome().toUpperCase());
		erro.setMessage("Seu celular nao comporta um fechamento deste tamanho.");
		erro.setCancelable(false);
		
		erro.setPositiveButton("OK", (dialog, id) ->
        {
            startActivity(new Intent(TelaSorteioResultado.this, TelaFechamentoGerar.class));
            TelaSorteioResultado.this.finish();
        });
		
		erro.show();
    }

	@Override
	public void onBackPressed()
    {
		// Back reopens TelaSorteioGerar and closes this screen instead of returning to whatever
		// started it.
		startActivity(new Intent(TelaSorteioResultado.this, TelaSorteioGerar.class));
		finish();
	}
}
