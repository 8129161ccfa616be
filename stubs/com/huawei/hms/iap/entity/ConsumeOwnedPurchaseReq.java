package com.huawei.hms.iap.entity;

/**
 * Stand-in for HMS IAP's ConsumeOwnedPurchaseReq: the token of the purchase to consume.
 */
public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
