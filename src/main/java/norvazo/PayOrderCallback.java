/*
 * Handles the reorder reply. On failure it toasts the code and message and hides loading. On
 * success it caches the order's billing details in the default MMKV store, publishes the amount in
 * ConstantUtils.payParams, logs the order event and launches the Google Play purchase flow through
 * BillingManger. The order id is both the key for the fee point id and the stored current payload.
 */
package norvazo;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.login.bean.response.OrderResponse;
import com.torrevan.logic.pay.PreOrderResponse;
import com.torrevan.logic.pay.billing.BillingManger;
import com.tencent.mmkv.MMKV;

public class PayOrderCallback  implements GsonCallback<ResultBean<OrderResponse>> {


    private final PayClickListener listener;

    public PayOrderCallback(PayClickListener payClickListener) {
        this.listener = payClickListener;
    }

    @Override
    public void onFailure(ResultBean<OrderResponse> resultBean) {
        ToastUtils.show(listener.adapter.activity, resultBean.getCode() + ":" + resultBean.getMsg());
        LoadingHelper.hideLoading();
    }

    @Override
    public void onFinish(ResultBean<OrderResponse> result) {
        LoadingHelper.hideLoading();
        LogUtils.i("EDF", "result =  " + result);
        OrderResponse data = result.getData();
        String orderId = data.getOrderId();
        PreOrderResponse.GooglePlayInfo googlePlayInfo = data.getGooglePlayInfo();
        int feePointId = googlePlayInfo.getFeePointId();

        String publicKey = googlePlayInfo.getPublicKey();
        //将计费点id缓存，订单号为键，计费点id为值
        MMKV kv = MMKV.defaultMMKV();
        // The fee point id is stored under its order id, so each pending order keeps its own
        // value; a repeated order id overwrites the earlier one.
        kv.encode(orderId, feePointId);
        // An empty key only raises a toast; the method still stores it and starts the purchase.
        if (TextUtils.isEmpty(publicKey)) {
            ToastUtils.show(listener.adapter.activity, "public key is empty , please retry again");
        }

        kv.encode("GOOGLE_BILLING_KEY", publicKey);
        //将订单号作为 payload 缓存起来
        kv.encode("GOOGLE_BILLING_CURRENT_PAYLOAD", orderId);
        String googleProductId = googlePlayInfo.getPayAppId();
        //将googleProductId 缓存起来
        kv.encode("GOOGLE_BILLING_CURRENT_SKU", googleProductId);

        // The product type defaults to a one-time in-app product; only the subscription flag
        // switches it to SUBS.
        String productType = BillingClient.ProductType.INAPP;
        if (googlePlayInfo.isSubscribe()) {
            productType = BillingClient.ProductType.SUBS;
        }

        ParamOrderBean orderBean = new ParamOrderBean();
        orderBean.setGoodId(googleProductId);
        // The amount string must hold a whole number, e.g. "999"; anything Long.parseLong cannot
        // parse throws here, before the purchase flow starts.
        orderBean.setMoney(Long.parseLong(data.getZfMn()));
        orderBean.setAmountType(result.getData().getCurrency());
        ConstantUtils.payParams = orderBean;
        CommonUtils.aliYunSls_getOrderSuccess(listener.adapter.activity, "charge", orderId, "", orderBean.getAmountType(), ConstantUtils.payParams.getMoney() + "");

        // This is called last, after every cache write and payParams, so those values are in place
        // when the flow begins.
        BillingManger.getInstance().startPurchaseFlow(orderId, "", googleProductId, productType);

        listener.holder.payText.setTextColor(GetResUtils.getColor(listener.adapter.activity, "repurchase_paid"));
    }
}
