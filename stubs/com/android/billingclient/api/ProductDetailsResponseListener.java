package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's ProductDetailsResponseListener: the BillingClient stand-in calls it on the main thread.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
