/*
 * onCaptchaResult runs when the page calls it through the JavaScript interface. It parses the
 * page's JSON, forwards ret and the two strings to CaptchaLimitingManager's callback, and then
 * finishes the activity.
 */
package jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Added to the captcha page as "JsToAndroidUtil". The page calls onCaptchaResult with
 * {"ret":0,"ticket":"...","randstr":"..."} (ret 0 passed, 2 closed by the user); the result goes to
 * CaptchaLimitingManager's JSAndrCallBack with "ticket" and "randstr" in the map, and the page
 * closes.
 */
public class CaptchaJsBridge {

    private final Activity mActivity;

    public CaptchaJsBridge(Activity activity, WebView webView) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void onCaptchaResult(String result) {
        // Defaults to 2, so text that is not JSON, or JSON without ret, is handled like a captcha
        // the user closed. When parsing fails the map stays empty.
        int ret = 2;
        Map<String, String> param = new HashMap<>();
        try {
            JSONObject json = new JSONObject(result);
            ret = json.optInt("ret", 2);
            // A missing field goes in as an empty string through optString.
            param.put("ticket", json.optString("ticket"));
            param.put("randstr", json.optString("randstr"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no callback registered the result is dropped, but the activity still finishes.
        if (CaptchaLimitingManager.getInstance().getJSAndrCallBack() != null) {
            CaptchaLimitingManager.getInstance().getJSAndrCallBack().result(ret, param);
        }
        mActivity.finish();
    }
}
