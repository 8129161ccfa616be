package com.gaa.sdk.iap;

/**
 * Stand-in for the ONE store IAP SDK's PurchaseClient. The app only looks this class up by name
 * (OneStorePay.isSupported) to know that the store library is in the package; nothing else of
 * it is called.
 */
public class PurchaseClient {
}
