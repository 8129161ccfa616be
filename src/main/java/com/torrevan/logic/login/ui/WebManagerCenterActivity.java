/*
 * Hosts an in-app web page, used for login, account and payment screens, in a DWebView with a
 * toolbar of back, forward, refresh and return buttons. onCreate reads the loadUrl, data and isPay
 * extras and derives a WebViewPositionBean from the URL that sets screen orientation and toolbar
 * placement. initView then binds the views, and showWebSettings configures the web view, registers
 * the JS bridge and clients, and loads the first page. The WebViewClient routes each navigation by
 * scheme and by the "outside" query parameter, either into the web view or out to other
 * activities, while FileChromeClient updates the toolbar icons and connects file pickers through
 * onActivityResult. mLoadUrlStr tracks the page that refresh, rotation rebuilds and history moves
 * reload or reapply display mode from. In payment mode the back key, rotation handling and icon
 * updates are skipped, and leaving asks for confirmation.
 */
package com.torrevan.logic.login.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidBug5497Workaround;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.dialog.LoadingDialog;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.pay.JSbridge;
import com.safedk.android.utils.Logger;

import app.net.api.ApiPaths;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenlarex.LoginUtils;

import norvazo.MemberIdListener;
import norvazo.TipDialog;

import wendu.dsbridge.DWebView;

