/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Only the members that TelaSplashScreen and TelaComprar call. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
