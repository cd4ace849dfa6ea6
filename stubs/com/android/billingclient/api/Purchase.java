/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Only the members that TelaSplashScreen and TelaComprar call. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;
    private final int purchaseState;
    boolean reconhecida;

    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return reconhecida;
    }

    public String getPurchaseToken() {
        // Derived from the SKU, so purchases of one SKU share a token; real tokens are issued by
        // Play.
        return "token-" + sku;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
