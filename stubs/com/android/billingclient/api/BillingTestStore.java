package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the Google Play Billing stand-in, with no counterpart in the real library: the store that
 * the BillingClient stand-in asks. It knows no product until a run or a test adds one, and sells
 * nothing: only a test's own call adds a purchase, which it signs with the test's key (SHA1withRSA
 * over the purchase JSON, Base64) so that the app's signature check runs as with the real store.
 * A run gives it products with the setting standin.storeProducts (or STANDIN_STOREPRODUCTS):
 * "productId:type:price:currency" entries separated by commas, e.g. "gem_60:inapp:160:JPY".
 */
public final class BillingTestStore {

    private static final List<ProductDetails> products = new ArrayList<>();
    /** Product id -> key that signs the purchase the next purchase flow for that product makes. */
    private static final Map<String, PrivateKey> purchasesToMake = new HashMap<>();
    /** Purchase token -> purchase that is owned and not consumed. */
    private static final Map<String, OwnedPurchase> owned = new LinkedHashMap<>();
    private static int orderCount;

    static {
        String env = System.getenv("STANDIN_STOREPRODUCTS");
        String list = System.getProperty("standin.storeProducts", env == null ? "" : env);
        // Entries without exactly four colon-separated fields are skipped, including the one empty
        // entry that an unset list yields. The price becomes micros, e.g. "160" becomes 160000000,
        // and a price that is not a number throws while the class loads.
        for (String entry : list.split(",")) {
            String[] p = entry.trim().split(":");
            if (p.length == 4) {
                addProduct(p[0], p[1], new java.math.BigDecimal(p[2]).movePointRight(6).longValue(), p[3]);
            }
        }
    }

    private BillingTestStore() {
    }

    private static class OwnedPurchase {
        final String productType;
        final JSONObject json;
        final PrivateKey key;

        OwnedPurchase(String productType, JSONObject json, PrivateKey key) {
            this.productType = productType;
            this.json = json;
            this.key = key;
        }

        Purchase toPurchase() {
            String text = json.toString();
            try {
                Signature signer = Signature.getInstance("SHA1withRSA");
                signer.initSign(key);
                signer.update(text.getBytes(StandardCharsets.UTF_8));
                // The signature is made again on every call over the current JSON, so after
                // acknowledge() the purchase reads acknowledged true and still verifies with the
                // matching public key.
                return new Purchase(text, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
            } catch (GeneralSecurityException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Adds a product the store knows (productType is BillingClient.ProductType.INAPP or SUBS). */
    public static synchronized void addProduct(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        products.add(new ProductDetails(productId, productType, priceAmountMicros, priceCurrencyCode));
    }

    /** Test hook: the next purchase flow for productId ends in a purchase signed with key. */
    public static synchronized void addPurchase(String productId, PrivateKey key) {
        purchasesToMake.put(productId, key);
    }

    /** Test hook: a purchase the user already owns (not acknowledged, not consumed). */
    public static synchronized Purchase addOwnedPurchase(String packageName, String productId, String productType,
                                                         String obfuscatedAccountId, String obfuscatedProfileId, PrivateKey key) {
        return own(packageName, productId, productType, obfuscatedAccountId, obfuscatedProfileId, key).toPurchase();
    }

    /** Forgets every product and purchase. */
    public static synchronized void clear() {
        products.clear();
        purchasesToMake.clear();
        owned.clear();
    }

    static synchronized ProductDetails findProduct(String productId, String productType) {
        for (ProductDetails details : products) {
            if (details.getProductId().equals(productId) && details.getProductType().equals(productType)) {
                return details;
            }
        }
        return null;
    }

    static synchronized boolean isOwned(String productId) {
        for (OwnedPurchase purchase : owned.values()) {
            // Matches on product id alone, whatever the product type.
            if (productId.equals(purchase.json.optString("productId"))) {
                return true;
            }
        }
        return false;
    }

    /** The purchase flow: a purchase when a test added one for this product, else null (not bought). */
    static synchronized Purchase buy(String packageName, ProductDetails details, String obfuscatedAccountId, String obfuscatedProfileId) {
        PrivateKey key = purchasesToMake.remove(details.getProductId());
        if (key == null) {
            return null;
        }
        return own(packageName, details.getProductId(), details.getProductType(), obfuscatedAccountId, obfuscatedProfileId, key).toPurchase();
    }

    static synchronized List<Purchase> ownedPurchases(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (OwnedPurchase purchase : owned.values()) {
            if (purchase.productType.equals(productType)) {
                list.add(purchase.toPurchase());
            }
        }
        return list;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        OwnedPurchase purchase = owned.get(purchaseToken);
        if (purchase == null) {
            return false;
        }
        try {
            purchase.json.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    static synchronized boolean consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null;
    }

    private static OwnedPurchase own(String packageName, String productId, String productType,
                                     String obfuscatedAccountId, String obfuscatedProfileId, PrivateKey key) {
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            // orderCount is not reset by clear(), so order ids keep rising across tests in one
            // run.
            json.put("orderId", "GPA.TEST-" + (++orderCount));
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("obfuscatedAccountId", obfuscatedAccountId);
            json.put("obfuscatedProfileId", obfuscatedProfileId);
            json.put("quantity", 1);
            json.put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OwnedPurchase purchase = new OwnedPurchase(productType, json, key);
        owned.put(token, purchase);
        return purchase;
    }
}
