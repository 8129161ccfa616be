package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's UnfetchedProduct: a product the store stand-in does not have.
 */
public class UnfetchedProduct {
    /** Status code of a product id the store does not know. */
    static final int PRODUCT_NOT_FOUND = 2;

    private final String productId;
    private final String productType;

    UnfetchedProduct(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    /**
     * Always 2 here; the real class can also report other status codes.
     */
    public int getStatusCode() {
        return PRODUCT_NOT_FOUND;
    }

    @Override
    public String toString() {
        return "UnfetchedProduct{productId='" + productId + "', productType='" + productType + "', statusCode=" + getStatusCode() + "}";
    }
}
