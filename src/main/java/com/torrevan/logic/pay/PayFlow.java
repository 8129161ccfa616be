/*
 * Starts a payment in three steps: the game's order is copied into the shared
 * ConstantUtils.payParams, the server's payInit call picks a pay type, and the channel registered
 * for that type carries on with the order. Every failure along the way ends in a single call to
 * the caller's listener with a code and a message. When a channel is found, the listener is handed
 * to it and the channel reports the outcome itself.
 */
package com.torrevan.logic.pay;

import android.app.Activity;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.billing.PayChannel;

import app.net.api.HwApiClient;

public class PayFlow {

    /**
     * Keeps the order in ConstantUtils.payParams, asks the server which pay type takes it
     * (payInit), records that type in Global.CURRENTPAYTYPE and hands the order to the channel
     * registered under it.
     */
    public static void startPay(final Activity activity, final PayParams.PreOrderParamBean preOrderParam, final PayManager.PayCallBackListener listener) {
        // The channels and the receipt reports read and update these shared values.
        ParamOrderBean payParams = new ParamOrderBean();
        payParams.setCpOrderId(preOrderParam.getCpOrderId());
        payParams.setGoodId(preOrderParam.getGoodId());
        payParams.setMoney(preOrderParam.getMoney());
        payParams.setAmountType(preOrderParam.getCurrency());
        // Set before payInit goes out, so the shared values already hold this order when the
        // channel starts. A second startPay overwrites them.
        ConstantUtils.payParams = payParams;

        HwApiClient.getInstance().payInit(activity, preOrderParam, new GsonCallback<ResultBean<PayInitBean>>() {
            @Override
            public void onFinish(ResultBean<PayInitBean> bean) {
                // A finished call whose data is null ends the payment with the server's own code
                // and message.
                if (bean.getData() == null) {
                    listener.onPayListener(bean.getCode(), bean.getMsg());
                    return;
                }
                Global.CURRENTPAYTYPE = bean.getData().getPayType();
                // getChannel registers the channels on first use, so this works even if
                // PayUtils.init was never called.
                PayChannel channel = PayUtils.getChannel(activity, Global.CURRENTPAYTYPE);
                if (channel == null) {
                    listener.onPayListener(PayManager.GOOGLEFAILEDCODE, "unsupported pay type " + Global.CURRENTPAYTYPE);
                    return;
                }
                channel.pay(activity, preOrderParam, listener);
            }

            @Override
            public void onFailure(ResultBean<PayInitBean> bean) {
                // A failure can arrive with no response at all. In that case the fixed failure
                // code is reported with "pay init error".
                if (bean == null) {
                    listener.onPayListener(PayManager.GOOGLEFAILEDCODE, "pay init error");
                } else {
                    listener.onPayListener(bean.getCode(), bean.getMsg());
                }
            }
        });
    }
}