public class WebManagerCenterActivity extends BaseActivity
        implements View.OnClickListener, JSBridgeBase.JSInterface, MemberIdListener {
    /**
     * Orientation and toolbar layout parsed from a URL's display_mode by AndroidSystemUtils,
     * applied through setWebViewPosition; null until onCreate parses the launch URL.
     */
    public WebViewPositionBean webViewPositionBean = null;
    /**
     * Site base sent as the Referer header to the payment host, and compared against http(s) links
     * to decide whether to hide the progress bar.
     */
    public String referer = ApiPaths.BASE_URL;
    /**
     * At most one dialog exists, because showLoading always cancels the previous one before
     * creating a new one.
     */
    public LoadingDialog loadingDialog = null;
    public LinearLayout mWebBarLayoutLl;
    public ImageView mWebBackIbt;
    public ImageView mWebForwardIbt;
    public ImageView mWebRefreshIbt;
    public LinearLayout mWebBackGameLl;
    public String fallbackUrl;
    /**
     * The launch URL, kept unchanged so getBackForwardUrl can restore the first page's display
     * mode.
     */
    public String initialUrl;
    /**
     * URL that refresh and rotation reload; replaced on display_mode navigations and history
     * moves.
     */
    public String mLoadUrlStr;
    /**
     * Query string that setWebviewLoadUrl appends after a "?".
     */
    public String mData;
    /**
     * Payment mode from the isPay extra; blocks the back key, skips rotation rebuilds and icon
     * updates, and makes the return button ask before closing.
     */
    public boolean mIsPay;
    /**
     * Tracks toolbar visibility; onReceivedError uses it to pick which offline asset page to show.
     */
    public boolean mWebBarHide;
    /**
     * Set by onConfigurationChanged; getBackForwardUrl reads it when going back from history index
     * 1.
     */
    public boolean mLandscape;
    public DWebView mWebView;
    public ProgressBar mProgressBar;
    /**
     * Request code that onActivityResult matches to recognise results from the file pickers
     * started here.
     */
    public final int FILE_CHOOSER_RESULT_CODE = 20210517;
    /**
     * Multi-URI callback pending from onShowFileChooser; it is answered once and then set to null
     * so the web view can open another chooser.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-URI callback from the openFileChooser variants; onActivityResult uses it only when
     * filePathCallback is null.
     */
    public ValueCallback<Uri> mUploadMessage;
    public JSbridge jsb;
    /**
     * Overlay that updataNoticeView shows for code 1101 and the reLogin button hides.
     */
    public FrameLayout tokenExpiredLayout;
    public Button reLogin;

    public WeakReference<WebManagerCenterActivity> mActivityRef;

    /**
     * Static accessors let inner classes and callers reach fields and private methods through an
     * explicit instance; each setter returns the value it stored.
     */
    public static ProgressBar getProgressBar(WebManagerCenterActivity activity) {
        return activity.mProgressBar;
    }

    public static void closeWeb(WebManagerCenterActivity activity) {
        activity.closeWebPage();
    }

    public static String getFallbackUrl(WebManagerCenterActivity activity) {
        return activity.fallbackUrl;
    }

    public static boolean isBarHidden(WebManagerCenterActivity activity) {
        return activity.mWebBarHide;
    }

    public static ImageView getForwardButton(WebManagerCenterActivity activity) {
        return activity.mWebForwardIbt;
    }

    public static void finishActivity(WebManagerCenterActivity activity) {
        activity.closeActivity();
    }

    public static ImageView getBackButton(WebManagerCenterActivity activity) {
        return activity.mWebBackIbt;
    }

    public static boolean isPay(WebManagerCenterActivity activity) {
        return activity.mIsPay;
    }

    public static ValueCallback getFilePathCallback(WebManagerCenterActivity activity) {
        return activity.filePathCallback;
    }

    public static ValueCallback setUploadMessage(WebManagerCenterActivity activity, ValueCallback uploadMessage) {
        activity.mUploadMessage = uploadMessage;
        return uploadMessage;
    }

    public static ValueCallback setFilePathCallback(WebManagerCenterActivity activity, ValueCallback callback) {
        activity.filePathCallback = callback;
        return callback;
    }

    public static void openMarket(WebManagerCenterActivity activity, String packageName) {
        activity.openMarket(packageName);
    }

    public static String setLoadUrl(WebManagerCenterActivity activity, String url) {
        activity.mLoadUrlStr = url;
        return url;
    }

    public static String setFallbackUrl(WebManagerCenterActivity activity, String url) {
        activity.fallbackUrl = url;
        return url;
    }

    public static void setWebViewPosition(WebManagerCenterActivity activity, WebViewPositionBean bean) {
        activity.setWebViewPosition(bean);
    }

    public static String getOutsideParam(String url) {
        Uri uri = Uri.parse(url);
        // An opaque link (mailto:, tel:) has no query to read.
        return uri.isOpaque() ? null : uri.getQueryParameter("outside");
    }

    /**
     * Clears the field even when the dialog is not showing, so a stale dialog is never reused;
     * called at 100 percent progress and before each new dialog.
     */
    @Override
    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * In pay mode the back key is consumed on both press and release, so the key can never leave
     * the payment page. Otherwise getBackForwardUrl runs before goBack because it reads the
     * history's current index, which goBack would change. With no history the key falls through to
     * the default handling, which by default finishes the activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 支付页面屏蔽返回键
        if (mIsPay) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        // One press goes back one page: on the key's release, as its press only starts tracking.
        if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            getBackForwardUrl(mWebView, true);
            mWebView.goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Views are found by resource name at run time. onCreate and rebuildLayout both call this, the
     * latter after setContentView has replaced every view, so listeners, layout and web settings
     * are redone for the new views each time.
     */
    @Override
    public void initView() {
        mWebView = (DWebView) findViewId("login_user_web_webview");
        mWebBarLayoutLl = (LinearLayout) findViewId("login_user_web_ll");
        mProgressBar = (ProgressBar) findViewId("login_user_web_progressbar");
        mWebBackIbt = (ImageView) findViewId("login_user_web_back");
        mWebBackIbt.setOnClickListener(this);
        mWebForwardIbt = (ImageView) findViewId("login_user_web_forward");
        mWebForwardIbt.setOnClickListener(this);

        mWebRefreshIbt = (ImageView) findViewId("login_user_web_refresh");
        mWebRefreshIbt.setOnClickListener(this);
        mWebBackGameLl = (LinearLayout) findViewId("login_user_web_back_game");
        mWebBackGameLl.setOnClickListener(this);
        tokenExpiredLayout = findViewById(GetResUtils.getId(this, "addiction_tokenExpired"));
        reLogin = findViewById(GetResUtils.getId(this, "addiction_reLogin"));
        reLogin.setOnClickListener(this);
        // onCreate's earlier call ran before mWebBarLayoutLl existed and only set orientation;
        // this call also places the toolbar and web view.
        setWebViewPosition(webViewPositionBean);
        // showWebSettings ends by loading the page, so every initView call starts a fresh load.
        showWebSettings();
    }

    @Override
    public void initData() {
    }

    /**
     * Closes the loading dialog and recolours the navigation icons as pages finish, and opens
     * system pickers for the page's file inputs, whose results return through onActivityResult.
     */
    public class FileChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only a finished load (100) acts: the dialog is always cancelled, and outside pay
            // mode each icon is set to its normal or grey drawable according to whether history
            // exists in that direction.
            if (newProgress == 100) {
                cancelLoading();
                if (mIsPay) {
                    return;
                } else {
                    if (view.canGoBack()) {
                        getBackButton(WebManagerCenterActivity.this).setImageResource(findDrawableId("web_back"));
                    } else {
                        getBackButton(WebManagerCenterActivity.this).setImageResource(findDrawableId("web_back_grey"));
                    }

                    if (view.canGoForward()) {
                        getForwardButton(WebManagerCenterActivity.this).setImageResource(findDrawableId("web_forward"));
                    } else {
                        getForwardButton(WebManagerCenterActivity.this).setImageResource(findDrawableId("web_forward_grey"));
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * A callback still pending from an earlier chooser is answered with null first, so the
         * page is not left waiting. If no activity can handle the picker intent, the callback is
         * cleared and false is returned, which tells the web view the chooser was not shown.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (getFilePathCallback(WebManagerCenterActivity.this) != null) {
                getFilePathCallback(WebManagerCenterActivity.this).onReceiveValue(null);
                WebManagerCenterActivity.this.filePathCallback = null;
            }
            WebManagerCenterActivity.this.filePathCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResultLogged(WebManagerCenterActivity.this, intent, FILE_CHOOSER_RESULT_CODE);
            } catch (ActivityNotFoundException e) {
                WebManagerCenterActivity.this.filePathCallback = null;
                Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        /**
         * These three variants keep a single-URI callback in mUploadMessage and always ask for
         * images, ignoring acceptType and capture; the chosen file comes back through
         * onActivityResult.
         */
        public void openFileChooseAcceptType(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResultLogged(WebManagerCenterActivity.this, Intent.createChooser(i, "File Browser"), FILE_CHOOSER_RESULT_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);

            i.setType("image/*");
            startActivityForResultLogged(WebManagerCenterActivity.this, Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
        }

        public void openFileChooseAcceptTypeCapture(ValueCallback<Uri> uploadMsg,
                                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResultLogged(WebManagerCenterActivity.this, Intent.createChooser(i, "File Browser"), FILE_CHOOSER_RESULT_CODE);
        }

        /**
         * Logs a fixed trace line, skips a null intent, then starts the intent for a result on the
         * given activity.
         */
        public void startActivityForResultLogged(Activity activity, Intent intent, int requestCode) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
            if (intent == null) {
                return;
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A picker result goes to filePathCallback when one is pending, otherwise to mUploadMessage. A
     * cancelled pick, or one with no intent, still delivers null so the page stops waiting; for
     * example RESULT_CANCELED passes null and clears the callback. Every result, including picker
     * results, is then forwarded to LoginManager so login flows started from this activity get
     * their results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {

            // With nothing pending for the picker code, this returns before the LoginManager
            // forwarding below.
            if (null == mUploadMessage && null == filePathCallback) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode,resultCode,intent);
            } else {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }

        }
        Log.e("EDF", "Container Activity onActivityResult code = " + requestCode);
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * All toolbar buttons and reLogin share this listener, so the handler compares view identity
     * to choose an action.
     */
    @Override
    public void onClick(View view) {
        LogUtils.i("EDF", "WebManagerCenterActivity  onClick");

        if (view == mWebBackGameLl) {
            LogUtils.i("EDF", "WebManagerCenterActivity  mWebBackGameLl");
            // In pay mode a confirmation dialog opens. Continue only logs and dismisses. Cancel
            // logs, reports status 0 with the payChecking message to PayManager, and then closes
            // through closeWebPage so the state listener is notified.
            if (mIsPay) {
                TipDialog dialog = new TipDialog(mActivity);
                dialog.setContentText(GetResUtils.getString(mActivity, "cancel_pay_tip_content"));
                dialog.setTitleText(GetResUtils.getString(mActivity, "cancel_pay_tip_title"));
                dialog.setConfirmText(GetResUtils.getString(mActivity, "cancel_pay_tip_continue"));
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.aliYunSls_pay_retain_continue(mActivity);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelText(GetResUtils.getString(mActivity, "cancel_pay_tip_cancel"));
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.aliYunSls_pay_retain_cancel(mActivity);
                        dialog.dismiss();
                        PayManager.getInstance().payCallbackHandler(getApplicationContext(), 0, GetResUtils.getString(mActivity, "pay_result_payChecking"));
                        closeWeb(WebManagerCenterActivity.this);
                    }
                });
                dialog.show();
            } else {
                closeWebPage();
            }

        } else if (view == mWebBackIbt) {
            // getBackForwardUrl must read the history before goBack or goForward moves it; both
            // buttons do nothing at the ends of history.
            if (mWebView.canGoBack()) {
                getBackForwardUrl(mWebView, true);
                mWebView.goBack();//返回上一页面

            }

        } else if (view == mWebForwardIbt) {
            if (mWebView.canGoForward()) {
                getBackForwardUrl(mWebView, false);
                mWebView.goForward();//前进到下一页面
            }

        } else if (view == mWebRefreshIbt) {
            // Reloads mLoadUrlStr plus mData, which may differ from the page shown if navigation
            // happened without a display_mode URL.
            setWebviewLoadUrl();
        } else if (view == reLogin) {
            // Reports the TOKENEXPIRED status to PayManager, then hides the overlay; the page
            // itself is not closed.
            PayManager.getInstance().payCallbackHandler(getApplicationContext(), PayManager.TOKENEXPIRED, GetResUtils.getString(mActivity, "pay_result_tokenExpired"));
            tokenExpiredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rotation rebuilds the layout and reloads mLoadUrlStr with its display mode; pay mode skips
     * both so a payment page is never reloaded mid-flow.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e("  onConfigurationChanged  " + newConfig.orientation);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mIsPay) {
                return;
            }
            mLandscape = true;
            //竖屏
            rebuildLayout();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mIsPay) {
                return;
            }
            mLandscape = false;
            //横屏
            rebuildLayout();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("EDF", "WebManagerCenterActivity  onCreate");

        if (savedInstanceState != null) {
            LogUtils.e("EDF", "WebManagerCenterActivity  savedInstanceState restart" + savedInstanceState.toString());
        }

        // The window flags and requestWindowFeature must come before setContentView, since a
        // window feature can't be requested once content is set.
        setupWindowFlags();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // parseLaunchData may call finish, but onCreate still runs to the end; finish takes effect
        // afterwards.
        parseLaunchData();
        mActivity = this;

        mLoadUrlStr = getIntent().getStringExtra("loadUrl");
        initialUrl = mLoadUrlStr;
        mData = getIntent().getStringExtra("data");
        mIsPay = getIntent().getBooleanExtra("isPay", false);
        // 初始化mLoadUrlStr loadUrl
        webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(mLoadUrlStr);
        setWebViewPosition(webViewPositionBean);
        mActivityRef = new WeakReference<>(this);
        setContentView(findLayoutId("edf_ui_common_webview"));

        initView();
        initData();

        AndroidBug5497Workaround.assistActivity(mActivity);
        LogUtils.i("EDF", "WebManagerCenterActivity  onCreate");

    }

    /**
     * Logs each part of the launch URI and its jumpUrl parameter, which is not loaded here. Any
     * launch data URI with a non-empty scheme finishes the activity.
     */
    public final void parseLaunchData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            LogUtils.e("onCreate scheme: " + scheme);
            String host = uri.getHost();
            LogUtils.e("onCreate host: " + host);
            String path = uri.getPath();
            LogUtils.e("onCreate path: " + path);
            String queryString = uri.getQuery();
            LogUtils.e("onCreate queryString: " + queryString);

            // 获取url参数
            String jumpUrl = uri.getQueryParameter("jumpUrl");
            LogUtils.e("onCreate queryParameter: " + jumpUrl);
            if (!TextUtils.isEmpty(uri.getScheme())) {
                finish();
            }
        }
    }


    /**
     * WebView.onResume restarts the processing paused in onPause. The progress bar is shown only
     * while an external payment app is open, so returning here hides it.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("=========onResume ========= ");

        if (null != mWebView) {
            mWebView.onResume();
        }
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Pauses the web view while the activity is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("=========onPause ========= ");
        if (null != mWebView) {
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("=========onStop ========= ");

    }

    /**
     * The web view is emptied, blanked and cleared, then detached from its parent before destroy,
     * and set to null so later lifecycle calls skip it. The cast assumes it still has a parent.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            //清空缓存和历史
            mWebView.clearCache(true);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        LogUtils.e("=========onDestroy ========= ");
    }

    /**
     * Does the same as onResume: resumes the web view and hides the progress bar left visible by a
     * payment handoff.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("=========onStart ========= ");
        if (null != mWebView) {
            mWebView.onResume();
        }
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.e("=========onReStart ========= ");
    }

    /**
     * A new jumpUrl is loaded into the existing web view behind a loading dialog. A URI whose
     * scheme equals this app's package name with host "post", such as "<package>://post", closes
     * the page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("=========onNewIntent ========= ");
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            LogUtils.e("scheme: " + scheme);
            String host = uri.getHost();
            LogUtils.e("host: " + host);
            String path = uri.getPath();
            LogUtils.e("path: " + path);
            String queryString = uri.getQuery();
            LogUtils.e("queryString: " + queryString);

            // 获取url参数
            String jumpUrl = uri.getQueryParameter("jumpUrl");
            LogUtils.e("queryParameter: " + jumpUrl);

            if (!TextUtils.isEmpty(jumpUrl)) {
                showLoading();
                mWebView.loadUrl(jumpUrl);

            }
        }
        if (intent.getData() != null) {
            String resScheme = intent.getData().getScheme();
            String resHost = uri.getHost();
            if (getPackageName().equals(resScheme)) {
                if ("post".equals(resHost)) {
                    this.finish();
                }
            }
        }
    }


    /**
     * Always starts from a fresh dialog; it needs mActivity, set in onCreate. The transparent
     * background and disabled outside touch keep the page visible but not cancellable by tapping.
     */
    @Override
    public void showLoading() {
        cancelLoading();
        if (mActivity != null) {
            loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * The change runs on the UI thread because views may only be touched there. "1103" greys and
     * disables both navigation buttons; "1102" shows and re-enables them without restoring their
     * icons, which the next finished load does. Other codes change nothing.
     */
    @Override
    public void setMemberId(String code) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1103".equals(code)) {
                    getBackButton(WebManagerCenterActivity.this).setImageResource(findDrawableId("web_back_grey"));
                    getBackButton(WebManagerCenterActivity.this).setClickable(false);

                    getForwardButton(WebManagerCenterActivity.this).setImageResource(findDrawableId("web_forward_grey"));
                    getForwardButton(WebManagerCenterActivity.this).setClickable(false);
                } else if ("1102".equals(code)) {
                    getBackButton(WebManagerCenterActivity.this).setVisibility(View.VISIBLE);
                    getBackButton(WebManagerCenterActivity.this).setClickable(true);
                    getForwardButton(WebManagerCenterActivity.this).setVisibility(View.VISIBLE);
                    getForwardButton(WebManagerCenterActivity.this).setClickable(true);
                }

            }
        });
    }

    /**
     * Code 1101 shows the token-expired overlay; any other code hides it.
     */
    @Override
    public void updataNoticeView(int code) {
        if (1101 == code) {
            tokenExpiredLayout.setVisibility(View.VISIBLE);
        } else {
            tokenExpiredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重新创建页面布局
     */
    private void rebuildLayout() {
        // The old web view is blanked and its cache and history cleared before setContentView
        // replaces the view tree with new views.
        if (null != mWebView) {
            //清空缓存和历史
            mWebView.clearCache(true);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            mWebView.clearHistory();
        }
        setContentView(findLayoutId("edf_ui_common_webview"));

        Log.e("EDF", "onConfigurationChanged mLoadUrlStr=" + mLoadUrlStr);

        // The display mode is re-parsed from mLoadUrlStr so initView lays out and loads the page
        // rotated into.
        webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(mLoadUrlStr);
        initView();
        initData();
    }

    /**
     * Without a network a toast shows and nothing loads. An empty mLoadUrlStr loads nothing and
     * shows no dialog.
     */
    private void setWebviewLoadUrl() {
        if (!AndroidSystemUtils.isNetworkConnected(mActivity)) {
            //网络不可用
            toast(mActivity.getString(findStringId("logic_network_disconnect")));
            return;
        }
        LogUtils.e("setWebviewLoadUrl mLoadUrlStr " + mLoadUrlStr);
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            showLoading();
            String url = mLoadUrlStr;
            if (!TextUtils.isEmpty(mData)) {
                url += "?" + mData;
            }
            mWebView.loadUrl(url);
        }
    }

    public final void showWebSettings() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the JS bridge; text zoom 100 keeps page text independent of
        // the system font scale.
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);//设置是否支持缩放
        settings.setBuiltInZoomControls(true);//设置是否出现缩放工具
        settings.setDisplayZoomControls(false);//设置缩放工具是否可见

        settings.setAllowFileAccess(true);

        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // No-cache mode makes each load fetch from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is built with the user id, given the email, and registered without a
        // namespace, so the page can call it directly.
        jsb = new JSbridge(this, mWebView, this, String.valueOf(Global.USER_ID));
        jsb.setParams("email", Global.USER_EMAIL);
        mWebView.addJavascriptObject(jsb, null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //页面加载出错
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 断网或者网络连接超时
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                    view.loadUrl("about:blank"); // 避免出现默认的错误界面
                    if (isBarHidden(WebManagerCenterActivity.this)) {
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    } else {
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                LogUtils.e("pay :" + url);

                // Checks run in order, so an http link carrying outside=1 or outside=2 leaves the
                // app instead of loading here. This method always returns true, so the web view
                // never navigates on its own: http(s) links are loaded explicitly below. If an
                // outside launch throws, nothing loads.
                if ("1".equals(getOutsideParam(url))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startFromActivity(mActivity, intent);
                        return true;

                    } catch (Exception e) {
                        LogUtils.e(e, "EDF", "EDF Exception");
                    }
                } else if ("2".equals(getOutsideParam(url))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startFromActivity(mActivity, intent);
                        finishActivity(WebManagerCenterActivity.this);
                        return true;

                    } catch (Exception e) {
                        LogUtils.e(e, "EDF", "EDF Exception");
                    }
                } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {//处理微信、支付宝支付
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startFromContext(WebManagerCenterActivity.this, intent);

                        mProgressBar.setVisibility(View.VISIBLE);

                        return true;
                    } catch (Exception e) {
                        if (url.startsWith("weixin://")) {
                            ToastUtils.show(mActivity, mActivity.getString(GetResUtils.getStringId(mActivity, "pay_no_client")));
                        }
                    }
                } else if (url.contains("https://wx.tenpay.com")) {
                    // This payment host is loaded with the Referer header set to the site base.
                    Map<String, String> extraHeaders = new HashMap<>();
                    LogUtils.d("referer=" + referer);
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // && binds tighter than ||: the bar hides when the link starts with a
                    // non-empty referer, or whenever the bar is visible.
                    if (!TextUtils.isEmpty(referer) && url.startsWith(referer) || mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // A display_mode link becomes the new mLoadUrlStr and its orientation and
                    // toolbar layout apply before it loads.
                    if (url.contains("display_mode")) {
                        mLoadUrlStr = url;
                        Log.e("EDF", " mLoadUrlStr shouldOverrideUrlLoading = " + mLoadUrlStr);
                        WebViewPositionBean bean = AndroidSystemUtils.setDisplayModeValue(url);
                        setWebViewPosition(bean);
                    }
                    view.loadUrl(url);

                } else if (url.startsWith("intent://")) {
                    try {
                        // Adding BROWSABLE and clearing component and selector limits the launch
                        // to activities whose filters accept browsable links. The package is
                        // stored before starting, so a failed start opens its store page; without
                        // a package the error message is shown.
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        fallbackUrl = intent.getPackage();
                        startFromContext(WebManagerCenterActivity.this, intent);
                    } catch (Exception e) {
                        if (fallbackUrl != null) {
                            openMarket(fallbackUrl);
                        } else {
                            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } else {
                    try {
                        // Any other scheme goes to the system; failures are only logged.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startFromContext(WebManagerCenterActivity.this, intent);
                    } catch (Exception e) {
                        LogUtils.e(mActivity.getString(findStringId("pay_my_card_not_support_tips")));
                        LogUtils.e(e.getMessage());
                    }
                }

                return true;
            }

            // Logs a fixed trace line, skips a null intent, then starts it from the activity.
            public void startFromActivity(Activity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }

            // Same as startFromActivity but from any Context.
            public void startFromContext(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        });

        mWebView.setWebChromeClient(new FileChromeClient());

        setWebviewLoadUrl();
    }

    /**
     * Called before the history moves. mLoadUrlStr becomes the URL of the current entry, the page
     * being left; the neighbouring entry, if its URL has display_mode, then sets the layout. For
     * example with history [launch, A, B] at index 2, going back reads A at index 1. Going back
     * from index 1 with mLandscape set and a launch URL containing display_mode instead restores
     * that URL and its mode. Any exception is only printed.
     */
    private void getBackForwardUrl(WebView webkitView, boolean isBack) {
        try {
            //获取当前webview加载新页面的历史记录对象
            WebBackForwardList backForwardList = webkitView.copyBackForwardList();
            if (backForwardList != null && backForwardList.getSize() != 0) {
                //获取当前页面的历史记录下标，注意下标与栈中元素索引的区别
                int currentIndex = backForwardList.getCurrentIndex();
                mLoadUrlStr = backForwardList.getItemAtIndex(currentIndex).getUrl();
                LogUtils.e(" getBackForwardUrl  loadUrl mLoadUrlStr: " + mLoadUrlStr);
                Log.e("EDF", "mLoadUrlStr currentIndex =" + currentIndex + " backForwardListSize=" + backForwardList.getSize());

                WebHistoryItem webHistoryItem;
                if (isBack) {
                    // 上一页
                    if (1 == currentIndex && mLandscape && !TextUtils.isEmpty(initialUrl) && initialUrl.contains("display_mode")) {
                        //首页 设置横竖屏模式
                        mLoadUrlStr = initialUrl;
                        WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(mLoadUrlStr);
                        setWebViewPosition(webViewPositionBean);
                        return;
                    } else {
                        webHistoryItem = backForwardList.getItemAtIndex(currentIndex - 1);
                    }
                } else {
                    // 下一页
                    webHistoryItem = backForwardList.getItemAtIndex(currentIndex + 1);
                }
                if (null != webHistoryItem) {
                    // 下标为index的url
                    String url = webHistoryItem.getUrl();
                    LogUtils.e(" backOrForwardUrl  loadUrl mLoadUrlStr: " + url);
                    if (url.contains("display_mode")) {
                        WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(url);
                        setWebViewPosition(webViewPositionBean);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the object to the page through the bridge under "bindPhone"; jsb exists only after
     * showWebSettings has run.
     */
    public void bindPhoneSuccess(JSONObject object) throws JSONException {
        jsb.returnString("bindPhone", object);
    }
    /**
     * A null bean changes nothing. Orientation is set first, so it applies even before the views
     * exist; the toolbar part runs only once initView has found mWebBarLayoutLl.
     */
    private void setWebViewPosition(WebViewPositionBean bean) {
        if (bean == null) {
            return;
        }
        // gameScreenOrientation 1 fixes the orientation, sensor portrait when screenOrientation is
        // also 1 and sensor landscape otherwise; any other value follows the activity beneath.
        if (1 == bean.getGameScreenOrientation()) {//app全局屏幕方向
            if (1 == bean.getScreenOrientation()) {//网页会话屏幕方向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        if (mWebBarLayoutLl == null) return;
        if (1 == bean.getWebUtilsBarVisible()) {//网页支持工具是否显示    0不可见   1可见
            mWebBarLayoutLl.setVisibility(View.VISIBLE);
            mWebBarHide = false;
        } else {
            mWebBarLayoutLl.setVisibility(View.GONE);
            mWebBarHide = true;
        }

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Position 0 pins the bar to the top with the web view below it; any other value pins it
        // to the bottom with the web view above, both positioned by the bar's id.
        if (bean.getWebUtilsBarPosition() == 0) {//网页展示支持工具位置 0上方  1下方
            barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            webViewParams.addRule(RelativeLayout.ABOVE, 0);
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webViewParams.addRule(RelativeLayout.BELOW, GetResUtils.getId(mActivity, "login_user_web_ll"));

        } else {
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            webViewParams.addRule(RelativeLayout.BELOW, 0);
            barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webViewParams.addRule(RelativeLayout.ABOVE, GetResUtils.getId(mActivity, "login_user_web_ll"));
        }
        mWebView.setLayoutParams(webViewParams);
        mWebBarLayoutLl.setLayoutParams(barParams);
    }

    /**
     * With RESULT_OK, each clip item's URI is collected for multi-select. A non-null data string
     * then replaces those results with a single URI. Cancel or no data delivers null, and the
     * callback is always cleared.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == filePathCallback) return;
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }

    }

    /**
     * The older visibility flags hide the status and navigation bars on every version; the insets
     * controller repeats this on API 30+, with bars shown briefly on swipe.
     */
    private void setupWindowFlags() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()); // 隐藏状态栏和底部导航栏
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE); // 设置避让行为
                insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        }
        // On API 28+ content may draw into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }


    }

    /**
     * Finishes without notifying the web page state listener, unlike closeWebPage.
     */
    private void closeActivity() {
        this.finish();
    }

    /**
     * Notifies the web page state listener, then, when the buoy switch is on and a user token and
     * SDK activity exist, reloads the buoy configuration. The finally block finishes the activity
     * even if that step throws.
     */
    public final void closeWebPage() {
        if (ApiSDKManager.getInstance().getWebPageStateListener() != null) {
            LogUtils.e("EDF", "WebManagerCenterActivity  回调页面关闭 ");

            ApiSDKManager.getInstance().getWebPageStateListener().webClosed();
        }
        try {
            if (Global.buoySwitch) {
                //获取悬浮球配置信息
                if (!TextUtils.isEmpty(Global.USER_TOKEN) && SDKInitManager.getInstance().getActivity() != null) {
                    LogUtils.i("EDF", "关闭web页面，开始获取悬浮球配置");
                    LoginUtils.loadBuoyConfigs(SDKInitManager.getInstance().getActivity());
                }
            }

        } catch (Exception e) {
            LogUtils.e(e, "EDF", "悬浮球异常" + e.getMessage());
        } finally {
            LogUtils.e("EDF", "finally need close web");
            this.finish();
        }
    }

    /**
     * Tries the market scheme first; if no app handles it, the store's https details page opens
     * for the same package.
     */
    public final void openMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivityLogged(WebManagerCenterActivity.this, intent);
        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName));
            startActivityLogged(WebManagerCenterActivity.this, i);
        }
    }

    /**
     * Logs a fixed trace line, skips a null intent, then starts it from the given context.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
