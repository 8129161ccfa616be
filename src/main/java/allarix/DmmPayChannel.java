/*
 * Runs in-app purchases through the DMM payment plugin: init() obtains the static plugin and a
 * receipt reporter and registers payCallback, pay() asks the server for a pre-order and hands the
 * resulting order to the plugin, and payCallback turns the plugin's result into a receipt report.
 * The report is cached and uploaded, and when the upload listener reports state 2 the purchase is
 * consumed, dropped from the cache and recorded as a recharge. The orderId and feePointId fields
 * carry the current order from pay() to the callback. The pay parameters are also saved in MMKV so
 * the recharge can still be recorded when ConstantUtils.payParams is null.
 */
package allarix;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.CallToolForInapp;
import com.torrevan.baselib.reflex.ICmgeThirdPay;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.OrderReportParams;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;
import com.torrevan.logic.pay.billing.PayChannel;
import com.torrevan.logic.pay.billing.BillingManger;
import com.torrevan.logic.pay.billing.GoogleReceiptReporter;
import com.torrevan.logic.pay.dmm.DmmReceipt;
import com.tencent.mmkv.MMKV;

import app.net.api.HwApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment channel backed by the DMM in-app payment plugin.
 */
public class DmmPayChannel extends PayChannel {

    public Activity activity;
    public GoogleReceiptReporter receiptReporter;

    /**
     * These describe the order most recently started by pay(), and payCallback reads them, so a
     * second pay() before the first result arrives overwrites them.
     */
    public int feePoint = 0;
    public String orderId = "";
    public String feePointId = "";

    /**
     * Static and set by init(); pay(), payCallback and onActivityResult all use it.
     */
    public static ICmgeThirdPay thirdPayPlugin;

    /**
     * Support depends only on whether the DMM payment API class can be loaded at runtime.
     */
    @Override
    public boolean isSupported() {
        boolean exists = false;

        try {
            Class.forName("com.dmm.games.api.opensocial.DmmGamesPaymentApi");
            exists = true;
        } catch (ClassNotFoundException e) {
        }

        return exists;
    }

    @Override
    public void register() {
        // Puts this instance into the map from getChannelMap() under PAY_TYPE_DMM.
        getChannelMap().put(PAY_TYPE_DMM, this);
    }

    /**
     * Set on the plugin in init(); notifyPayResult handles a finished purchase, and
     * callbackFromPlugin forwards other plugin results to PayManager.
     */
    public final ICmgeThirdPay.ICmgeThirdPayCallBack payCallback = new ICmgeThirdPay.ICmgeThirdPayCallBack() {
        @Override
        public void notifyPayResult(boolean success, int returnCode, String
                desc, final HashMap<String, Object> payInfo) {


            // originalJson can be null when there is no receipt, and parseOrderId then gives an
            // empty store order id.
            final String orderState = (String) payInfo.get("orderState");
            final String originalJson = (String) payInfo.get("OriginalJson");
            final String signature = (String) payInfo.get("Signature");
            final String storeOrderId = parseOrderId(originalJson);


            // The report is cached before the upload starts and is removed only on consume state
            // 2, so with any other state it stays in the cache.
            String report = buildReport(orderState, getFeePointId(), getOrderId(), originalJson, signature);
            getReceiptReporter().addToUploadCache(report);
            getReceiptReporter().uploadCachedReceipts(getActivity(), new BillingManger.ConsumeListener() {
                @Override
                public void consumeState(int consumeState, String desc) {
                    Log.i("EDF", " consumeState = " + consumeState);
                    // Only consume state 2 consumes the purchase and records the recharge; any
                    // other state just logs.
                    if (2 == consumeState) {
                        payInfo.put("consumeState", "2");
                        //【消耗接口】
                        thirdPayPlugin.channelConsume(payInfo);

                        getReceiptReporter().removeFromUploadCache(desc);

                        // Prefers the in-memory pay parameters and falls back to the copy saved by
                        // saveLastPayParams; if neither exists, no recharge is recorded.
                        if (ConstantUtils.payParams != null) {
                            CommonUtils.recharge(getActivity(), ConstantUtils.payParams.getMoney(), ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getCpOrderId(), storeOrderId, getOrderId(), ConstantUtils.payParams.getGoodId(), "DMM", null);
                        } else {
                            //从MMKV拿到
                            ParamOrderBean params = loadLastPayParams();
                            if (params==null){
                                return;
                            }
                            CommonUtils.recharge(getActivity(), params.getMoney(), params.getAmountType(), params.getCpOrderId(), storeOrderId, getOrderId(), params.getGoodId(), "DMM", null);
                        }
                    } else {
                        Log.i("dmmpay", " consume failed");
                    }
                }
            });
        }

        @Override
        public void callbackFromPlugin(HashMap<String, Object> payResult) {
            // statusCode is unboxed directly, so the map must hold it as a non-null Integer;
            // whatever the status, PayManager receives code 1006 with the plugin's desc.
            int statusCode = (Integer) payResult.get("statusCode");
            String userMsg = (String) payResult.get("desc");
            String orderId = (String) payResult.get("orderId");
            String product_Name = (String) payResult.get("product_Name");
            PayManager.getInstance().payCallbackHandler(getActivity(), 1006, userMsg);

        }
    };

