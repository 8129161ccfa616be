package com.torrevan.login.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.dmm.games.api.opensocial.DmmGamesLoginApi;

public class DmmLoginUtil implements ILoginInterface {
    private static final int DMMLOGINCODE = 2002006;

    @Override
    public boolean init(Application context) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return DMMLOGINCODE;
    }

    @Override
    public void setCustomParams(String params) {

    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        DmmGamesLoginApi.login(activity, (userId, token) -> {
            if (token == null) {
                loginCallBack.OAuthFailed(-1, "dmm login cancel");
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
