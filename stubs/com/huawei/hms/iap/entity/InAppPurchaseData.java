package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for HMS IAP's InAppPurchaseData: the fields of a purchase's JSON (price in the
 * currency's smallest unit, e.g. cents).
 */
public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String inAppPurchaseData) throws JSONException {
        this.json = new JSONObject(inAppPurchaseData);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public long getPrice() {
        return json.optLong("price");
    }

    public String getCurrency() {
        return json.optString("currency");
    }
}
