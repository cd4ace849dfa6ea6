/*
 * Shows a purchase screen with one button per game type and connects to Google Play Billing to
 * sell and restore six in-app items. inicializar builds the BillingClient. Once setup succeeds it
 * fetches product details, acknowledges owned purchases that are not yet acknowledged, and marks
 * the buttons of owned games as bought. A button tap launches the billing flow for the item at
 * that button's index. Results come back through onPurchasesUpdated, which acknowledges each
 * completed purchase, marks its button, sets the matching Global.premium flag and then reconnects.
 * Positions 0 to 5 tie together the buttons, Tipos.values(), the SKU strings and Global.premium.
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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.pelrozo.novo.R;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;

import java.util.ArrayList;
import java.util.List;

public class TelaComprar extends Activity implements PurchasesUpdatedListener {

    /**
     * Receives the results of flows launched from this screen; a non-OK code, such as a cancelled
     * flow, or a null list changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, final List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase pu : purchases) {

                // Pending purchases are skipped here; only the PURCHASED state is acknowledged and
                // unlocked.
                if (pu.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    // Compra aprovada.
                    // Verificando confirmação de recebimento do item.

                    AcknowledgePurchaseParams ap = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(pu.getPurchaseToken()).build();

                    // The button and the premium flag change only inside the acknowledgement
                    // callback, so an item whose acknowledgement fails keeps showing as not
                    // bought.
                    cliente.acknowledgePurchase(ap, billingResult1 -> {

                        // Maps the SKU to its button index; an unknown SKU gives -1, and the early
                        // return below keeps it from indexing the arrays.
                        int posicao = posicaoDoItem(pu.getSku());

                        if (billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK || posicao < 0)
                            return;

                        // Produto comprado e entregue.

                        botoesJogos[posicao].setText(Tipos.values()[posicao].getNome().toUpperCase() + "\nCOMPRADO");
                        // Removing the listener stops a second purchase of an item that is already
                        // owned.
                        botoesJogos[posicao].setOnClickListener(null);
                        botoesJogos[posicao].setTextColor(0xFF079E57);
                        Global.premium[posicao] = true;
                    });
                }
            }

            // Calls inicializar after the loop, which builds a new client, reconnects and reruns
            // the restore steps for every owned item.
            inicializar();
        }
    }

    private ScrollView scroll;

    private LinearLayout fundo;

    private TextView textSubTitulo;

    /**
     * Index of the last item whose billing flow was launched; -1 until a button is tapped.
     */
    private int posicaoCompra = -1;

    /**
     * One view per game type, indexed like Tipos.values() and the SKU order in posicaoDoItem.
     */
    private TextView[] botoesJogos;

    /**
     * Product details from Play, filled asynchronously after setup; a tap reads the entry at the
     * tapped button's index.
     */
    private List<SkuDetails> itensParaComprar;

    private BillingClient cliente;

    /**
     * Set true on successful setup and false on a setup failure or a disconnect; taps do nothing
     * while it is false.
     */
    private boolean conectadoGoogle = false;

    private TextView textErro;

    private LinearLayout layoutTipo;

    protected void onCreate(Bundle b) {

        super.onCreate(b);

        // Dimensionando a largura da tela.

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int largura = size.x;

        // Configurando a barra de ações.

        GradientDrawable corBarra = new GradientDrawable();
        corBarra.setColor(0xFF4C3642);

        ActionBar barraAcoes = getActionBar();
        barraAcoes.setBackgroundDrawable(corBarra);
        barraAcoes.setDisplayShowHomeEnabled(true);
        barraAcoes.setIcon(R.drawable.trevo);
        barraAcoes.setTitle("   COMPRAR");

        // Criando o footer.

        scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        setContentView(scroll);

        // Criando o fundo e ligando ao footer.

        fundo = new LinearLayout(this);
        fundo.setOrientation(LinearLayout.VERTICAL);
        fundo.setGravity(Gravity.CENTER_HORIZONTAL);
        scroll.addView(fundo);

        // Criando subtitulo e ligando ao fundo.

        textSubTitulo = new TextView(this);
        textSubTitulo.setGravity(Gravity.CENTER);
        textSubTitulo.setTextColor(Color.BLACK);
        textSubTitulo.setPadding(0, conversor(10), 0, conversor(30));
        textSubTitulo.setText("SELECIONE A COMPRA");
        textSubTitulo.setTypeface(null, Typeface.BOLD);
        fundo.addView(textSubTitulo);

        // Criando a grade de botões.

        int dimensao = largura / 2;
        // Two columns, each button half the screen width, so the six buttons fill three rows.
        GridLayout grade = new GridLayout(this);
        grade.setAlignmentMode(GridLayout.ALIGN_MARGINS);
        grade.setColumnCount(2);
        grade.setRowCount(3);
        fundo.addView(grade);

        // Criando botões dos jogos.

        botoesJogos = new TextView[Tipos.values().length];

        // Builds the six game buttons; position r matches Tipos.values()[r], the SKU at the same
        // place in posicaoDoItem, and Global.premium[r].
        for (int r = 0; r < 6; r++) {

            botoesJogos[r] = new TextView(this);
            botoesJogos[r].setCompoundDrawablesWithIntrinsicBounds(0, Tipos.values()[r].getImagemArredondada(), 0, 0);
            botoesJogos[r].setGravity(Gravity.CENTER);
            botoesJogos[r].setTypeface(null, Typeface.BOLD);
            botoesJogos[r].setText(Tipos.values()[r].getNome().toUpperCase() + "\n NÃO COMPRADO");
            // All buttons share one handler, which finds the tapped view's index by identity and
            // launches the flow only once billing is connected.
            botoesJogos[r].setOnClickListener(v -> {

                // Selecionando a posicao do array.

                for (int f = 0; f < Tipos.values().length; f++)

                    if (v == botoesJogos[f] && conectadoGoogle) {

                        posicaoCompra = f;

                        // Chamando a tela do Google Play.

                        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(itensParaComprar.get(f)).build();
                        // The outcome of the flow reaches onPurchasesUpdated, not this return
                        // value.
                        cliente.launchBillingFlow(this, params).getResponseCode();
                    }
            });

            GridLayout.LayoutParams parametros = new GridLayout.LayoutParams();
            parametros.width = dimensao;
            parametros.setMargins(0, conversor(20), 0, conversor(20));
            botoesJogos[r].setLayoutParams(parametros);
            grade.addView(botoesJogos[r]);

        }

        // Criando o textView do erro.

        textErro = new TextView(this);
        textErro.setGravity(Gravity.CENTER);
        textErro.setTextColor(0xFFDB605E);
        textErro.setPadding(0, conversor(10), 0, conversor(30));
        // Stays empty until setup fails or the service disconnects.
        textErro.setText("");
        textErro.setTypeface(null, Typeface.BOLD);
        fundo.addView(textErro);

        // Criando a linha do tipo.

        layoutTipo = new LinearLayout(this);
        layoutTipo.setOrientation(LinearLayout.HORIZONTAL);
        layoutTipo.setGravity(Gravity.CENTER_HORIZONTAL);
        fundo.addView(layoutTipo);

        // Inicializando a compra.

        inicializar();

    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation so the result rounds; with density 2.75,
     * 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public int conversor(int n) {

        return (int) (n * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns the button and premium index of a SKU, in the same order as the SKU list sent to
     * Play, or -1 for any other string.
     */
    private int posicaoDoItem(String sku) {

        switch (sku) {
            case "diadesorte": return 0;
            case "duplasena": return 1;
            case "lotofacil": return 2;
            case "megasena": return 3;
            case "quina": return 4;
            case "timemania": return 5;
            default: return -1;
        }
    }

    /**
     * Returns to the screen chosen by Global.fechamento and finishes this activity instead of
     * leaving it on the back stack.
     */
    public void onBackPressed() {

        // Verificando se retorna a tela de fechamento ou desmembramento.

        if (Global.fechamento)
            startActivity(new Intent(this, TelaFechamentoGerar.class));
        else
            startActivity(new Intent(this, TelaDesmembramentoGerar.class));

        finish();
    }

    private void inicializar() {

        // The listener forwards every purchase update to onPurchasesUpdated; the library requires
        // enablePendingPurchases before build.
        cliente = BillingClient.newBuilder(this)
                .setListener((billingResult, list) -> onPurchasesUpdated(billingResult, list))
                .enablePendingPurchases()
                .build();

        // All loading and restoring waits for this asynchronous setup; nothing billing-related
        // runs until onBillingSetupFinished reports OK.
        cliente.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult br) {

                if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    conectadoGoogle = true;

                    // Criar os itens a serem comprados.

                    List<String> itens = new ArrayList<>();
                    // These SKU strings must match posicaoDoItem and the switch below exactly.
                    itens.add("diadesorte");
                    itens.add("duplasena");
                    itens.add("lotofacil");
                    itens.add("megasena");
                    itens.add("quina");
                    itens.add("timemania");

                    // Perguntar preço e detalhes ao servidor.

                    SkuDetailsParams.Builder tipoItens = SkuDetailsParams.newBuilder();
                    tipoItens.setSkusList(itens).setType(BillingClient.SkuType.INAPP);
                    // The callback replaces itensParaComprar with a copy of the returned list
                    // whenever it answers.
                    cliente.querySkuDetailsAsync(tipoItens.build(), (billingResult, list) -> itensParaComprar = new ArrayList<>(list));

                    // Buscar as compras já realizadas.

                    List<Purchase> purchases = cliente.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    // Dar "acknowledgement" nas compras que foram feitas mas ainda falta dar "ack".

                    for (Purchase pu : purchases) {

                        // Acknowledges owned but unacknowledged purchases; on this path
                        // Global.premium is set only when such an acknowledgement succeeds for a
                        // known SKU.
                        if (!pu.isAcknowledged() && pu.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                            AcknowledgePurchaseParams ap = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(pu.getPurchaseToken()).build();
                            cliente.acknowledgePurchase(ap, billingResult1 -> {
                                int posicao = posicaoDoItem(pu.getSku());
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK && posicao >= 0)
                                    Global.premium[posicao] = true;
                            });
                        }
                    }

                    // Marcar como comprados os jogos das compras encontradas.

                        for (Purchase pu : purchases) {

                            // Every PURCHASED item, acknowledged or not, gets its button marked as
                            // bought and made unclickable; pending items are left as they are.
                            if (pu.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                                continue;

                            // Each case repeats the button update that onPurchasesUpdated does for
                            // indices 0 to 5; an unknown SKU matches no case and changes nothing.
                            switch (pu.getSku()) {

                                case "diadesorte":
                                    botoesJogos[0].setText(Tipos.values()[0].getNome().toUpperCase() + "\nCOMPRADO");
                                    botoesJogos[0].setOnClickListener(null);
                                    botoesJogos[0].setTextColor(0xFF079E57);
                                    break;

                                case "duplasena":
                                    botoesJogos[1].setText(Tipos.values()[1].getNome().toUpperCase() + "\nCOMPRADO");
                                    botoesJogos[1].setOnClickListener(null);
                                    botoesJogos[1].setTextColor(0xFF079E57);
                                    break;

                                case "lotofacil":
                                    botoesJogos[2].setText(Tipos.values()[2].getNome().toUpperCase() + "\nCOMPRADO");
                                    botoesJogos[2].setOnClickListener(null);
                                    botoesJogos[2].setTextColor(0xFF079E57);
                                    break;

                                case "megasena":
                                    botoesJogos[3].setText(Tipos.values()[3].getNome().toUpperCase() + "\nCOMPRADO");
                                    botoesJogos[3].setOnClickListener(null);
                                    botoesJogos[3].setTextColor(0xFF079E57);
                                    break;

                                case "quina":
                                    botoesJogos[4].setText(Tipos.values()[4].getNome().toUpperCase() + "\nCOMPRADO");
                                    botoesJogos[4].setOnClickListener(null);
                                    botoesJogos[4].setTextColor(0xFF079E57);
                                    break;

                                case "timemania":
                                    botoesJogos[5].setText(Tipos.values()[5].getNome().toUpperCase() + "\nCOMPRADO");
                                    botoesJogos[5].setOnClickListener(null);
                                    botoesJogos[5].setTextColor(0xFF079E57);
                                    break;
                            }
                        }

                } else {
                    // After a setup failure the buttons stay inert, because the click handler
                    // checks conectadoGoogle.
                    textErro.setText("ERRO NA CONEXÃO");
                    conectadoGoogle = false;
                }
            }

            // A dropped connection disables taps and shows the same message as a setup failure.
            public void onBillingServiceDisconnected() {
                conectadoGoogle = false;
                textErro.setText("ERRO NA CONEXÃO");
            }
        });
    }
}
