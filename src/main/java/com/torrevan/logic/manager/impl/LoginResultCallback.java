/*
 * Wraps the game's login listener so the listener always runs on the UI thread of the stored
 * activity, whatever thread the result came from. runOnUiThread runs the Runnable at once when
 * already on that thread and otherwise posts it. The parameters are final so the anonymous
 * Runnables can capture them.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.logic.login.bean.response.LoginResult;

/**
 * The login callback LoginManager reports to: hands each result to the game's listener on the UI
 * thread of the activity given to doInit.
 */
public class LoginResultCallback implements IGameCallBack<LoginResult> {
    public final Activity activity;
    public final IGameCallBack<LoginResult> listener;

    public LoginResultCallback(Activity activity, IGameCallBack<LoginResult> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final LoginResult result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public void onFailure(final int code, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, msg);
            }
        });
    }
}
