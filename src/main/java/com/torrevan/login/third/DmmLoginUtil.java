/*
 * DMM sign-in. The base class receives this platform's request code and name, and DMM's login
 * answer passes its user id and token to onSignIn.
 */
package com.torrevan.login.third;

import android.app.Activity;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.dmm.games.api.opensocial.DmmGamesLoginApi;

public class DmmLoginUtil extends SignInLoginUtil {
    private static final int DMMLOGINCODE = 2002006;

    public DmmLoginUtil() {
        super(DMMLOGINCODE, "dmm");
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        DmmGamesLoginApi.login(activity, (userId, token) -> onSignIn(activity, loginCallBack, userId, token));
    }
}
