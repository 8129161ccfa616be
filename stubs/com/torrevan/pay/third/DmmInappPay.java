package com.torrevan.pay.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torrevan.baselib.reflex.ICmgeThirdPay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the DMM GAMES in-app pay plugin (com.torrevan.pay.third.DmmInappPay, a separate
 * plugin module that drives the DMM GAMES payment API; loaded by CallToolForInapp). Its store sells
 * nothing: the payment ends in "user canceled" (callbackFromPlugin) unless a test's own call added
 * a purchase of the product; then the plugin hands the purchase to notifyPayResult, and it stays
 * owned until channelConsume consumes it. Answers come on the main thread.
 */
public class DmmInappPay implements ICmgeThirdPay {

    private static final Set<String> purchasesToMake = new HashSet<>();
    /** SDK order id -> purchase JSON, owned and not consumed. */
    private static final Map<String, String> owned = new HashMap<>();
    private static int orderCount;

    private final String userId;
    private ICmgeThirdPayCallBack callBack;

    public DmmInappPay(Activity activity, String userId, int channelCode) {
        this.userId = userId;
    }

    /** Test hook: the next payment for productId ends in a purchase. */
    public static synchronized void addPurchase(String productId) {
        purchasesToMake.add(productId);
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

    /** params: accountid, orderid (the SDK order), cpOrderid, ProductId, apiKey. */
    @Override
    public void pay(Activity activity, HashMap<String, Object> params) {
        final String orderId = (String) params.get("orderid");
        final String productId = (String) params.get("ProductId");
        final HashMap<String, Object> result = new HashMap<>();
        result.put("orderId", orderId);
        result.put("product_Name", productId);
        final boolean paid;
        synchronized (DmmInappPay.class) {
            paid = purchasesToMake.remove(productId);
            if (paid) {
                String purchase = purchase(orderId, productId, (String) params.get("accountid"));
                owned.put(orderId, purchase);
                result.put("OriginalJson", purchase);
                result.put("orderState", "0");
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callBack.notifyPayResult(true, 0, "purchase completed", result);
            } else {
                result.put("statusCode", -1);
                result.put("desc", "user canceled");
                callBack.callbackFromPlugin(result);
            }
        });
    }

    private String purchase(String orderId, String productId, String accountId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "DMM-TEST-" + (++orderCount));
            json.put("productId", productId);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("developerPayload", orderId);
            json.put("accountId", accountId != null ? accountId : userId);
            json.put("purchaseTime", System.currentTimeMillis());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Consumes the purchase of the SDK order in params (orderId); params without one consume nothing. */
    @Override
    public void channelConsume(HashMap<String, Object> params) {
        synchronized (DmmInappPay.class) {
            if (owned.remove(params.get("orderId")) != null) {
                System.out.println("[dmm] consumed the purchase of order " + params.get("orderId"));
            }
        }
    }

    /** The stand-in's payment answers without a page of its own, so there is no page result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
