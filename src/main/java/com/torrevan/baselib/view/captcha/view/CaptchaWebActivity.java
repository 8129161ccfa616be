/*
 * Shows a captcha page in a WebView. onCreate inflates the layout, registers the activity with
 * CaptchaSupport.CaptchaManager and configures the WebView with a CaptchaJsBridge exposed to
 * JavaScript as JsToAndroidUtil. It then loads the asset cindex.html, with its $appid$ placeholder
 * filled from CaptchaLimitingManager. If the asset or the app id is missing, the activity finishes
 * instead of showing a page. The back key is swallowed, so the user cannot dismiss the page that
 * way.
 */
package com.torrevan.baselib.view.captcha.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import jsbridge.CaptchaJsBridge;

import com.torrevan.baselib.https.base.CaptchaSupport;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

public class CaptchaWebActivity extends AppCompatActivity {

    public WebView webView;
    public Activity activity;

    public CaptchaJsBridge jsBridge = null;

    /**
     * This must run after webView is found and activity is set, because it reads webView and hands
     * activity to the bridge. The later LOAD_NO_CACHE call replaces the earlier
     * LOAD_CACHE_ELSE_NETWORK, so pages are not served from cache.
     */
    public final void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //运行加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        jsBridge = new CaptchaJsBridge(activity, webView);
        webView.addJavascriptInterface(jsBridge, "JsToAndroidUtil");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API level O exactly, no orientation is requested. On every other level the activity
        // follows the orientation of the activity beneath it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        setContentView(GetResUtils.getLayoutId(this, "captcha_tencent"));
        activity = this;
        CaptchaSupport.CaptchaManager.getInstance().setCaptchaView(this);
        webView = findViewById(GetResUtils.getId(this, "captcha_tencent_webview"));
        //允许JS脚本运行
        initWebSettings();
        // An empty result covers three cases: an unreadable asset, an empty app id, or HTML
        // without the placeholder. All three end the activity here.
        String alteredHtml = loadCaptchaHtml();
        if (TextUtils.isEmpty(alteredHtml)) {
            finish();
            return;
        }
        webView.loadDataWithBaseURL(null, alteredHtml, "text/html", "utf-8", null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the captcha open until the page or the bridge closes it.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public final String loadCaptchaHtml() {
        String htmlStr = AndroidSystemUtils.getAssetFileToString(activity, "cindex.html");
        if (TextUtils.isEmpty(htmlStr)) {
            return "";
        }
        String alteredHtml = "";
        // Only HTML that contains $appid$ is returned. Without the placeholder, alteredHtml stays
        // empty.
        if (htmlStr.contains("$appid$")) {
            if (TextUtils.isEmpty(CaptchaLimitingManager.getInstance().getCaptchaAppId())) {
                finish();
                return "";
            }
            alteredHtml = htmlStr.replace("$appid$", CaptchaLimitingManager.getInstance().getCaptchaAppId());
        }
        return alteredHtml;
    }

}
