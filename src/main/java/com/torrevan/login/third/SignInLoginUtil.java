/*
 * Shared base for platform sign-ins. It holds a request code and a platform name, returns true
 * from init and leaves the other login hooks empty. Subclasses call onSignIn to turn a platform's
 * answer into the login callback.
 */
package com.torrevan.login.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;

/**
 * A platform's sign-in that answers with the user and a token (none when the player cancelled);
 * LoginManager hands the token to that platform's server login.
 */
public abstract class SignInLoginUtil implements ILoginInterface {
    private final int requestCode;
    private final String name;

    protected SignInLoginUtil(int requestCode, String name) {
        this.requestCode = requestCode;
        this.name = name;
    }

    @Override
    public boolean init(Application context) {
        // There is nothing to set up, so init always reports success.
        return true;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void setCustomParams(String params) {

    }

    /**
     * Empty, so activity results are ignored; subclasses get their answer through their own
     * sign-in callbacks.
     */
    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onSignIn(Activity activity, ILoginCallBack loginCallBack, String userId, String token) {
        // Only a null token counts as a cancel. userId is not checked, and an empty token still
        // goes to OAuthSuccess.
        if (token == null) {
            loginCallBack.OAuthFailed(-1, name + " login cancel");
            return;
        }
        loginCallBack.OAuthSuccess(activity, userId, token);
    }

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo thirdPartUserInfo) {

    }

    @Override
    public void onDestroy() {

    }
}
