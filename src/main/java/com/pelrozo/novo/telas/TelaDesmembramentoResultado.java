/*
 * Builds and shows every game formed by combining the selected numbers of four colour groups,
 * using each group's selection and guarantee size from shared Global state. onCreate styles the
 * action bar, makes a ListView the whole content, prepares a progress dialog and starts the
 * Desmembra task. The task fills Global.jogos in the background with a summary header followed by
 * numbered games, then binds that list to the ListView. The menu leads to checking results or
 * sharing the list as text, and Back returns to TelaDesmembramentoGerar.
 */
package com.pelrozo.novo.telas;

import android.app.ActionBar;
import android.app.Activity;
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
import org.paukov.combinatorics.CombinatoricsFactory;
import org.paukov.combinatorics.ICombinatoricsVector;
import com.pelrozo.novo.outros.Calculadora;
import com.pelrozo.novo.outros.Global;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TelaDesmembramentoResultado extends Activity
{
	private ListView listView;
	private ProgressDialog dialog;
	private Desmembra desmembra;

	/**
	 * Desmembra is created and executed only after dialog is built, because its onPreExecute calls
	 * setMax and show on that field.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//Actionbar
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Global.tipo.getCor());
		ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(gradientDrawable);
		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.drawable.trevo);
		ab.setTitle("   " + Global.tipo.getNome().toUpperCase());
		
		//Resultados
		listView = new ListView(this);
		setContentView(listView);
		
		//Barra Progresso
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// With setCancelable(false) the Back key cannot dismiss the dialog while it shows, so the
		// Cancelar button is the only way out during generation.
		dialog.setCancelable(false);
		// Cancel drops any partial list and goes to TelaFechamentoGerar, not to the screen that
		// Back leads to.
		dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> 
		{
			if(desmembra != null)
			{
				// cancel(true) only sets the flag that doInBackground polls: it checks isCancelled
				// after the nested loops and inside the listing loop, so the combination phase
				// still runs to its end.
				desmembra.cancel(true);
			}
			Global.jogos.clear();
			startActivity(new Intent(TelaDesmembramentoResultado.this, TelaFechamentoGerar.class));
			finish();
		});
		
		desmembra = new Desmembra();
		desmembra.execute();
	}
	
	/**
	 * Parameters are unused, progress values are counts carried as strings, and the result is
	 * always null.
	 */
	public class Desmembra extends AsyncTask<Object, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Empties the shared list on the UI thread before the background step starts;
			// doInBackground clears it again before writing the header.
			Global.jogos.clear();
			// The bar maximum comes from Calculadora over the four (selection size, guarantee)
			// pairs. doInBackground reports progress only while listing games, as the count listed
			// so far.
			dialog.setMax(new Calculadora().calcular
			(
				Global.verdesSelecionadas.size(), Global.garantiaVerde, 
				Global.vermelhasSelecionadas.size(), Global.garantiaVermelha,
				Global.azuisSelecionadas.size(), Global.garantiaAzul,
				Global.amarelasSelecionadas.size(), Global.garantiaAmarela
			).intValue());
			dialog.show();
		}
	
		@Override
		protected String doInBackground(Object... arg0)
		{
			//Geradores de combinações
			List<ICombinatoricsVector<String>> verdes = CombinatoricsFactory.createSimpleCombinationGenerator(CombinatoricsFactory.createVector(Global.verdesSelecionadas), Global.garantiaVerde).generateAllObjects();
			List<ICombinatoricsVector<String>> vermelhas = CombinatoricsFactory.createSimpleCombinationGenerator(CombinatoricsFactory.createVector(Global.vermelhasSelecionadas), Global.garantiaVermelha).generateAllObjects();
			List<ICombinatoricsVector<String>> azuis = CombinatoricsFactory.createSimpleCombinationGenerator(CombinatoricsFactory.createVector(Global.azuisSelecionadas), Global.garantiaAzul).generateAllObjects();
			List<ICombinatoricsVector<String>> amarelas = CombinatoricsFactory.createSimpleCombinationGenerator(CombinatoricsFactory.createVector(Global.amarelasSelecionadas), Global.garantiaAmarela).generateAllObjects();
	
			//Cor sem combinações entra com um vetor vazio
			if(verdes.size() == 0){verdes.add(CombinatoricsFactory.createVector());}
			if(vermelhas.size() == 0){vermelhas.add(CombinatoricsFactory.createVector());}
			if(azuis.size() == 0){azuis.add(CombinatoricsFactory.createVector());}
			if(amarelas.size() == 0){amarelas.add(CombinatoricsFactory.createVector());}
			
			//Combinação de todas as cores
			ArrayList<String> combinacoes = new ArrayList<String>();
			// Games are the Cartesian product of the four lists. Each game merges one vector per
			// colour, is sorted with String comparison and stored in List.toString form, like "[a,
			// b, c]".
			for(ICombinatoricsVector<String> verde : verdes)
			{
				for(ICombinatoricsVector<String> vermelha : vermelhas)
				{
					for(ICombinatoricsVector<String> azul : azuis)
					{
						for(ICombinatoricsVector<String> amarela : amarelas)
						{
							ArrayList<String> jogo = new ArrayList<String>();
							jogo.addAll(verde.getVector());
							jogo.addAll(vermelha.getVector());
							jogo.addAll(azul.getVector());
							jogo.addAll(amarela.getVector());
							Collections.sort(jogo);
							combinacoes.add(jogo.toString());
						}
					}
				}
			}
			
			//Exibir jogos
			if(isCancelled()) return null;
			Global.jogos.clear();
			// A header block appears only for colours with at least one selected number; the TOTAL
			// block always follows.
			if(Global.verdesSelecionadas.size() != 0)
			{
				Global.jogos.add("VERDES");
				Global.jogos.add("Dezenas Selecionadas: " + Global.verdesSelecionadas.toString().replace("[", "").replace("]", ""));
				Global.jogos.add("Garantindo: " + Global.garantiaVerde + " Acerto(s)");
			}
			if(Global.vermelhasSelecionadas.size() != 0)
			{
				Global.jogos.add("VERMELHAS");
				Global.jogos.add("Dezenas Selecionadas: " + Global.vermelhasSelecionadas.toString().replace("[", "").replace("]", ""));
				Global.jogos.add("Garantindo: " + Global.garantiaVermelha + " Acerto(s)");
			}
			if(Global.azuisSelecionadas.size() != 0)
			{
				Global.jogos.add("AZUIS");
				Global.jogos.add("Dezenas Selecionadas: " + Global.azuisSelecionadas.toString().replace("[", "").replace("]", ""));
				Global.jogos.add("Garantindo: " + Global.garantiaAzul + " Acerto(s)");
			}
			if(Global.amarelasSelecionadas.size() != 0)
			{
				Global.jogos.add("AMARELAS");
				Global.jogos.add("Dezenas Selecionadas: " + Global.amarelasSelecionadas.toString().replace("[", "").replace("]", ""));
				Global.jogos.add("Garantindo: " + Global.garantiaAmarela + " Acerto(s)");
			}
			Global.jogos.add("TOTAL");
			Global.jogos.add("Quantidade Jogos: " + new DecimalFormat("#,##0").format(combinacoes.size()));
			// Value is game count times Global.tipo.getValorJogo(). For example, 1200 games at 2.5
			// give 3000.0, shown as "3,000.00" with the default locale's separators.
			Global.jogos.add("Valor Total: R$ " + new DecimalFormat("#,##0.00").format(combinacoes.size() * Global.tipo.getValorJogo()));
			// The empty item shows as a blank row separating the summary from the game list.
			Global.jogos.add("");
			Global.jogos.add("Jogos"); 
			// Stopping on isCancelled can leave only part of the games in Global.jogos; the
			// Cancelar handler clears it.
			for(int i=0; i < combinacoes.size() && !isCancelled(); i++)
			{
				// Strips brackets and commas, so "[1, 5, 9]" becomes "1 5 9". Displayed numbering
				// and the progress value both start at 1.
				Global.jogos.add(new DecimalFormat("#,##0").format(i+1) + ") " + combinacoes.get(i).replace("[", "").replace("]", "").replace(",", ""));
				// Sent as a string and parsed back to an int in onProgressUpdate to move the bar.
				publishProgress((i + 1) + "");
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			onCancelled();
			// The adapter is given Global.jogos itself, so the rows shown are the header and game
			// lines written above.
			listView.setAdapter(new ArrayAdapter<String>(TelaDesmembramentoResultado.this, android.R.layout.simple_list_item_1, Global.jogos));
			dialog.dismiss();
		}
	
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}
	
		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);
			dialog.setProgress(Integer.parseInt(values[0]));
		}
	}
	
	/**
	 * Items are told apart by title in onOptionsItemSelected, so the strings here and there must
	 * match.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem conferir = menu.add("Conferir");
		conferir.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		conferir.setIcon(R.drawable.search);
		MenuItem compartilhar = menu.add("Compartilhar");
		compartilhar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		compartilhar.setIcon(R.drawable.share);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getTitle().equals("Conferir"))
		{
			// Resets the drawn numbers before TelaSorteioGerar opens; this screen is finished.
			Global.dezenasSorteadas = null;
			startActivity(new Intent(this, TelaSorteioGerar.class));
			finish();
		}
		if(item.getTitle().equals("Compartilhar"))
		{
			// Each line of Global.jogos becomes one text line of the shared message, including
			// header and blank rows.
			String jogo = "";
			for(String j : Global.jogos)
			{
				jogo += j + "\n";
			}
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(android.content.Intent.EXTRA_EMAIL, "");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "FECHAMENTO " + Global.tipo.getNome().toUpperCase());
			i.putExtra(android.content.Intent.EXTRA_TEXT, jogo);
			startActivity(Intent.createChooser(i, "Escolha:"));
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Back replaces this screen with TelaDesmembramentoGerar and finishes it; Global.jogos is left
	 * as it is.
	 */
	public void onBackPressed() 
	{
		startActivity(new Intent(TelaDesmembramentoResultado.this, TelaDesmembramentoGerar.class));
		finish();
	}
}
