/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Only the members that TelaSplashScreen and TelaComprar call. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
