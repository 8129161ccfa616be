/*
 * Lifecycle of a login plugin: init with the application, which reports success as a boolean,
 * optional custom params, then automatic login reporting through ILoginCallBack. getRequestCode
 * and setActivityResult let the host hand activity results to the plugin, and onDestroy ends it.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * A login way (account view, third-party sign-in) as the SDK drives it.
 */
public interface ILoginInterface {
    boolean init(Application application);

    int getRequestCode();

    void setCustomParams(String params);

    void setActivityResult(int requestCode, int resultCode, Intent data);

    void autoMaticallLogin(Activity activity, ILoginCallBack callBack);

    void getThirdTypeUserInfo(IThirdPartUserInfo userInfo);

    void onDestroy();
}
