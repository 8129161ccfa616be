/*
 * Receives a login plugin's outcome: user id and token on success, code and message on failure,
 * plus data and privacy notices.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;

/**
 * What a login plugin (ILoginInterface) reports back.
 */
public interface ILoginCallBack {
    void OAuthSuccess(Activity activity, String userID, String userToken);

    void OAuthFailed(int code, String msg);

    void dataSubmit(String msg);

    void privacyCheck(boolean check);
}
