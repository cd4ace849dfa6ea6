/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Only the members that TelaSplashScreen and TelaComprar call. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
