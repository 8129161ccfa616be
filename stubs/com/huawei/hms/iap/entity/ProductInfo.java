package com.huawei.hms.iap.entity;

/**
 * Stand-in for HMS IAP's ProductInfo: a product from the list that a run or a test gave the IAP
 * stand-in (IapTestStore).
 */
public class ProductInfo {
    private final String productId;
    private final long microsPrice;
    private final String currency;

    public ProductInfo(String productId, long microsPrice, String currency) {
        this.productId = productId;
        this.microsPrice = microsPrice;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "ProductInfo{productId='" + productId + "', microsPrice=" + microsPrice + ", currency='" + currency + "'}";
    }
}
