/*
 * Starts the app by opening a Google Play Billing connection to record which lottery types the
 * user has bought, then routes by the app's label. A label of "Loterias" clears Global.tipo and
 * opens TelaPrincipal, and each other known label sets Global.tipo and Global.posicaoPremium and
 * opens TelaFechamentoGerar. The billing connection is asynchronous, so Global.premium may be
 * filled in after the next screen has already started.
 */
package com.pelrozo.novo.telas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pelrozo.novo.outros.Global;
import com.pelrozo.novo.outros.Tipos;

import java.util.List;

public class TelaSplashScreen extends Activity 
{
	private String nomePrograma;
	private BillingClient cliente;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		inicializar();

        // Uses the label resource when one exists and the plain label text otherwise, so the
        // routing below depends on the exact app name.
        nomePrograma = (getApplicationInfo().labelRes == 0) ? getApplicationInfo().nonLocalizedLabel.toString() : getString(getApplicationInfo().labelRes);

        //noinspection ConstantConditions
        switch (nomePrograma) {
            // An unmatched label starts nothing and does not finish, which leaves this screen
            // open.
            case "Loterias":
                Global.tipo = null;
                // The general app has no single product, so it uses -1; in the cases below,
                // posicaoPremium is the Global.premium index that the billing callback sets for
                // that game's SKU, for example 3 for "megasena".
                Global.posicaoPremium = -1;
                startActivity(new Intent(this, TelaPrincipal.class));
                finish();
                break;

            case "Mega Sena":
                Global.tipo = Tipos.MEGASENA;
                Global.posicaoPremium = 3;
                startActivity(new Intent(this, TelaFechamentoGerar.class));
                finish();
                break;

            case "Lotof\u00e1cil":
                Global.tipo = Tipos.LOTOFACIL;
                Global.posicaoPremium = 2;
                startActivity(new Intent(this, TelaFechamentoGerar.class));
                finish();
                break;

            case "Dupla Sena":
                Global.tipo = Tipos.DUPLASENA;
                Global.posicaoPremium = 1;
                startActivity(new Intent(this, TelaFechamentoGerar.class));
                finish();
                break;

            case "Quina":
                Global.tipo = Tipos.QUINA;
                Global.posicaoPremium = 4;
                startActivity(new Intent(this, TelaFechamentoGerar.class));
                finish();
                break;

            case "Dia de Sorte":
                Global.tipo = Tipos.DIADESORTE;
                Global.posicaoPremium = 0;
                startActivity(new Intent(this, TelaFechamentoGerar.class));
                finish();
                break;

            case "Timemania":
                Global.tipo = Tipos.TIMEMANIA;
                Global.posicaoPremium = 5;
                startActivity(new Intent(this, TelaFechamentoGerar.class));
                finish();
                break;
        }
    }

    private void inicializar()
    {
        // The empty listener ignores purchase updates made while this screen is open, so only the
        // query after connecting sets flags.
        cliente = BillingClient.newBuilder(this).setListener((billingResult, list) -> {}).enablePendingPurchases().build();

        cliente.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // Any non-OK setup result leaves every Global.premium flag as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // Only one-time in-app products are queried, and the result is read
                    // immediately inside this callback.
                    List<Purchase> purchaseList= cliente.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    for(Purchase p : purchaseList)
                    {
                        // Bought items not yet acknowledged are acknowledged here, since Play
                        // Billing refunds purchases left unacknowledged; the result of this call
                        // is ignored.
                        if(p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged())
                        {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(p.getPurchaseToken())
                                    .build();
                            cliente.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {});
                        }
                    }

                    for(Purchase p1 : purchaseList)
                    {
                        // Pending or other non-purchased states grant nothing.
                        if(p1.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                            continue;

                        //noinspection ConstantConditions
                        switch (p1.getSku()) {
                            // Each SKU maps to the Global.premium slot that matches the
                            // posicaoPremium set in onCreate, and unknown SKUs are ignored.
                            case "lotofacil":
                                Global.premium[2] = true;
                                break;

                            case "duplasena":
                                Global.premium[1] = true;
                                break;

                            case "quina":
                                Global.premium[4] = true;
                                break;

                            case "megasena":
                                Global.premium[3] = true;
                                break;

                            case "diadesorte":
                                Global.premium[0] = true;
                                break;

                            case "timemania":
                                Global.premium[5] = true;
                                break;
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {}
        });
    }
}
