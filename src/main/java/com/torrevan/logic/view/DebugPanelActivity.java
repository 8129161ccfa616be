/*
 * Shows a text snapshot of global SDK state, taken once in onCreate. Later changes appear only
 * after the activity is created again.
 */
package com.torrevan.logic.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torrevan.logic.configs.Global;

/**
 * 调试面板：显示 SDK 当前的初始化与登录状态。
 */
public class DebugPanelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Values are concatenated as they are, so an unset object value prints as the text null.
        textView.setText("init: " + Global.isInitSuccess
                + "\nuniqueAppId: " + Global.uniqueAppId
                + "\npackage: " + Global.APP_PACKAGE_NAME
                + "\nuserId: " + Global.USER_ID
                + "\ntourist: " + Global.isTouristLogin);
        setContentView(textView);
    }
}
