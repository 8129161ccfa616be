/*
 * LINE sign-in. LineLoginApi.login returns a user id and a token, and onSignIn turns them into
 * success or, when there is no token, a cancel failure.
 */
package com.torrevan.login.third;

import android.app.Activity;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.linecorp.linesdk.auth.LineLoginApi;

public class LineLoginUtil extends SignInLoginUtil {
    private static final int LINELOGINCODE = 2002005;

    public LineLoginUtil() {
        super(LINELOGINCODE, "line");
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        LineLoginApi.login(activity, (userId, token) -> onSignIn(activity, loginCallBack, userId, token));
    }
}
