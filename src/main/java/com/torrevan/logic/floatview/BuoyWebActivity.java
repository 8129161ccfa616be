/*
 * Web page for the floating ball's main view: start passes the URL as the loadUrl extra, and
 * onCreate builds a WebView in code and loads that URL.
 */
package com.torrevan.logic.floatview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 浮标页面：在 SDK 内打开悬浮球的主界面地址。
 */
public class BuoyWebActivity extends Activity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, BuoyWebActivity.class);
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript and DOM storage are on so pages that script or use localStorage work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("loadUrl"));
    }
}
