/*
 * Unlike Play Billing's ProductDetails, which parses the store's JSON, this stub is built from an
 * id, type, price and currency, and has no title, name, description, subscription offers or
 * formatted price.
 */
package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's ProductDetails: a product from the list that a run or a test
 * gave BillingTestStore. Only one-time (inapp) products carry a one-time offer, as in the real
 * library.
 */
public class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimePurchaseOfferDetails = BillingClient.ProductType.INAPP.equals(productType)
                ? new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode) : null;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "'"
                + (oneTimePurchaseOfferDetails == null ? "" : ", priceAmountMicros=" + oneTimePurchaseOfferDetails.getPriceAmountMicros()
                + ", priceCurrencyCode='" + oneTimePurchaseOfferDetails.getPriceCurrencyCode() + "'") + "}";
    }

    public static class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
