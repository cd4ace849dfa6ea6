/*
 * Lets the user pick numbers in a FechamentoTabela grid and a closing type from radio buttons,
 * then validates the choice and opens TelaFechamentoResultado. The layout is built in code inside
 * a ScrollView, with paddings scaled by conversor. On GERAR, the count must exceed getDezenasJoga,
 * counts above getDezenasJoga+2 need the premium flag, and a raw resource named from the chosen
 * type and the count must exist. The choices are left in Global (nomeArquivo, tipoFechamento,
 * dezenasSelecionadas) for the next screen, a previous selection there is restored on create, and
 * Back clears it.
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
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrozo.novo.R;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.tabela.FechamentoTabela;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TelaFechamentoGerar extends Activity
{
	private ScrollView scroll;
	private LinearLayout fundo;
	private TextView textSelecioneDezenas, textQtdeSelecionadas, textSubTitulo, textEspaco, textSelecioneFechamento;
	private RadioGroup grupoFechamento;
	private RadioButton[] botoesFechamento;
	private FechamentoTabela tabela;
	private Button botaoGerar;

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
		
		//Tela rolagem
		scroll = new ScrollView(this);
		scroll.setFillViewport(true);
		setContentView(scroll);
		
		//Tela principal
		fundo = new LinearLayout(this);
		fundo.setOrientation(LinearLayout.VERTICAL);
		fundo.setGravity(Gravity.CENTER_HORIZONTAL);
		scroll.addView(fundo);
		
		//Título
		textSubTitulo = new TextView(this);
		textSubTitulo.setGravity(Gravity.CENTER);
		textSubTitulo.setTextColor(Color.BLACK);
		textSubTitulo.setPadding(0, conversor(10), 0, 0);
		textSubTitulo.setText("FECHAMENTO");
		textSubTitulo.setTypeface(null, Typeface.BOLD);
		fundo.addView(textSubTitulo);
		
		//Selecione suas dezenas
		textSelecioneDezenas = new TextView(this);
		textSelecioneDezenas.setGravity(Gravity.CENTER);
		textSelecioneDezenas.setTextColor(Color.BLACK);
		textSelecioneDezenas.setPadding(0, conversor(10), 0, 0);
		textSelecioneDezenas.setText("Selecione as dezenas:");
		fundo.addView(textSelecioneDezenas);
		
		//Tabela
		tabela = new FechamentoTabela(TelaFechamentoGerar.this, larguraTela());
		// textQtdeSelecionadas is assigned further down, but this listener only runs on a later
		// click, when the field is already set.
		tabela.setOnClickListener((View v) ->
		{
			textQtdeSelecionadas.setText("Selecionadas: " + tabela.getQtdeSelecionadas());
		});
		fundo.addView(tabela);
		
		//Quantidade dezenas selecionadas
		textQtdeSelecionadas = new TextView(this);
		textQtdeSelecionadas.setGravity(Gravity.CENTER);
		textQtdeSelecionadas.setText("Selecionadas: 0");
		fundo.addView(textQtdeSelecionadas);
		
		//Selecione o tipo de fechamento
		textSelecioneFechamento = new TextView(this);
		textSelecioneFechamento.setPadding(0, conversor(30), 0, conversor(10));
		textSelecioneFechamento.setGravity(Gravity.CENTER);
		textSelecioneFechamento.setTextColor(Color.BLACK);
		textSelecioneFechamento.setText("Selecione o tipo de fechamento:");
		fundo.addView(textSelecioneFechamento);
		grupoFechamento = new RadioGroup(this);
		grupoFechamento.setPadding(0, 0, 0, conversor(30));
		grupoFechamento.setGravity(Gravity.CENTER);
		fundo.addView(grupoFechamento);
		
		//Botões RadioButton
		botoesFechamento = new RadioButton[Global.tipo.getFechamento().length];
		for(int i=0; i < Global.tipo.getFechamento().length; i++)
		{
			botoesFechamento[i] = new RadioButton(this);
			botoesFechamento[i].setText(Global.tipo.getFechamento()[i] + " Dezenas");
			grupoFechamento.addView(botoesFechamento[i]);
		}
		// Index 0 is the default and assumes at least one closing type; the restore block at the
		// end may check Global.tipoFechamento instead.
		botoesFechamento[0].setChecked(true);
		
		//Gerar
		botaoGerar = new Button(this);
		botaoGerar.setText("GERAR");
		botaoGerar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		botaoGerar.setOnClickListener((View v)->
		{
			// With getDezenasJoga of 6, for example, 6 or fewer numbers are refused, 7 and 8 pass
			// freely, and 9 or more need Global.premium[Global.posicaoPremium].
			if(tabela.getQtdeSelecionadas() <= Global.tipo.getDezenasJoga())
			{
				((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(400);
				telaErroQtdeDezenas();
				return;
			}
			if(tabela.getQtdeSelecionadas() > Global.tipo.getDezenasJoga()+2)
			{
				if(!Global.premium[Global.posicaoPremium])
				{
					((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(400);
					telaErroFechamento();
					return;
				}
			}
			try
			{
				BufferedReader in;
				// The name is "raw/", then the getNomeArquivo entry of the checked button, then
				// the count. For example, an entry "f" with 9 numbers gives "raw/f9".
				Global.nomeArquivo = "raw/";
				for(int i=0; i < Global.tipo.getFechamento().length; i++)
				{
					if(botoesFechamento[i].isChecked())
					{
						Global.tipoFechamento = i;
						Global.nomeArquivo += Global.tipo.getNomeArquivo()[i];
					}
				}
				Global.nomeArquivo += tabela.getQtdeSelecionadas();
				// Stored before the resource lookup, so the selection stays in Global even when
				// the lookup fails.
				Global.dezenasSelecionadas = tabela.getDezenasSelecionadas();
				// If no resource matches, getIdentifier gives 0 and openRawResource throws, which
				// the catch below turns into the closing error dialog.
				InputStream is = getResources().openRawResource(getResources().getIdentifier(Global.nomeArquivo, "raw", getPackageName()));
				in = new BufferedReader(new InputStreamReader(is));
				// Nothing is read here; opening and closing the stream only confirms that the file
				// exists before moving on.
				in.close();
				startActivity(new Intent(TelaFechamentoGerar.this, TelaFechamentoResultado.class));
				finish();
			}
			catch(Exception e)
			{
				((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(400);
				// Any exception in the block, not only a missing resource, shows this dialog after
				// a vibration.
				telaErroFechamento();
			}
		});
		fundo.addView(botaoGerar);
		
		//Espaço
		textEspaco = new TextView(this);
		textEspaco.setPadding(0, 0, 0, conversor(30));
		fundo.addView(textEspaco);
		
		//Restaurar seleção anterior
		if(Global.dezenasSelecionadas != null)
		{
			// Global.tipoFechamento must be a valid index into botoesFechamento; it is set only
			// from a checked button when GERAR is pressed.
			tabela.setDezenasSelecionadas(Global.dezenasSelecionadas);
			textQtdeSelecionadas.setText("Selecionadas: " + tabela.getQtdeSelecionadas());
			botoesFechamento[Global.tipoFechamento].setChecked(true);
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem limpar = menu.add("Restaurar");
		limpar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		limpar.setIcon(R.drawable.clean);
		MenuItem compra = menu.add("Comprar");
		compra.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		compra.setIcon(R.drawable.money);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Resets the grid, label and radio choice on screen only; the Global fields keep their
		// values until GERAR or Back.
		if(item.getTitle().equals("Restaurar"))
		{
			tabela.setDezenasSelecionadas(null);
			textQtdeSelecionadas.setText("Selecionadas: 0");
			botoesFechamento[0].setChecked(true);
		}
		if(item.getTitle().equals("Comprar"))
		{
			comprar();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns the display width in pixels, which FechamentoTabela receives to size itself.
	 */
	public int larguraTela()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	/**
	 * Converts dp to pixels and rounds by adding 0.5 before truncating. For example, 10 at density
	 * 1.5 gives 15.5, which becomes 15.
	 */
	public int conversor(int valor)
	{
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (valor * scale + 0.5f);
	}
	
	/**
	 * Finishing here removes this screen from the back stack, so leaving TelaComprar does not
	 * return to it.
	 */
	public void comprar()
	{
		startActivity(new Intent(TelaFechamentoGerar.this, TelaComprar.class));
		finish();
	}
	
	private void telaErroFechamento()
	{
		AlertDialog.Builder alerta = new AlertDialog.Builder(TelaFechamentoGerar.this);
		alerta.setTitle(Global.tipo.getNome().toUpperCase());
		alerta.setCancelable(false);
		alerta.setPositiveButton("OK", null);
		// Premium users get the paid message with OK only, and others get the free message plus a
		// Comprar button.
		if(Global.premium[Global.posicaoPremium] == true)
		{
			alerta.setMessage(Global.tipo.getMsgPaga());
		}
		else
		{
			alerta.setMessage(Global.tipo.getMsgGratuita());
			alerta.setNegativeButton("Comprar", (dialog, which) ->
			{
				comprar();
			});
		}
		alerta.show();
	}
	
	private void telaErroQtdeDezenas()
	{
		AlertDialog.Builder alerta = new AlertDialog.Builder(TelaFechamentoGerar.this);
		alerta.setTitle(Global.tipo.getNome().toUpperCase());
		// The minimum shown is getDezenasJoga + 1, matching the "<=" check in the GERAR handler.
		alerta.setMessage( "Você deve escolher no mínimo " + (Global.tipo.getDezenasJoga() + 1) + " dezenas.");
		alerta.setCancelable(false);
		alerta.setPositiveButton("OK", null);
		alerta.show();
	}
	
	public void onBackPressed()
	{
		// onCreate restores only a non-null selection, so clearing it here makes the next visit
		// start with an empty grid.
		Global.dezenasSelecionadas = null;
		startActivity(new Intent(TelaFechamentoGerar.this, TelaPrincipal.class));
		finish();
	}
}
