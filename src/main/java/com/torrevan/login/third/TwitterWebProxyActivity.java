/*
 * Receives the browser's redirect back into the app, passes its intent to
 * TwitterLoginUtil.setActivityResult and closes itself at once. A fresh TwitterLoginUtil works
 * here only because the login state lives in static fields set by the earlier autoMaticallLogin
 * call.
 */
package com.torrevan.login.third;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Web跳转代理类
 */
public class TwitterWebProxyActivity extends Activity {

    /**
     * 登录请求类型判断 API
     */
    public static final int LAUNCH_TYPE_API = 0;

    /**
     * 登录请求类型判断 View
     */
    public static final int LAUNCH_TYPE_VIEW = 1;

    /**
     * 登录请求类型判断 Auth
     */
    public static final int LAUNCH_TYPE_AUTH = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("GOOGLEWEBAUTH", MODE_PRIVATE);
        int launchType = preferences.getInt("LAUNCH_TYPE", LAUNCH_TYPE_API);
        //浏览器回跳时把授权结果交给登录逻辑
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            // The request and result codes are not checked by setActivityResult; only the intent's
            // state and code matter.
            new TwitterLoginUtil().setActivityResult(2002002, 0, getIntent());
        }
        // Always finishes, so a launch with any other action simply closes.
        finish();
    }

}
