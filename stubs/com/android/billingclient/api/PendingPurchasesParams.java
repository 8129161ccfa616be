package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's PendingPurchasesParams: the store stand-in never leaves a
 * purchase pending, so it only carries the builder the app calls.
 */
public class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
