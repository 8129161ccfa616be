/*
 * Facebook sign-in through LoginManager.logIn. The user id and token it returns go to onSignIn,
 * which treats a null token as a cancel.
 */
package com.torrevan.login.third;

import android.app.Activity;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.facebook.login.LoginManager;

public class FacebookLoginUtil extends SignInLoginUtil {
    private static final int FACEBOOKLOGINCODE = 2002003;

    public FacebookLoginUtil() {
        super(FACEBOOKLOGINCODE, "facebook");
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        LoginManager.logIn(activity, (userId, token) -> onSignIn(activity, loginCallBack, userId, token));
    }
}
