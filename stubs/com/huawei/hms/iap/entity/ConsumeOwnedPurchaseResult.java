package com.huawei.hms.iap.entity;

/**
 * Stand-in for HMS IAP's ConsumeOwnedPurchaseResult: the JSON of the purchase that was consumed.
 */
public class ConsumeOwnedPurchaseResult {
    private final String consumePurchaseData;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData) {
        this.consumePurchaseData = consumePurchaseData;
    }

    public String getConsumePurchaseData() {
        return consumePurchaseData;
    }
}
