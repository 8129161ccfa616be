/*
 * Buys items through an in-app purchase plugin and reports the receipts to the server. init must
 * run first: it loads the plugin through CallToolForInapp and, only when that succeeds, creates
 * receiptReporter and attaches callback. pay creates a server pre-order, stores the numeric fee
 * point in MMKV under the returned order id, and starts the plugin purchase. The plugin answers
 * through callback: callbackFromPlugin maps its status to a PayManager result. notifyPayResult
 * uploads a receipt built by createReportCache, then consumes the purchase and deletes the MMKV
 * entry when the upload reports state 2.
 */
package qualalin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.net.api.HwApiClient;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.CallToolForInapp;
import com.torrevan.baselib.reflex.ICmgeThirdPay;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.OrderReportParams;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;
import com.torrevan.logic.pay.billing.BillingManger;
import com.torrevan.logic.pay.billing.GoogleReceiptReporter;
import com.torrevan.logic.pay.billing.PayChannel;
import com.torrevan.logic.pay.onestore.OneStoreReceipt;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

public class OneStorePay extends PayChannel {
    public Activity activity;
    public ICmgeThirdPay thirdPay;
    public int feePointId = 0;
    public GoogleReceiptReporter receiptReporter;
    /**
     * Key under which register puts this channel in the channel map; it is also passed to
     * CallToolForInapp.init.
     */
    public static final int CHANNEL_CODE = 13;

    @Override
    public void register() {
        getChannelMap().put(CHANNEL_CODE, this);
    }

    public OneStorePay() {

    }

