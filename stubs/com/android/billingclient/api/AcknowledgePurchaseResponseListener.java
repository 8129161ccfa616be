package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: the BillingClient stand-in calls it on the main thread.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
