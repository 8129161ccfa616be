/*
 * Pairs a fee point with its store product id, then takes the price currency from the product
 * details passed to update by either store.
 */
package com.torrevan.logic.pay.billing;

import com.android.billingclient.api.ProductDetails;

/**
 * A fee point with the store product it maps to and the currency the store prices it in.
 */
public class ProductInfo {
    private int feepointId;
    private String productId;
    private String price_currency_code;

    public ProductInfo(int feepointId, String productId) {
        this.feepointId = feepointId;
        this.productId = productId;
    }

    public void update(ProductDetails details) {
        // Products without a one-time offer, such as subscriptions, leave the currency unchanged,
        // or null if it was never set.
        if (details.getOneTimePurchaseOfferDetails() != null) {
            price_currency_code = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
    }

    public void update(com.huawei.hms.iap.entity.ProductInfo details) {
        price_currency_code = details.getCurrency();
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }
}
