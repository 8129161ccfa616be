/*
 * Keeps one static store for all instances, guarded by the class lock. addPurchase queues a
 * currency per product id, and pay takes it out once and records the purchase in owned under the
 * SDK order id. channelConsume removes that purchase, and clear empties both maps between tests.
 * The purchase's own orderId counts up as ONE-TEST-n, while the SDK order travels in
 * developerPayload. setCallBack must come before pay, since the posted answer calls the callback,
 * with notifyPayResult before callbackFromPlugin.
 */
package com.torrevan.pay.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torrevan.baselib.reflex.ICmgeThirdPay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ONE store in-app pay plugin (com.torrevan.pay.third.OneStoreInappPay, a separate
 * plugin module that drives the ONE store IAP SDK; loaded by CallToolForInapp). Its store sells
 * nothing: the purchase flow ends in "user canceled" (callbackFromPlugin statusCode -1) unless a
 * test's own call added a purchase of the product; then the plugin hands the purchase to
 * notifyPayResult and reports success (statusCode 0), and the purchase stays owned until
 * channelConsume consumes it. Answers come on the main thread, as the store's listeners do.
 */
public class OneStoreInappPay implements ICmgeThirdPay {

    /** Product id -> currency of the purchase the next purchase flow for it makes. */
    private static final Map<String, String> purchasesToMake = new HashMap<>();
    /** SDK order id -> purchase JSON, owned and not consumed. */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static int orderCount;

    private final Activity activity;
    private final String userId;
    private ICmgeThirdPayCallBack callBack;

    public OneStoreInappPay(Activity activity, String userId, int channelCode) {
        this.activity = activity;
        this.userId = userId;
    }

    /** Test hook: the next purchase flow for productId ends in a purchase paid in currency. */
    public static synchronized void addPurchase(String productId, String currency) {
        purchasesToMake.put(productId, currency);
    }

    /** Whether the purchase made for that SDK order is owned and not yet consumed. */
    public static synchronized boolean owns(String orderId) {
        return owned.containsKey(orderId);
    }

    public static synchronized void clear() {
        purchasesToMake.clear();
        owned.clear();
    }

    @Override
    public void setCallBack(ICmgeThirdPayCallBack callBack) {
        this.callBack = callBack;
    }

    /** params: orderId (the SDK order, sent as developer payload), feepointId (product id), productName, quantity. */
    @Override
    public void pay(Activity activity, HashMap<String, Object> params) {
        final String orderId = (String) params.get("orderId");
        final String productId = (String) params.get("feepointId");
        final HashMap<String, Object> event = new HashMap<>();
        event.put("orderId", orderId);
        event.put("product_Name", params.get("productName"));
        final HashMap<String, Object> result = new HashMap<>();
        String currency;
        synchronized (OneStoreInappPay.class) {
            currency = purchasesToMake.remove(productId);
            if (currency != null) {
                String purchase = purchase(orderId, productId, params.get("quantity"));
                owned.put(orderId, purchase);
                result.putAll(event);
                result.put("currency", currency);
                result.put("feePointId", productId);
                result.put("OriginalJson", purchase);
                result.put("orderState", "0");
            }
        }
        final boolean paid = currency != null;
        event.put("statusCode", paid ? 0 : -1);
        event.put("desc", paid ? "purchase completed" : "user canceled");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callBack.notifyPayResult(true, 0, "purchase completed", result);
            }
            callBack.callbackFromPlugin(event);
        });
    }

    private String purchase(String orderId, String productId, Object quantity) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "ONE-TEST-" + (++orderCount));
            json.put("packageName", activity.getPackageName());
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseId", UUID.randomUUID().toString());
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("developerPayload", orderId);
            json.put("purchaseState", 0);
            json.put("quantity", quantity);
            json.put("userId", userId);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Consumes the purchase of the SDK order in params (orderId). */
    @Override
    public void channelConsume(HashMap<String, Object> params) {
        synchronized (OneStoreInappPay.class) {
            if (owned.remove(params.get("orderId")) != null) {
                System.out.println("[onestore] consumed the purchase of order " + params.get("orderId"));
            }
        }
    }

    /** The stand-in's purchase flow answers without a page of its own, so there is no page result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
