/*
 * Connects the SDK's web pages to native code. The base bridge is built from the global token,
 * service URL and user name, and bottomButtonCall reacts to the page codes the pages report. One
 * listener object supplies both the JS interface and the member-id callback, so both fields always
 * refer to the same object.
 */
package com.torrevan.logic.pay;

import android.app.Activity;

import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.configs.Global;

import norvazo.MemberIdListener;
import wendu.dsbridge.DWebView;

/**
 * Bridge of the SDK's web pages (account center, pay, bind pages). The page reports each page it
 * shows through uiPageAppear: codes 1102 and 1103 go to setMemberId (tool bar on or off), 1101
 * (token expired) goes to updataNoticeView on the UI thread.
 */
public class JSbridge extends JSBridgeBase {

    private final Activity mActivity;
    private final JSBridgeBase.JSInterface mJSInterface;
    private final MemberIdListener mMemberListener;

    public <T extends JSBridgeBase.JSInterface & MemberIdListener> JSbridge(Activity activity, DWebView webView, T listener, String userId) {
        super(activity, Global.USER_TOKEN, Global.serviceUrl, userId, Global.USER_NAME);
        this.mActivity = activity;
        this.mJSInterface = listener;
        this.mMemberListener = listener;
    }

    @Override
    public void bottomButtonCall(String pageCode) {
        // Codes 1102 and 1103 are passed on unchanged as the member id. Any code other than these
        // and 1101 is ignored.
        if ("1102".equals(pageCode) || "1103".equals(pageCode)) {
            mMemberListener.setMemberId(pageCode);
        } else if ("1101".equals(pageCode)) {
            // updataNoticeView updates views, so it is posted to the activity's UI thread, where
            // Android requires view changes to run.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJSInterface.updataNoticeView(1101);
                }
            });
        }
    }
}
