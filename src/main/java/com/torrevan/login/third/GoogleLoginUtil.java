package com.torrevan.login.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class GoogleLoginUtil implements ILoginInterface {
    private static final int GOOGLELOGINCODE = 2002001;

    @Override
    public boolean init(Application context) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return GOOGLELOGINCODE;
    }

    @Override
    public void setCustomParams(String params) {

    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        GoogleSignIn.signIn(activity, (userId, token) -> {
            if (token == null) {
                loginCallBack.OAuthFailed(-1, "google login cancel");
                return;
            }
            loginCallBack.OAuthSuccess(activity, userId, token);
        });
    }

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo thirdPartUserInfo) {

    }

    @Override
    public void onDestroy() {

    }
}
