package com.huawei.hms.iap.entity;

/**
 * Stand-in for HMS IAP's OwnedPurchasesReq: asks for the purchases the user owns and has not
 * consumed.
 */
public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
