/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Only the members that TelaSplashScreen and TelaComprar call. See BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once (OK), sells nothing: launchBillingFlow answers USER_CANCELED. Purchases come
 * only from {@link #compras}, which nothing in the app writes; a test's own call may.
 */
public class BillingClient {

    public static final List<Purchase> compras = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Calls back synchronously, before returning, whereas the real client connects to the Play
        // service and answers later.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(compras));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase p : compras)
            if (p.getPurchaseToken().equals(params.getPurchaseToken()))
                p.reconhecida = true;
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> detalhes = new ArrayList<>();
        for (String sku : params.skus)
            detalhes.add(new SkuDetails(sku));
        // Gives one detail per requested SKU, none checked against a catalogue, and answers
        // synchronously.
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), detalhes);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Calls the purchases listener synchronously, before returning, with a null list.
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.USER_CANCELED);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