    /**
     * Returns 0 instead of throwing for null or non-numeric input, e.g. "abc" gives 0 and "25"
     * gives 25.
     */
    public final int parseIntSafely(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "optInt error");
        }
        return result;
    }

    private GoogleReceiptReporter getReceiptReporter() {
        return receiptReporter;
    }

    private Activity getActivity() {
        return activity;
    }

    private String getFeePointId() {
        return feePointId;
    }

    private String getOrderId() {
        return orderId;
    }



    /**
     * Malformed JSON or a missing orderId key also yields an empty string, since optString returns
     * "" for an absent key.
     */
    public String parseOrderId(String json) {
        String orderId = "";
        // A result without a receipt (a cancelled or failed payment) has no order id.
        if (json == null) {
            return orderId;
        }
        try {
            JSONObject anObject = new JSONObject(json);
            orderId = anObject.optString("orderId");
        } catch (JSONException e) {
            LogUtils.e(e, "EDF", "getOrderId error");
        }
        return orderId;
    }

    private int getFeePoint() {
        return feePoint;
    }

    @Override
    public void init(Activity ctx) {

        this.activity = ctx;

        //第三方支付插件初始化
        thirdPayPlugin = CallToolForInapp.init(CallToolForInapp.THIRD_INAPP_TYPE.DMMPAY, ctx, String.valueOf(Global.USER_ID), 13);
        // If the plugin cannot be created, init stops before creating the reporter and registering
        // payCallback.
        if (thirdPayPlugin == null) {
            return;
        }

        receiptReporter = new GoogleReceiptReporter();
        thirdPayPlugin.setCallBack(payCallback);
    }

    //保存上一次的pay参数
    public void saveLastPayParams() {
        // Writes the current parameters as JSON under the key lastpayParams, replacing the
        // previous order's copy; nothing is written while they are null.
        if (ConstantUtils.payParams!=null){
            Gson gson = new Gson();
            String payParamsJson = gson.toJson(ConstantUtils.payParams);
            LogUtils.i("saveLastpayParams = "+payParamsJson);
            MMKV kv = MMKV.defaultMMKV();
            kv.encode("lastpayParams", payParamsJson);
        }
    }

    /**
     * Returns null when nothing was saved, because Gson's fromJson returns null for a null string.
     */
    public ParamOrderBean loadLastPayParams(){
        MMKV kv = MMKV.defaultMMKV();
        String payParams = kv.decodeString("lastpayParams");
        Gson gson = new Gson();
        return gson.fromJson(payParams, ParamOrderBean.class);
    }

    @Override
    public void pay(Activity ctx, PayParams.PreOrderParamBean params, PayManager.PayCallBackListener listener) {
        // This runs before the pre-order request, so it happens even when that request fails.
        thirdPayPlugin.channelConsume(new HashMap<>());

        // Set before the request so buildReport can include it once the purchase result arrives.
        feePointId = params.getFeePointId();

        HwApiClient.getInstance().postWithLoadingFlag(ctx, "/charge/pay/preOrder?", new Gson().toJson(params), true, new GsonCallback<ResultBean<PreOrderResponse>>() {
            @Override
            public void onFinish(ResultBean<PreOrderResponse> bean) {
                // A null response or missing data ends the flow through the listener without
                // calling the plugin.
                if (bean == null) {
                    listener.onPayListener(1006, "charge error dmm");
                    return;
                }
                if (bean.getData() == null) {
                    listener.onPayListener(bean.getCode(), bean.getMsg());
                    return;
                }
                PreOrderResponse preOrderResponse = bean.getData();
                orderId = preOrderResponse.getOrderId();

                PreOrderResponse.DMMPayInfo dmmPayInfo = preOrderResponse.getDmmPayInfo();
                // Without DMM pay info the server's code and message go to the listener, although
                // orderId has already been updated.
                if (dmmPayInfo == null) {
                    listener.onPayListener(bean.getCode(), bean.getMsg());
                    return;
                }
                final String productId = dmmPayInfo.getPayAppId();

                // Unlike buildReport, this parse is unguarded, so the fee point id must be numeric
                // here.
                feePoint = Integer.parseInt(params.getFeePointId());

                HashMap<String, Object> cmMap = new HashMap<String, Object>();
                cmMap.put("accountid", Global.USER_ID + "");
                cmMap.put("orderid", getOrderId());
                cmMap.put("cpOrderid", params.getCpOrderId());
                cmMap.put("ProductId", productId);
                cmMap.put("apiKey", dmmPayInfo.getApiKey());

                //保存点券id
                MMKV kv = MMKV.defaultMMKV();
                // The order id is the key, e.g. order "A1" with fee point 60 stores 60 under "A1".
                kv.encode(getOrderId(), getFeePoint());
                //上传createOrder 埋点
                ConstantUtils.payParams.setAmountType(preOrderResponse.getCurrency());
                ConstantUtils.payParams.setMoney(preOrderResponse.getZfMn());
                CommonUtils.sdkInitiatedCheckoutV2(ctx, String.valueOf(preOrderResponse.getZfMn()), preOrderResponse.getCurrency(), params.getCpOrderId(), getOrderId(), null, params.getGoodId());
                //ali
                CommonUtils.aliYunSls_getOrderSuccess(ctx, "charge", getOrderId(), params.getCpOrderId(), params.getCurrency(), params.getMoney() + "");
                //保存最近一次的参数
                saveLastPayParams();
                // The plugin starts last, so the saved parameters exist before any purchase result
                // can arrive.
                thirdPayPlugin.pay(ctx, cmMap);
            }

            @Override
            public void onFailure(ResultBean<PreOrderResponse> bean) {
                // A failure with no body reports code 1006; otherwise the server's code and
                // message are logged to analytics and passed on.
                if (bean == null) {
                    listener.onPayListener(1006, "charge error dmm");
                    return;
                }
                CommonUtils.aliYunSls_getOrderFail(ctx, "charge", params.getCpOrderId(), bean.getCode() + "", bean.getMsg());
                listener.onPayListener(bean.getCode(), bean.getMsg());
            }
        });
    }

    /**
     * Builds the JSON string that the reporter caches and uploads; the signature is always set,
     * but the receipt body only when originalJson is non-empty.
     */
    public final String buildReport(String orderState, String feePointId, String orderId, String originalJson, String signature) {
        OrderReportParams reportParams = new OrderReportParams();
        reportParams.setClientStatus(orderState);
        // A non-numeric feePointId becomes fee point 0.
        reportParams.setFeepointId(parseIntSafely(feePointId));
        reportParams.setOrderId(orderId);

        DmmReceipt dmmReceipt = new DmmReceipt();
        dmmReceipt.setSignature(signature);
        if (!TextUtils.isEmpty(originalJson))
            dmmReceipt.setReceipt(originalJson);

        reportParams.setDmmReceipt(dmmReceipt);

        String report = new Gson().toJson(reportParams);
        LogUtils.e("createReportCache  Report Data  ==== " + report);
        return report;
    }

    /**
     * Relies on init() having set the static thirdPayPlugin.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPayPlugin.onActivityResult(requestCode, resultCode, data);
    }
}
