/*
 * Contract between the SDK and a store payment plugin. The host hands over a callback, starts
 * purchases with pay, asks for a purchase to be consumed with channelConsume and forwards its
 * activity results through onActivityResult. Every outcome comes back only through the nested
 * callback, either as a purchase result or as a plugin event.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * A store payment plugin (loaded by CallToolForInapp).
 */
public interface ICmgeThirdPay {
    void setCallBack(ICmgeThirdPayCallBack callBack);

    void pay(Activity activity, HashMap<String, Object> params);

    void channelConsume(HashMap<String, Object> params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface ICmgeThirdPayCallBack {
        /**
         * The store's purchase result: orderState, OriginalJson, Signature, orderId ... in params.
         */
        void notifyPayResult(boolean success, int code, String desc, HashMap<String, Object> params);

        /**
         * A plugin event without a purchase: statusCode, desc, orderId, product_Name.
         */
        void callbackFromPlugin(HashMap<String, Object> params);
    }
}
