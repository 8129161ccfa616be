/*
 * Google sign-in. GoogleSignIn's answer goes to onSignIn, and the credential and web variants
 * inherit this login and its request code unchanged.
 */
package com.torrevan.login.third;

import android.app.Activity;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class GoogleLoginUtil extends SignInLoginUtil {
    private static final int GOOGLELOGINCODE = 2002001;

    public GoogleLoginUtil() {
        super(GOOGLELOGINCODE, "google");
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        GoogleSignIn.signIn(activity, (userId, token) -> onSignIn(activity, loginCallBack, userId, token));
    }
}
