/*
 * Hosts a full-screen DWebView for a service page, with a toolbar for back, forward, refresh and
 * returning to the game. onCreate loads ConstantUtils.SERVER_URL only when both it and USER_TOKEN
 * are set. Otherwise it builds a fallback URL whose path ends in a Base64 JSON payload describing
 * the device as a user. URLs containing display_mode are parsed into a WebViewPositionBean that
 * sets the orientation and whether and where the toolbar sits. Connection failures switch to a
 * bundled local page, and the ServiceJsBridge calls updataNoticeView to show or hide the
 * token-expired overlay.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jsbridge.ServiceJsBridge;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import wendu.dsbridge.DWebView;

public class ServiceUrlActivity extends BaseActivity implements View.OnClickListener, JSBridgeBase.JSInterface {

    public DWebView webView;
    public Context context;

    public LinearLayout bottomBarLayout;
    public ImageView backButton;
    public ImageView forwardButton;
    public ImageView refreshImage;
    public LinearLayout backGameLayout;

    public FrameLayout tokenExpiredLayout;
    /**
     * barHidden is written by applyPosition and read by the error handler to choose which local
     * page to show.
     */
    public boolean barHidden;

    /**
     * fallbackUrl is set only when onCreate has to build the URL. Refresh reuses it, so the same
     * generated identity is sent again.
     */
    public String fallbackUrl;

    public ServiceJsBridge jsBridge;
    /**
     * positionBean is final and null, so the applyPosition call in onCreate returns at once.
     * Layout changes come only from display_mode URLs seen later.
     */
    public final WebViewPositionBean positionBean = null;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onClick(View view) {
        // Back to game simply finishes. Because onKeyDown consumes the back key, this is the way
        // out of the page.
        if(view == backGameLayout){
            finish();
        }
        else if(view == backButton) {
            // navigateHistory runs before goBack, so the display_mode layout of the page being
            // returned to is applied from its URL.
            if(webView.canGoBack()) {
                navigateHistory(webView, true);
                webView.goBack();
            }
        } else if(view == forwardButton) {
            if(webView.canGoForward()) {
                navigateHistory(webView, false);
                webView.goForward();
            }
        } else if(view == refreshImage) {
            // Refresh mirrors onCreate. With a missing server URL or token and a fallback already
            // built, it reloads the fallback. Otherwise it reloads SERVER_URL, which
            // loadUrlIfOnline skips if empty.
            if (TextUtils.isEmpty(ConstantUtils.SERVER_URL) || TextUtils.isEmpty(ConstantUtils.USER_TOKEN)) {
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    loadUrlIfOnline(fallbackUrl);
                    return;
                }
            }
            loadUrlIfOnline(ConstantUtils.SERVER_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        setContentView(GetResUtils.getLayoutId(this, "edf_service_url_layout"));
        webView = findViewById(GetResUtils.getId(this, "service_center_webview"));
        tokenExpiredLayout = findViewById(GetResUtils.getId(this, "service_tokenExpired"));
        bottomBarLayout = findViewById(GetResUtils.getId(this,"login_user_web_ll"));
        backButton = findViewById(GetResUtils.getId(this,"login_user_web_back"));
        backButton.setOnClickListener(this);
        forwardButton = findViewById(GetResUtils.getId(this,"login_user_web_forward"));
        forwardButton.setOnClickListener(this);
        refreshImage = findViewById(GetResUtils.getId(this,"login_user_web_refresh"));
        refreshImage.setOnClickListener(this);
        backGameLayout = findViewById(GetResUtils.getId(this,"login_user_web_back_game"));
        backGameLayout.setOnClickListener(this);

        applyPosition(positionBean);

        // initWebView needs webView, backButton and forwardButton already bound, since its
        // callbacks use them.
        initWebView();
        String url = "";
        // Both values must be non-empty to load the server URL. For example, SERVER_URL set but
        // USER_TOKEN empty still takes the fallback path.
        if (TextUtils.isEmpty(ConstantUtils.SERVER_URL) || TextUtils.isEmpty(ConstantUtils.USER_TOKEN)) {
            fallbackUrl = buildServiceUrl();
            if (!TextUtils.isEmpty(fallbackUrl)) {
                url = fallbackUrl;
            }
        } else {
            url = ConstantUtils.SERVER_URL;
        }
        // If no URL is available, the WebView stays blank until refresh is tapped.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public final String buildServiceUrl() {
        // Without a device id, a random UUID is used as both username and nick_name, so each such
        // call produces a different identity.
        String deviceId = ConstantUtils.DEVICE_ID;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }

        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("username", deviceId);
        userInfo.put("vipLevel", 1);
        userInfo.put("nick_name", deviceId);

        Map<String, Object> gameInfo = new HashMap<>();
        // The game fields, vipLevel, visitChannel and comeFrom are fixed literals sent as given.
        gameInfo.put("id", 182);
        gameInfo.put("game_name", "虚拟游戏");
        gameInfo.put("game_logogram", "xnyx");

        Map<String, Object> payload = new HashMap<>();
        payload.put("userInfo", userInfo);
        payload.put("gameInfo", gameInfo);
        payload.put("visitChannel", 7);
        payload.put("comeFrom", 3);

        // Gson serialises the nested maps as JSON objects. Because these are HashMaps, the key
        // order in the JSON is not fixed.
        String jsonStr = new Gson().toJson(payload);
        String base64 = "";
        try {
            // The JSON is UTF-8 encoded, Base64 encoded with Base64.DEFAULT and appended directly
            // to the base URL. If encoding throws, the URL ends with the bare path.
            base64 = Base64.encodeToString(jsonStr.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // IS_DEBUG picks between the test and production hosts. Both use the same path, ending in
        // info/.
        String baseUrl = ConstantUtils.IS_DEBUG
                ? "https://support.test.example/wap/PlayerWap/index/display_mode/15/info/"
                : "https://support.example/wap/PlayerWap/index/display_mode/15/info/";
        return baseUrl + base64;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.clearCache(true);
            // Empty HTML replaces the current page and the history is cleared before the view is
            // detached from its parent and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
            // 注意：webview一定要先销毁后，在退出结束activity
        }
        super.onDestroy();
    }

    public final void initWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // This second cache-mode call overrides the first, so pages load without the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        jsBridge = new ServiceJsBridge(this,webView,this);
        // The bridge is registered with a null namespace, which places its methods in DSBridge's
        // default namespace.
        webView.addJavascriptObject(jsBridge, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only host lookup, connect and timeout errors trigger the local fallback; other
                // errors leave the failed page as it is. index2.html is used when the toolbar is
                // hidden, index.html otherwise.
                if(errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        ||errorCode == WebViewClient.ERROR_CONNECT
                        ||errorCode == WebViewClient.ERROR_TIMEOUT
                ) {
                    view.loadUrl("about:blank");
                    if (isBarHidden(ServiceUrlActivity.this)) {
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    } else {
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing display_mode re-applies orientation and toolbar layout before
                // it loads. Returning true after view.loadUrl keeps every navigation inside this
                // WebView.
                if(url.contains("display_mode")) {
                    WebViewPositionBean positionBean = AndroidSystemUtils.setDisplayModeValue(url);
                    applyPositionBean(ServiceUrlActivity.this,positionBean);
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Icons are updated only at 100 percent, once canGoBack and canGoForward reflect
                // the finished page. The grey variants mark a direction with no history.
                if(newProgress == 100) {
                    if(webView.canGoBack()) {
                        backButton.setImageResource(GetResUtils.getDrawableId(resolveContext(ServiceUrlActivity.this), "web_back"));
                    } else {
                        backButton.setImageResource(GetResUtils.getDrawableId(resolveContext(ServiceUrlActivity.this), "web_back_grey"));
                    }
                    if(webView.canGoForward()) {
                        forwardButton.setImageResource(GetResUtils.getDrawableId(resolveContext(ServiceUrlActivity.this), "web_forward"));
                    } else {
                        forwardButton.setImageResource(GetResUtils.getDrawableId(resolveContext(ServiceUrlActivity.this), "web_forward_grey"));
                    }
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
    }


    public final void loadUrlIfOnline(String url) {
        // When offline, a toast with the logic_network_disconnect string is shown and nothing
        // loads. An empty url is skipped silently.
        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "logic_network_disconnect")));
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public final void applyPosition(WebViewPositionBean positionBean) {
        // A null bean leaves both orientation and layout untouched.
        if(positionBean == null) {
            return;
        }
        // Any orientation value other than portrait becomes plain landscape.
        if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == positionBean.getScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Orientation is applied even before the toolbar is bound, but the layout changes below
        // need the toolbar.
        if(bottomBarLayout == null) {
            return;
        }

        // Only the value 1 shows the toolbar. Every other value hides it and sets barHidden.
        if(1 == positionBean.getWebUtilsBarVisible()) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            barHidden = false;
        } else {
            bottomBarLayout.setVisibility(View.GONE);
            barHidden = true;
        }

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Position 0 pins the toolbar to the top with the WebView below it. Any other value pins
        // it to the bottom with the WebView above. An anchor of 0 clears the opposite rule.
        if(positionBean.getWebUtilsBarPosition() == 0) {
            //位于顶部
            barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webParams.addRule(RelativeLayout.ABOVE, 0);
            webParams.addRule(RelativeLayout.BELOW, GetResUtils.getId(this, "login_user_web_ll"));
        } else {
            //位于底部
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webParams.addRule(RelativeLayout.BELOW, 0);
            webParams.addRule(RelativeLayout.ABOVE, GetResUtils.getId(this, "login_user_web_ll"));
        }

        bottomBarLayout.setLayoutParams(barParams);
        // These fresh params replace whatever the layout file set, so both views' earlier rules
        // are discarded.
        webView.setLayoutParams(webParams);
    }

    public final void navigateHistory(WebView webView, boolean goBack) {
        try {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();

            if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
                // The neighbour is read at the current index minus or plus one; for example, index
                // 2 going back reads item 1. A null item is skipped, and any exception is caught
                // and printed.
                int index = webBackForwardList.getCurrentIndex();
                WebHistoryItem currentItem = goBack ?
                        webBackForwardList.getItemAtIndex(index - 1)
                        : webBackForwardList.getItemAtIndex(index + 1);

                if(currentItem != null) {
                    String url = currentItem.getUrl();
                    if(url.contains("display_mode")) {
                        WebViewPositionBean positionBean = AndroidSystemUtils.setDisplayModeValue(url);
                        applyPosition(positionBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The static helpers below let the anonymous WebView clients reach this activity's context,
     * its position logic and the bar state.
     */
    public static Context resolveContext(ServiceUrlActivity activity) {
        return activity.context;
    }

    public static void applyPositionBean(ServiceUrlActivity activity, WebViewPositionBean bean) {
        activity.applyPosition(bean);
    }

    public static ImageView getBackButton(ServiceUrlActivity activity) {
        return activity.backButton;
    }

    public static ImageView getForwardButton(ServiceUrlActivity activity) {
        return activity.forwardButton;
    }

    @Override
    public void updataNoticeView(int code) {

        // Code 1101 shows the token-expired overlay; every other code hides it.
        if (1101 == code) {
            tokenExpiredLayout.setVisibility(View.VISIBLE);
        } else {
            tokenExpiredLayout.setVisibility(View.GONE);
        }
    }


    public static boolean isBarHidden(ServiceUrlActivity activity) {
        return activity.barHidden;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the WebView does not go back and the activity stays open.
        // The toolbar's back and back-to-game buttons provide both actions.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
