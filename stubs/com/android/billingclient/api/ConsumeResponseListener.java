package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's ConsumeResponseListener: the BillingClient stand-in calls it on the main thread.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
