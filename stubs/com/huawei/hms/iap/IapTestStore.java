package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Base64;

import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;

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
 * Part of the HMS IAP stand-in, with no counterpart in the real SDK: the store that the IapClient
 * stand-in asks. Its environment is ready until a run or a test sets another status; it knows no
 * product until a run (STANDIN_IAP_PRODUCTS) or a test adds one, and sells nothing: only a test's own call adds a
 * purchase, signed with the test's key (SHA256withRSA over the purchase JSON, Base64).
 */
public final class IapTestStore {

    private static int envStatus = OrderStatusCode.ORDER_STATE_SUCCESS;
    private static final List<ProductInfo> products = new ArrayList<>();
    /** Product id -> key that signs the purchase the next checkout for that product makes. */
    private static final Map<String, PrivateKey> purchasesToMake = new HashMap<>();
    /** Purchase token -> {purchase JSON, signature, product id} of a purchase owned and not consumed. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static int orderCount;

    static {
        // A run names the products the store knows in STANDIN_IAP_PRODUCTS: id:price:currency,...
        String list = System.getenv("STANDIN_IAP_PRODUCTS");
        for (String item : list == null || list.isEmpty() ? new String[0] : list.split(",")) {
            String[] p = item.split(":");
            addProduct(p[0], Long.parseLong(p[1]) * 1_000_000L, p[2]);
        }
    }

    private IapTestStore() {
    }

    /** 0 (ready) by default; e.g. OrderStatusCode.ORDER_HWID_NOT_LOGIN or ORDER_ACCOUNT_AREA_NOT_SUPPORTED. */
    public static synchronized void setEnvStatus(int statusCode) {
        envStatus = statusCode;
    }

    /** Adds a product the store knows; microsPrice is the price in millionths of the currency unit. */
    public static synchronized void addProduct(String productId, long microsPrice, String currency) {
        products.add(new ProductInfo(productId, microsPrice, currency));
    }

    /** Test hook: the next checkout for productId ends in a purchase signed with key. */
    public static synchronized void addPurchase(String productId, PrivateKey key) {
        purchasesToMake.put(productId, key);
    }

    /** Test hook: a consumable the user already owns and has not consumed; the product must be added. */
    public static synchronized void addOwnedPurchase(String packageName, String productId, String developerPayload, PrivateKey key) {
        own(packageName, findProduct(productId), developerPayload, key);
    }

    /** Forgets every product and purchase and makes the environment ready again. */
    public static synchronized void clear() {
        envStatus = OrderStatusCode.ORDER_STATE_SUCCESS;
        products.clear();
        purchasesToMake.clear();
        owned.clear();
    }

    static synchronized int envStatus() {
        return envStatus;
    }

    static synchronized ProductInfo findProduct(String productId) {
        for (ProductInfo product : products) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /** The checkout's result intent: the purchase a test added, already owned, or canceled. */
    static synchronized Intent checkout(String packageName, ProductInfo product, String developerPayload) {
        Intent result = new Intent();
        for (String[] purchase : owned.values()) {
            if (purchase[2].equals(product.getProductId())) {
                return result.putExtra("returnCode", OrderStatusCode.ORDER_PRODUCT_OWNED).putExtra("errMsg", "product already owned");
            }
        }
        PrivateKey key = purchasesToMake.remove(product.getProductId());
        if (key == null) {
            return result.putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL).putExtra("errMsg", "user canceled");
        }
        String[] purchase = own(packageName, product, developerPayload, key);
        return result.putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS).putExtra("errMsg", "success")
                .putExtra("inAppPurchaseData", purchase[0]).putExtra("inAppDataSignature", purchase[1]);
    }

    static synchronized OwnedPurchasesResult ownedPurchases() {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        return new OwnedPurchasesResult(data, signatures);
    }

    /** Returns the consumed purchase's JSON, or null when no owned purchase has that token. */
    static synchronized String consume(String purchaseToken) {
        String[] purchase = owned.remove(purchaseToken);
        return purchase == null ? null : purchase[0];
    }

    private static String[] own(String packageName, ProductInfo product, String developerPayload, PrivateKey key) {
        String token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "HW.TEST-" + (++orderCount));
            json.put("packageName", packageName);
            json.put("productId", product.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
            json.put("purchaseToken", token);
            json.put("consumptionState", 0);
            json.put("currency", product.getCurrency());
            json.put("price", product.getMicrosPrice() / 10000L);
            json.put("kind", IapClient.PriceType.IN_APP_CONSUMABLE);
            String text = json.toString();
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            signer.update(text.getBytes(StandardCharsets.UTF_8));
            String[] purchase = {text, Base64.encodeToString(signer.sign(), Base64.NO_WRAP), product.getProductId()};
            owned.put(token, purchase);
            return purchase;
        } catch (GeneralSecurityException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
