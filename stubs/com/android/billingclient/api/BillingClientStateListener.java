package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingClientStateListener: the BillingClient stand-in calls it on the main thread.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
