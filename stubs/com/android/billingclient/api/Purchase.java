package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase: the store's signed purchase JSON and its signature;
 * every field is read from that JSON.
 */
public class Purchase {

    /**
     * The real PurchaseState also has UNSPECIFIED_STATE (0), which this stub does not define or
     * return.
     */
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /**
     * Only productId is read, so the list always has one entry, an empty string if the key is
     * absent; the real class also reads a productIds array.
     */
    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    /** The JSON says 0 for a purchase that is paid. */
    public int getPurchaseState() {
        return json.optInt("purchaseState") == 0 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(json.optString("obfuscatedAccountId", null), json.optString("obfuscatedProfileId", null));
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
