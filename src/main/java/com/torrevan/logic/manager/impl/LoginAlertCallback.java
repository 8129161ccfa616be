/*
 * Chains the pre-login announcement into the login view. The status code and message are only
 * logged, so neither an error nor a dismissed announcement can stop loginByViewDirect from being
 * called with the stored activity and game callback.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.login.bean.response.LoginResult;

/**
 * Used by doLoginView: once the before-login announcement has been processed, whatever its
 * status, the login goes on through loginByViewDirect.
 */
public class LoginAlertCallback implements Announcement.ProcessListener {
    public final ApiSDKManager manager;
    public final Activity activity;
    public final IGameCallBack<LoginResult> callBack;

    public LoginAlertCallback(ApiSDKManager manager, Activity activity, IGameCallBack<LoginResult> callBack) {
        this.manager = manager;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void announcementStateListener(int statusCode, String statusMessage) {
        LogUtils.i("BEFORE_SDK_LOGIN code : " + statusCode + " , msg : " + statusMessage);
        // Runs on whatever thread the announcement reports from; this class does no thread
        // switching.
        manager.loginByViewDirect(activity, callBack);
    }
}
