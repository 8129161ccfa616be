/*
 * Huawei account sign-in. The request code and name go to the base class, and
 * AccountAuthManager.signIn's user id and token pass to onSignIn, where a null token ends in
 * OAuthFailed.
 */
package com.torrevan.login.third;

import android.app.Activity;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.huawei.hms.support.account.AccountAuthManager;

public class HuaweiLoginUtil extends SignInLoginUtil {
    private static final int HUAWEILOGINCODE = 2002004;

    public HuaweiLoginUtil() {
        super(HUAWEILOGINCODE, "huawei");
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        AccountAuthManager.signIn(activity, (userId, token) -> onSignIn(activity, loginCallBack, userId, token));
    }
}
