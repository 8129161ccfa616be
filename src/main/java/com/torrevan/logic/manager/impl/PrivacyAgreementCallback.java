/*
 * Handles the reply to the privacy agreement request made before SDK init. A failed request goes
 * to the host's init callback, and a null error becomes code -1. A reply with no forced alert
 * starts init at once, without storing the consent flag. A forced alert runs on the UI thread
 * through ForceAlertRunnable.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.logic.login.bean.response.PrivacyTextBean;

public class PrivacyAgreementCallback implements GsonCallback<ResultBean<PrivacyTextBean>> {
    public final Activity activity;
    public final boolean debug;
    public final IGameCallBack callBack;
    public final ApiSDKManager manager;

    public PrivacyAgreementCallback(ApiSDKManager manager, Activity activity, boolean debug, IGameCallBack callBack) {
        this.manager = manager;
        this.activity = activity;
        this.debug = debug;
        this.callBack = callBack;
    }

    @Override
    public void onFailure(ResultBean<PrivacyTextBean> error) {
        if (error == null) {
            callBack.onFailure(-1, "result is null");
            return;
        }
        callBack.onFailure(error.getCode(), error.getMsg());
    }

    @Override
    public void onFinish(ResultBean<PrivacyTextBean> result) {
        // Consent is not saved on this path, so the request is made again at the next doInit.
        PrivacyTextBean privacyText = result.getData();
        if (!privacyText.isForceAgreementAlert()) {
            //不需要弹窗
            manager.init(activity, debug, callBack);
            return;
        }
        activity.runOnUiThread(new ForceAlertRunnable(this, privacyText));
    }
}
