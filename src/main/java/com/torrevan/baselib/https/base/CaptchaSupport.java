/*
 * Wraps CaptchaLimitingManager in a singleton so that requests can show the captcha page, receive
 * its answer as a RequestLimit and close the page. The order is setCaptchaListener, then
 * showCaptcha. The page registers itself through setCaptchaView when it opens, and dismissCaptcha
 * finishes it and clears the reference.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.content.Context;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import java.util.Map;

/**
 * The captcha HttpManger asks for on codes 6001/6002, shown by CaptchaLimitingManager's
 * CaptchaWebActivity. Its page answers through CaptchaLimitingManager's JSAndrCallBack with ret
 * and the params ticket and randstr.
 */
public class CaptchaSupport {

    public static class CaptchaManager {
        private static final CaptchaManager instance = new CaptchaManager();

        private Activity captchaView;

        public static CaptchaManager getInstance() {
            return instance;
        }

        public void showCaptcha(Context context, int code) {
            // Every code opens the same captcha page.
            CaptchaLimitingManager.getInstance().showCaptchaWeb(context);
        }

        public void setCaptchaListener(final CaptchaListener listener) {
            // Each call replaces the callback held by CaptchaLimitingManager, so only the latest
            // listener gets the answer.
            CaptchaLimitingManager.getInstance().setJSAndrCallBack(new CaptchaLimitingManager.JSAndrCallBack() {
                @Override
                public void result(int ret, Map<String, String> param) {
                    // ret becomes a string, so 0 becomes "0"; a missing ticket or randstr param
                    // becomes null.
                    listener.onCaptchaResult(new RequestLimit(String.valueOf(ret), param.get("ticket"), param.get("randstr")));
                }
            });
        }

        /**
         * Set by CaptchaWebActivity when it opens.
         */
        public void setCaptchaView(Activity activity) {
            captchaView = activity;
        }

        /**
         * The open captcha page, or null.
         */
        public Activity getCaptchaView() {
            return captchaView;
        }

        public void dismissCaptcha() {
            // Needs an open page registered through setCaptchaView; clearing the field afterwards
            // makes getCaptchaView report null.
            captchaView.finish();
            captchaView = null;
        }

        public interface CaptchaListener {
            void onCaptchaResult(RequestLimit requestLimit);
        }
    }
}