    @Override
    public boolean isSupported() {
        try {
            // Only checks that the named SDK class can be loaded; the class is not used here.
            Class.forName("com.gaa.sdk.iap.PurchaseClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        this.thirdPay = CallToolForInapp.init(CallToolForInapp.THIRD_INAPP_TYPE.ONESTOREPAY, activity, String.valueOf(Global.USER_ID), CHANNEL_CODE);
        // When the plugin cannot be created, receiptReporter and the callback stay unset, so pay
        // and the callbacks depend on a successful init.
        if (thirdPay == null) {
            return;
        }
        this.receiptReporter = new GoogleReceiptReporter();
        this.thirdPay.setCallBack(callback);
    }

    @Override
    public void pay(final Activity activity, PayParams.PreOrderParamBean preOrderParamBean, final PayManager.PayCallBackListener listener) {

        // Both onFinish and onFailure end in listener: with code 1006 when no result arrives, or
        // with the result's own code and message.
        HwApiClient.getInstance().postWithLoadingFlag(activity, "/charge/pay/preOrder?", new Gson().toJson(preOrderParamBean), true, new GsonCallback<ResultBean<PreOrderResponse>>() {
            @Override
            public void onFinish(ResultBean<PreOrderResponse> resultBean) {
                if (resultBean == null) {
                    listener.onPayListener(1006, "charge error onestore");
                    return;
                }
                PreOrderResponse preOrderResponse = resultBean.getData();
                // A response with no data, or with no store pay info below, passes the server's
                // code and message on unchanged.
                if (preOrderResponse == null) {
                    listener.onPayListener(resultBean.getCode(), resultBean.getMsg());
                } else {
                    final String cmgeOrderId = preOrderResponse.getOrderId();
                    PreOrderResponse.OneStorePayInfo oneStorePayInfo = preOrderResponse.getOneStorePayInfo();
                    if (oneStorePayInfo == null) {
                        listener.onPayListener(resultBean.getCode(), resultBean.getMsg());
                        return;
                    }
                    // The plugin receives the pay info's app id under the key feepointId, while
                    // the numeric fee point from the request is what gets stored in MMKV.
                    final String productId = oneStorePayInfo.getPayAppId();
                    // Overwrites the field on every pay call; notifyPayResult reports the value
                    // stored below for its own order. Integer.parseInt throws
                    // NumberFormatException on a non-numeric fee point.
                    feePointId = Integer.parseInt(preOrderParamBean.getFeePointId());

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", cmgeOrderId);
                    params.put("feepointId", productId);
                    params.put("productName", preOrderParamBean.getGoodName());
                    params.put("quantity", 1);

                    // Kept in MMKV rather than only in the field, this entry lasts until the
                    // upload in notifyPayResult reports state 2.
                    MMKV.defaultMMKV().encode(cmgeOrderId, feePointId);

                    // ConstantUtils.payParams is static shared state; callbackFromPlugin later
                    // reads its money and currency for the recharge report.
                    ConstantUtils.payParams.setAmountType(preOrderResponse.getCurrency());
                    ConstantUtils.payParams.setMoney(preOrderResponse.getZfMn());

                    CommonUtils.sdkInitiatedCheckoutV2(activity,
                            String.valueOf(preOrderResponse.getZfMn()), preOrderResponse.getCurrency(), preOrderParamBean.getCpOrderId(), cmgeOrderId, null, preOrderParamBean.getGoodId());
                    CommonUtils.aliYunSls_getOrderSuccess(activity, "charge", cmgeOrderId, preOrderParamBean.getCpOrderId(), preOrderParamBean.getCurrency(), preOrderParamBean.getMoney() + "");

                    // The purchase outcome comes back later through callback, not through
                    // listener.
                    thirdPay.pay(activity, params);
                }
            }

            @Override
            public void onFailure(ResultBean<PreOrderResponse> resultBean) {
                if (resultBean == null) {
                    listener.onPayListener(1006, "charge error onestore");
                    return;
                }
                CommonUtils.aliYunSls_getOrderFail(activity, "charge", preOrderParamBean.getCpOrderId(), String.valueOf(resultBean.getCode()), resultBean.getMsg());
                listener.onPayListener(resultBean.getCode(), resultBean.getMsg());
            }
        });

    }

    public final ICmgeThirdPay.ICmgeThirdPayCallBack callback = new ICmgeThirdPay.ICmgeThirdPayCallBack() {
        @Override
        public void callbackFromPlugin(HashMap<String, Object> param) {
            // The plugin must put an Integer under statusCode; a missing or non-Integer value
            // makes the cast or the unboxing throw.
            int statusCode = (Integer) param.get("statusCode");

            String desc = (String) param.get("desc");
            final String orderId = (String) param.get("orderId");
            final String product_Name = (String) param.get("product_Name");

            // -1 is the only failure status: it reports 1006 and stops. Any other value, for
            // example 0, reports 2 and then sends the recharge report.
            if (-1 == statusCode) {
                PayManager.getInstance().payCallbackHandler(activity, 1006, desc);
                return;
            } else {
                PayManager.getInstance().payCallbackHandler(activity, 2, desc);
            }

            // The report uses the amount and currency stored during pay, and passes the plugin's
            // orderId as both order id arguments.
            if (ConstantUtils.payParams != null) {
                CommonUtils.recharge(activity, ConstantUtils.payParams.getMoney(), ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getCpOrderId(), orderId, orderId,
                        ConstantUtils.payParams.getGoodId(), String.valueOf(ApiSDKManager.getInstance().getLastLoginType(activity)), null);
            }
        }

        @Override
        public void notifyPayResult(boolean success, int errorCode, String errorMsg, final HashMap<String, Object> params) {
            // All values are cast from the plugin map; a key missing from it gives null.
            String currency = (String) params.get("currency");
            String feePointId = (String) params.get("feePointId");
            String orderId = (String) params.get("orderId");
            final String product_Name = (String) params.get("product_Name");
            String oneStorePurchaseData = (String) params.get("OriginalJson");
            String state = (String) params.get("orderState");

            // The fee point stored for this order at pre-order time is reported, not the one from the plugin
            String reportCache = createReportCache(state, oneStorePurchaseData, orderId, MMKV.defaultMMKV().decodeInt(orderId), currency);

            // The report is added to the reporter's cache, then the cached receipts are uploaded,
            // and the listener below receives the outcome.
            receiptReporter.addToUploadCache(reportCache);
            receiptReporter.uploadCachedReceipts(activity, new BillingManger.ConsumeListener() {
                @Override
                public void consumeState(int state, String result) {
                    // Only state 2 consumes the purchase through the plugin and deletes the stored
                    // fee point; any other state just logs and leaves both in place.
                    if (2 == state) {
                        thirdPay.channelConsume(params);
                        String orderId = (String) params.get("orderId");
                        MMKV.defaultMMKV().remove(orderId);
                    } else {
                        Log.i("onestore", " consume failed");
                    }

                }
            });
        }

    };

    /**
     * Builds the upload JSON: status, order id and fee point at the top level, plus a receipt
     * object that always has the currency and has the receipt JSON only when it is non-empty.
     */
    public final String createReportCache(String clientStatus, String receiptJson, String orderId, int feePointId, String currency) {
        OrderReportParams reportParams = new OrderReportParams();
        reportParams.setClientStatus(clientStatus);
        reportParams.setFeepointId(feePointId);
        reportParams.setOrderId(orderId);
        OneStoreReceipt receipt = new OneStoreReceipt();
        receipt.setCurrency(currency);
        if (!TextUtils.isEmpty(receiptJson)) {
            receipt.setReceipt(receiptJson);
        }
        reportParams.setOneStoreReceipt(receipt);
        String reportData = new Gson().toJson(reportParams);
        LogUtils.e("createReportCache  Report Data  ==== " + reportData);
        return reportData;
    }

}
