/*
 * Passes the token, server URL and user id held in ConstantUtils to JSBridgeBase when the bridge
 * is built, and overrides bottomButtonCall to react to one page code. Other page codes are ignored
 * here.
 */
package jsbridge;

import android.app.Activity;

import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import wendu.dsbridge.DWebView;

/**
 * Bridge of the customer service page. It hands the page the token and service URL that
 * CaptchaLimitingManager keeps; page code 1101 (token expired) goes to updataNoticeView on the UI
 * thread.
 */
public class ServiceJsBridge extends JSBridgeBase {

    private final Activity mActivity;
    private final JSBridgeBase.JSInterface mJSInterface;

    public ServiceJsBridge(Activity activity, DWebView webView, JSBridgeBase.JSInterface jsInterface) {
        // The values are read once, when the bridge is built. String.valueOf turns the numeric
        // user id into its decimal text for the base constructor.
        super(activity, ConstantUtils.USER_TOKEN, ConstantUtils.SERVER_URL, String.valueOf(ConstantUtils.USER_ID), null);
        this.mActivity = activity;
        this.mJSInterface = jsInterface;
    }

    @Override
    public void bottomButtonCall(String pageCode) {
        // The constant comes first in equals, so a null page code is simply ignored.
        if ("1101".equals(pageCode)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJSInterface.updataNoticeView(1101);
                }
            });
        }
    }
}
