/*
 * Connects the host game's Activity to login, payment, notices, binding queries, push permissions
 * and the floating menu button, behind one shared instance. doInit stores the Activity, asks for
 * privacy consent unless it was accepted before, starts SDK and login init, and fills the static
 * loginActions map that login entry points dispatch through. Each login entry point first
 * registers the host's result callback with LoginManager through setIGameCallBack, then starts the
 * chosen flow. Most public calls return early until Global.isInitSuccess is set. doPay, doLogin,
 * loginWithAccount and accountRegister share one 1000 ms throttle timestamp. The float view is
 * shown on resume and hidden on stop.
 */
package com.torrevan.logic.manager.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import sdk.SdkApi;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.DebugTools;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.ReflexUtil;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.floatview.BuoyWebActivity;
import com.torrevan.logic.floatview.DragonControllerView;
import com.torrevan.logic.login.bean.response.HistoryBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.bean.response.PrivacyTextBean;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.pay.FeePointHelper;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.GooglePayChannel;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.pay.billing.ProductInfo;
import com.torrevan.logic.util.GoogleEvaluation;
import com.torrevan.logic.util.ThirdShareHelper;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.toolsv2.GlobalAnnouncement;
import com.torrevan.toolsv2.params.AnnouncementParams;
import com.tormerel.jtlyanalyticsV2.Point;
import com.safedk.android.utils.Logger;

import dialogs.AutoLoginDialog;
import norvazo.PrivacyDialog;
import norvazo.TouristNoticeDialog;

import helpers.LifecycleMonitor;
import fenlarex.LoginUtils;
import helpers.LoginHistoryStore;
import fenlarex.LoginRequests;
import fenlarex.ParallelRunner;
import fenlarex.ParallelRunner.Callback;
import fenlarex.ParallelRunner.Task;

import solvolix.HuaweiBillingManager;
import solvolix.HuaweiPurchaseHelper;

import dalvinix.HistoryLoginDialog;
import dialog.LoginDialog;

import ui.LoginView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host lifecycle callbacks must be forwarded here for play-time counting, push-open reporting,
 * activity results and the float view to work.
 */
public class ApiSDKManager implements SdkApi {
    /**
     * Minimum gap in milliseconds between throttled calls. With calls at t=0 and t=500 the second
     * is dropped, and a call at t=1000 passes because 1000 < 1000 is false.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Name of the SharedPreferences file that holds the "PrivacyIsAccept" flag read by
     * showBeforePrivacyDialog and written by showPrivacyDialog and notShowPrivacyDialog.
     */
    private static final String FIRSTPRIVACY = "FirstPrivacyAgreement";
    /**
     * Time of the last call that got past the throttle. One field serves four methods, so a doPay
     * made just after doLogin is dropped as well.
     */
    private long mLastClickTime;
    /**
     * Platform key to login starter, filled by initLoginFuc during doInit. Before that it is
     * empty, so doLogin returns without calling back. Each doInit puts the same keys again and
     * replaces the lambdas.
     */
    public static Map<String, Consumer<Activity>> loginActions = new HashMap<>();
    /**
     * Listeners set by the host and read back through the getters below; this class only stores
     * them.
     */
    private WebLogoutListener mWebPageLogoutListener;
    private WebPageStateListener webPageStateListener;
    /**
     * Activity given to doInit. onWindowFocusChanged, LoginView, the tourist logout dialog,
     * showNotice and setIGameCallBack use it, so it stays null until doInit runs.
     */
    private Activity mActivity;
    /**
     * Activity the float view was last shown on, kept so hideFloatView can reach the same view
     * from onStop.
     */
    private Activity mFloatActivity;
    /**
     * Kept in fields so the dialog callback in loginByViewDirect can dismiss the dialog it belongs
     * to.
     */
    private LoginDialog dialog;
    private HistoryLoginDialog historyLoginDialog;

    public static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built then
         * and not when ApiSDKManager loads.
         */
        public static ApiSDKManager instance = new ApiSDKManager();
    }

    public static ApiSDKManager getInstance() {
        return InstanceHolder.instance;
    }

    private ApiSDKManager() {

    }


    @Override
    public void appOnCreate(Application application) {

    }

    @Override
    public void appAttachBaseContext(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("onCreate", "");
        LogUtils.i("=====onCreate======");
        // Reports a push-open event only when the launch intent carries a push message id.
        handleFirebasepushOpenEvent(activity);
        // Push set-up: asks for the notification permission where it is needed.
        doFirebasePush(activity);
        // Play-time counting starts here, as onResume comes before init and is not handed on.
        LifecycleMonitor.getInstance(activity).resume();
    }

    @Override
    public void onNewIntent(Activity activity,Intent intent) {
        DebugTools.getInstance().addInterfaceCall("onNewIntent", "");
    }

    /**
     * Uses mActivity, not a passed Activity, so the clipboard check needs doInit to have run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DebugTools.getInstance().addInterfaceCall("onWindowFocusChanged", hasFocus+"");
        //有焦点且需要时检查deeplink
        if (hasFocus && Global.isDeepLinkNeed){
            LoginUtils.checkClipboardDeeplink(mActivity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The log line holds all three values because the call log is used to trace activity
        // results.
        DebugTools.getInstance().addInterfaceCall("onActivityResult", "requestCode = "+requestCode+"resultCode = "+resultCode+"Intent = "+data);
        LogUtils.e("EDF", "Container Activity onActivityResult code = " + requestCode);
        // Every result goes to LoginManager first, as third-party login flows return here.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        //支付
        if (HuaweiBillingManager.CHANNEL_HUAWEI == Global.CURRENTPAYTYPE) {
            //华为支付回调
            HuaweiPurchaseHelper.getInstance().onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the stored init Activity is cleared. mActivity and mFloatActivity are kept.
        DebugTools.getInstance().addInterfaceCall("onDestroy", "");
        LogUtils.i("=====onDestroy======");
        //SDK初始化对象置空
        SDKInitManager.getInstance().clearActivity();
    }

    @Override
    public void onRestart(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("onRestart", "");
        LogUtils.i("=====onRestart======");
    }

    @Override
    public void onStart(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("onStart", "");
    }

    @Override
    public void onStop(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("onStop", "");
        LogUtils.i("=====onStop======");
        // Pairs with the resume in onCreate and onResume, so time spent in the background is not
        // counted as play time.
        LifecycleMonitor.getInstance(activity).stop();
        //关闭浮标
        hideFloatView();
    }

    @Override
    public void onPause(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("onPause", "");
        LogUtils.i("=====onPause======");
    }

    @Override
    public void onResume(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("onResume", "");
        LogUtils.i("=====onResume======");
        // Resumes play-time counting. Calls that come before doInit are still counted because
        // onCreate also resumes.
        LifecycleMonitor.getInstance(activity).resume();
        //开启浮标
        if (!activity.isFinishing()) {
            // Asks for position (0,100). showFloatView still refuses until init has succeeded, a
            // token exists and buoy config has arrived, so early resumes show nothing.
            showFloatView(activity, 0, 100);
        }
        // The debug overlay is attached on every resume, so it follows whichever Activity is in
        // front.
        DebugTools.getInstance().showDebugView(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugTools.getInstance().addInterfaceCall("onRequestPermissionsResult", "");
    }

    @Override
    public void doInit(Activity activity, boolean isDebug, IGameCallBack<String> callBack) {
        // isDebug is recorded in the call log before any init step runs.
        DebugTools.getInstance().addInterfaceCall("doInit", isDebug+"");
        // Stored first, as later callbacks and login views use mActivity.
        mActivity = activity;
        Point.initHardwareInfo(activity);
        DebugHelper.getInstance().setDebugValues(isDebug);
        DeviceUtils.init(mActivity);
        // Consent may need a network request and a dialog, so SDK init can finish later.
        // initLoginFuc below runs at once, so loginActions is filled even before consent is given.
        showBeforePrivacyDialog(activity, isDebug, callBack);

        initLoginFuc();
    }

    /**
     * 提供外部直接使用的登录方法
     */
    private void initLoginFuc() {
        // Each entry starts one provider's flow through LoginManager and then reports a login
        // start under its own source label, such as "google" here.
        loginActions.put("GOOGLE", activity -> {
            LoginManager.getInstance().startGoogleLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "google");
        });
        loginActions.put("GOOGLE_WEB", activity -> {
            LoginManager.getInstance().startGoogleWebLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "google_web");

        });
        loginActions.put("GOOGLE_CREDENTIAL", activity -> {
            LoginManager.getInstance().startGoogleCredentialLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "google_credential_manager");

        });
        loginActions.put("FACEBOOK", activity -> {
            LoginManager.getInstance().startFacebookLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "facebook");

        });
        loginActions.put("HUAWEI", activity -> {
            LoginManager.getInstance().startHuaweiLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "huawei");

        });
        loginActions.put("CUSTOMER", activity -> {
            LoginManager.getInstance().startCustomerLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "account");

        });
        loginActions.put("LINE", activity -> {
            LoginManager.getInstance().startLineLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "line");

        });
        loginActions.put("TWITTER", activity -> {
            LoginManager.getInstance().startTwitterLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "twitter");

        });

        loginActions.put("HISTORY", activity -> {
            LoginManager.getInstance().startHistoryLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "history");

        });
        loginActions.put("DMM", activity -> {
            LoginManager.getInstance().startDmmLogin(activity);
            CommonUtils.sdkLoginStartV2(activity, "dmm");

        });
        // Reads TOURIST_BIND_EMAIL into Global.isNeedNewTourist. When it is true a new guest login
        // starts. Otherwise the last guest account's user id is sent again, or an empty id when
        // there is no earlier guest. getLastLoginType also reads this flag.
        loginActions.put("VISITOR", activity -> {
            Global.isNeedNewTourist = SharedPreferencesUtils.getBooleanValueFormXML(activity, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL");
            LogUtils.i("TouristLogin === > "+Global.isNeedNewTourist);
            if (Global.isNeedNewTourist){
                LoginManager.getInstance().startTouristLogin(activity);

            }else {
                AccountBean accountBean = AccountHelper.getLastTourist(activity,LoginType.TOURIST_LOGIN_TYPE);
                if (accountBean != null) {
                    LoginRequests.touristLogin(activity,accountBean.mUserId+"");
                } else {
                    LoginRequests.touristLogin(activity,"");
                }
            }
            CommonUtils.sdkLoginStartV2(activity, "guest");

        });
        // Same branch as VISITOR. When the flag is true it sends a guest request with an empty id
        // directly, instead of going through LoginManager's guest flow.
        loginActions.put("VISITOR_DIALOG", activity -> {
            Global.isNeedNewTourist = SharedPreferencesUtils.getBooleanValueFormXML(activity, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL");
            if (Global.isNeedNewTourist){
                LoginRequests.touristLogin(activity,"");
            }else {
                AccountBean accountBean = AccountHelper.getLastTourist(activity,LoginType.TOURIST_LOGIN_TYPE);
                if (accountBean != null) {
                    LoginRequests.touristLogin(activity,accountBean.mUserId+"");
                } else {
                    LoginRequests.touristLogin(activity,"");
                }
            }
            CommonUtils.sdkLoginStartV2(activity, "guest");

        });
    }

    /**
     * 1.登陆重连
     * 2.如果没有登陆重连结果，则有历史登录显示历史登录
     * 3.如果也没有历史登录则使用正常登陆
     *
     * @param activity
     * @param loginCallback
     */
    final void loginByViewDirect(Activity activity, IGameCallBack<LoginResult> loginCallback) {
        // Fails with -1 before init. Otherwise it tries auto login, then the history flow, then
        // the guest flow or the login UI.
        if (!Global.isInitSuccess) {

            LogUtils.e("SDK_NOT_INIT");
            loginCallback.onFailure(-1, "SDK_NOT_INIT");
            return;
        }
        // Registered before any flow starts so every result reaches loginCallback. Success is
        // posted to the UI thread, while failure is delivered on the caller's thread.
        setIGameCallBack(new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginCallback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(int code, String error) {
                loginCallback.onFailure(code, error);
            }
        });
        //1.登陆重连
        autoLogin(activity, new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                loginCallback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String error) {
                LogUtils.e("loginByViewDirect SDKInitManager.sLoginType : " + SDKInitManager.loginType);
                // -100 and -101 go straight back to the caller and skip the fallbacks. Any other
                // auto-login failure, such as -1 for no saved account or auto login turned off,
                // moves on to history or new login.
                if (code == -100 || code == -101) {
                    loginCallback.onFailure(code, error);
                } else {
                    //2.有历史登录显示历史登录
                    if (ApiSDKManager.getInstance().isHasHistory(activity)) {
                        LogUtils.e("loginByViewDirect isHasHistory ");
                        if (loginActions == null || loginActions.isEmpty()) {
                            loginCallback.onFailure(-100, "init first");
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When SDKInitManager.loginType equals 2, dialog-based screens are
                                // used. Other values call the login actions or LoginView directly.
                                if (2 == SDKInitManager.loginType) {
                                    historyLoginDialog = new HistoryLoginDialog(activity);
                                    historyLoginDialog.setCanceledOnTouchOutside(false);
                                    historyLoginDialog.show();
                                } else {
                                    loginActions.get("HISTORY").accept(activity);
                                }
                            }
                        });
                    }
                    //没有历史登录
                    else {
                        // With no history, a guest login starts at once if the server config
                        // allows guests. Otherwise the user is shown a login UI.
                        if (SDKInitManager.visitorLoginEnabled) {
                            //3.可以游客登陆则走游客登陆
                            loginActions.get("VISITOR").accept(activity);
                        } else {
                            //3.否则走正常登陆
                            if (2 == SDKInitManager.loginType) {
                                dialog = new LoginDialog(activity);
                                dialog.setLoginCallback(new LoginDialog.LoginCallback() {
                                    @Override
                                    public void onLoginSelected(String loginType) {
                                        // A type the dialog offers that has no entry in
                                        // loginActions only shows a toast. The dialog closes
                                        // either way. "OTHER" comes after the dialog's own account
                                        // login and only closes it.
                                        Consumer<Activity> consumer = loginActions.get(loginType);
                                        if (consumer != null) {
                                            consumer.accept(activity);
                                        } else if (!"OTHER".equals(loginType)) {
                                            ToastUtils.show(activity, "unSupport loginType");
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // LoginView is built on mActivity, not on the activity
                                        // passed in, so it needs doInit to have run.
                                        LoginView view = new LoginView(mActivity, new Intent(Intent.ACTION_SENDTO));
                                        view.init(mActivity);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 首次安装登陆前的弹窗
     *
     * @param activity
     * @param isDebug false:正式 true：测试
     */
    private void showBeforePrivacyDialog(Activity activity, boolean isDebug, IGameCallBack<String> callBack) {
        // A stored acceptance skips the network round trip. Without it, an empty base request is
        // posted and PrivacyAgreementCallback decides whether a dialog is needed before init
        // continues.
        SharedPreferences sp = activity.getSharedPreferences(FIRSTPRIVACY, Context.MODE_PRIVATE);
        if (sp.getBoolean("PrivacyIsAccept", false)) {//本地已同意则直接初始化
            init(activity, isDebug, callBack);
        } else {
            MRequestBase object = new MRequestBase();
            String json = new Gson().toJson(object);
            HwApiClient.getInstance().postWithTokenAndQuery(activity, ApiPaths.TIPS_AGREEMENT, json, new PrivacyAgreementCallback(this,activity, isDebug, callBack));
        }

    }

    /**
     * 初始化SDK与登录
     *
     * @param activity
     * @param callBack
     */
     final void init(Activity activity, boolean isDebug, IGameCallBack<String> callBack) {
        // SDK init runs before login init, and callBack receives the SDK init result.
        SDKInitManager.getInstance().initSDK(activity, isDebug, callBack);
        /**
         * 初始化登录
         */
        LoginManager.getInstance().init(activity);
    }

    /**
     * 显示协议弹窗
     *
     * @param activity
     */
     final void showPrivacyDialog(Activity activity, PrivacyTextBean privacyText, boolean isDebug, IGameCallBack<String> callBack) {
        // Agreeing stores the flag, so later launches skip the request and init at once. Declining
        // ends the process through doExitGame.
        PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyText, new PrivacyDialog.Callback() {
            @Override
            public void onAgreementResult(boolean isAgree) {
                if (isAgree) {
                    SharedPreferences sp = activity.getSharedPreferences(FIRSTPRIVACY, Context.MODE_PRIVATE);
                    sp.edit().putBoolean("PrivacyIsAccept", true).apply();
                    init(activity, isDebug, callBack);
                } else {
                    doExitGame(activity);
                }
            }
        });
        privacyDialog.show();
    }

    /**
     * isShowBuoy is the only gate here: false only logs and returns. Unlike the two-argument
     * overload, it does not check Global.isInitSuccess.
     */
    public void gotoWebManagerCenter(Activity activity, String webUrl, boolean isShowBuoy) {
        DebugTools.getInstance().addInterfaceCall("gotoWebManagerCenter", "url:"+webUrl+"  isPrivacy = "+isShowBuoy);
        if (!isShowBuoy) {
            LogUtils.e("请先初始化");
            return;

        }
        if (activity != null) {
            GameCenterManager.getInstance().gotoWebManagerCenter(activity, webUrl);
        }
    }

    @Override
    public void doPay(Activity activity, PayParams.PreOrderParamBean params, PayManager.PayCallBackListener callBackListener) {
        DebugTools.getInstance().addInterfaceCall("doPay",""+params);
        long nowTime = System.currentTimeMillis();
        // The throttle runs before the init check, so a call rejected for missing init still moves
        // mLastClickTime.
        if (nowTime - mLastClickTime < MIN_CLICK_INTERVAL) {
            LogUtils.i("EDF_SDK", "call method Too often");
            return;
        }
        mLastClickTime = nowTime;
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity == null) {
            return;
        }
        // Reports the charge start with the game's order id before PayManager takes over.
        CommonUtils.aliYunSls_chargeStart(activity, params.getCpOrderId());
        PayManager.getInstance().doPay(activity, params, callBackListener);
    }

    /**
     * Not throttled. An empty string is passed as the second argument to startCenterBilling.
     */
    @Override
    public void doCenterPay(Activity activity, PayParams.CenterPreOrderParamBean params, PayManager.PayCallBackListener callBackListener) {
        DebugTools.getInstance().addInterfaceCall("doCenterPay",""+params);
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity == null) {
            return;
        }

        PayManager.getInstance().startCenterBilling(activity, "", params, callBackListener);
    }

    @Override
    public void doLogin(Activity activity, String platform, IGameCallBack<LoginResult> callBack) {
        DebugTools.getInstance().addInterfaceCall("doLogin",""+platform);
        // Here the init check comes before the throttle, so calls made before init do not use up
        // the interval.
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime < MIN_CLICK_INTERVAL) {
            LogUtils.i("EDF_SDK", "call method Too often");
            return;
        }
        mLastClickTime = nowTime;
        // A null callback or an empty action map returns without any callback, so the host only
        // learns the result through a callback registered earlier.
        if (callBack == null) {
            return;
        }
        if (loginActions == null || loginActions.isEmpty()) {
            return;
        }
        // Registered before the action runs, so the provider flow reports to this callBack.
        setIGameCallBack(callBack);
        CommonUtils.aliYunSls_loginStart(activity, platform, "0");

        // An unknown platform key falls back to the guest login. For example "QQ", which has no
        // entry, starts VISITOR.
        if (loginActions.containsKey(platform)) {
            loginActions.get(platform).accept(activity);
        } else {
            loginActions.get("VISITOR").accept(activity);
        }
    }

    @Override
    public void doLoginView(Activity activity, IGameCallBack<LoginResult> callBack) {
        DebugTools.getInstance().addInterfaceCall("doLoginView","");
        // The pre-login announcement is shown first; LoginAlertCallback receives this manager, the
        // activity and callBack to carry on once it closes.
        SdkApiManager.getInstance().showAlertBeforeLogin(activity, new LoginAlertCallback(this,activity, callBack));

    }

    @Override
    public void doLoginAPI(Activity activity, String type, IGameCallBack<LoginResult> callBack) {
        DebugTools.getInstance().addInterfaceCall("doLoginAPI",""+type);
        // Logs the click with its type, then goes through doLogin with its init check, throttle
        // and fallback.
        CommonUtils.aliYunSls_loginClick(activity, type);
        doLogin(activity, type, callBack);
    }

    @Override
    public void autoLogin(Activity activity, IGameCallBack<LoginResult> callBack) {
        DebugTools.getInstance().addInterfaceCall("autoLogin",""+"");
        // The last saved account decides whether auto login is possible. Without one the caller
        // gets -1.
        AccountBean accountBean = AccountHelper.initAccount(activity);

        if (accountBean == null) {
            callBack.onFailure(-1, "Last Login Account is null");
            return;
        }
        LogUtils.d("Auto Login accountBean : " + accountBean.mUserId);
        // The "autoLogin" preference defaults to true when it was never written. It is read
        // through SDKInitManager's current Activity, not the activity passed in, so that Activity
        // must be set.
        SharedPreferences sp = SDKInitManager.getInstance().getCurrentActivity().getSharedPreferences("AutoLogin", Context.MODE_PRIVATE);
        boolean is_autoLogin = sp.getBoolean("autoLogin", true);
        if (is_autoLogin) {
            // Marks the login as automatic before the dialog starts, with the account's saved
            // login type as the source.
            Global.isFromAuto = true;
            CommonUtils.sdkLoginStartV2(activity, String.valueOf(accountBean.mLoginType), 1);

            AutoLoginDialog autoLoginDialog = new AutoLoginDialog(activity, accountBean, new AutoLoginDialog.ResultListener() {
                @Override
                public void onSuccess(LoginResult result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFailure(int code, String error) {
                    // The failure is reported under the saved login type before it is passed on.
                    CommonUtils.sdkLoginFailV2(activity, String.valueOf(accountBean.mLoginType), String.valueOf(code), error, null, 1);
                    callBack.onFailure(code, error);
                }
            });
            autoLoginDialog.show();
        } else {
            // 自动登录已关闭
            CommonUtils.sdkLoginFailV2(activity, String.valueOf(accountBean.mLoginType), String.valueOf(-1), "auto login closed", null, 1);
            callBack.onFailure(-1, "auto login closed");
        }
    }

    @Override
    public void showAlertBeforeLogin(Activity activity, Announcement.ProcessListener listener) {
        DebugTools.getInstance().addInterfaceCall("showAlertBeforeLogin",""+"");
        // Scene "1" with an empty scene id and 0 is the pre-login variant. showAlertAfterLogin
        // uses "2", a caller scene id and 1.
        Announcement.getInstance().showAnnouncement(activity,
                "1",
                "",
                0,
                listener);
    }

    //账号绑定状态
    @Override
    public void AccountBindMsgQuery(Activity activity, BindQueryListener bindQueryListener) {
        // The data is turned into text with String.valueOf and parsed as an object.
        // "visitorNeedBind" goes to Global.isNeedShowTouristGuid, and "bindList" gives the
        // accountTypeEnum values whose bind flag is true.
        DebugTools.getInstance().addInterfaceCall("AccountBindMsgQuery",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }

        HwApiClient.getInstance().queryBindStatus(activity,
                new GsonCallback<ResultBean<Object>>() {
                    @Override
                    public void onFailure(ResultBean<Object> error) {
                        bindQueryListener.bindMsg(null);
                    }

                    @Override
                    public void onFinish(ResultBean<Object> result) {
                        // A non-200 code hands the listener null, so null means the query failed
                        // and an empty set means nothing is bound.
                        if (result.getCode() != 200) {
                            if (bindQueryListener == null) {
                                return;
                            }
                            bindQueryListener.bindMsg(null);
                            return;
                        }

                        Set<String> alreadyBindPlatformSet = new HashSet<>();
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(result.getData()));
                            Global.isNeedShowTouristGuid = jsonObject.optBoolean("visitorNeedBind");
                            JSONArray jsonArray = new JSONArray(jsonObject.optString("bindList"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = (JSONObject) jsonArray.get(i);
                                String accountType = item.optString("accountTypeEnum");
                                boolean bind = item.optBoolean("bind");

                                if (bind) {
                                    alreadyBindPlatformSet.add(accountType);
                                }
                            }
                            bindQueryListener.bindMsg(alreadyBindPlatformSet);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives the set of bound account types, or null when the query failed.
     */
    public interface BindQueryListener {
        void bindMsg(Set<String> alreadyBindPlatformSet);
    }

    @Override
    public void gotoBindEmailPage(Activity activity, BindQueryListener bindQueryListener) {
        DebugTools.getInstance().addInterfaceCall("gotoBindEmailPage",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }

        if (activity != null) {
            GameCenterManager.getInstance().showEmailBind(activity, bindQueryListener);
        }
    }

    @Override
    public void bindMsgQuery(Activity activity, BindQueryListener bindQueryListener) {
        DebugTools.getInstance().addInterfaceCall("bindMsgQuery",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }

        // Same filtering as AccountBindMsgQuery, but the data is a bare array and no global flag
        // is set.
        HwApiClient.getInstance().queryBindList(activity,
                new GsonCallback<ResultBean<Object>>() {
                    @Override
                    public void onFailure(ResultBean<Object> error) {
                        bindQueryListener.bindMsg(null);
                    }

                    @Override
                    public void onFinish(ResultBean<Object> result) {
                        if (result.getCode() != 200) {
                            if (bindQueryListener == null) {
                                return;
                            }
                            bindQueryListener.bindMsg(null);
                            return;
                        }

                        String dataJson = String.valueOf(result.getData());

                        Set<String> alreadyBindPlatformSet = new HashSet<>();
                        try {
                            JSONArray jsonArray = new JSONArray(dataJson);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = (JSONObject) jsonArray.get(i);
                                String accountType = item.optString("accountTypeEnum");
                                boolean bind = item.optBoolean("bind");

                                if (!bind) {
                                    continue;
                                }
                                alreadyBindPlatformSet.add(accountType);
                            }

                            bindQueryListener.bindMsg(alreadyBindPlatformSet);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public boolean isHasHistory(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("isHasHistory",""+"");
        // True only when the stored history list is non-null and holds at least one entry.
        ArrayList<HistoryBean> historyBeans = LoginHistoryStore.getInstance(activity).getHistoryList();
        if (historyBeans != null && historyBeans.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLastLoginType(Activity activity) {
        // Returns -2 while Global.isNeedNewTourist is set, whatever account is saved. Otherwise it
        // returns the saved account's login type, or -1 when there is none.
        DebugTools.getInstance().addInterfaceCall("getLastLoginType",""+"");
        AccountBean lastAccountBean = AccountHelper.initAccount(activity);
        if (Global.isNeedNewTourist){
            return -2;
        }
        if (lastAccountBean != null) {
            return lastAccountBean != null ? lastAccountBean.mLoginType : -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getLastLoginSuccessType(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("getLastLoginSuccessType",""+"");
        AccountBean lastAccountBean = AccountHelper.initAccount(activity);
        SharedPreferences sp = SDKInitManager.getInstance().getCurrentActivity().getSharedPreferences("AutoLogin", Context.MODE_PRIVATE);
        // Writes Global.isAutoLogin as a side effect. When auto login is off it returns -3 before
        // the saved account is looked at.
        Global.isAutoLogin = sp.getBoolean("autoLogin", true);
        //自动登录关闭时返回-3
        if (!Global.isAutoLogin){
            return -3;
        }
        if (lastAccountBean != null) {
            return lastAccountBean != null ? lastAccountBean.mLoginType : -1;
        } else {
            return -1;
        }
    }

    @Override
    public void loginWithAccount(Activity activity, String name, String psd, IGameCallBack<LoginResult> callBack) {
        // The password is masked in the call log, and only the name is recorded.
        DebugTools.getInstance().addInterfaceCall("loginWithAccount","name:"+name+"psd:***");
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime < MIN_CLICK_INTERVAL) {
            LogUtils.i("EDF_SDK", "call method Too often");
            return;
        }
        mLastClickTime = nowTime;
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (callBack == null) {
            return;
        }
        // An empty name or password fails with -1 and a localized message, after the throttle has
        // already taken the timestamp.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psd)) {
            callBack.onFailure(-1, activity.getText(R.string.login_account_psd_null_tips).toString());
            return;   //返回用户名和密码校验信息
        }
        setIGameCallBack(callBack);
        // Reports the start as "CUSTOMER" with 0, where autoLogin passes 1.
        CommonUtils.sdkLoginStartV2(activity, "CUSTOMER", 0);
        LoginRequests.customerLogin(activity, name, psd);  //账号登录
    }

    @Override
    public void accountRegister(Activity activity, String name, String psd, IGameCallBack<LoginResult> callBack) {
        DebugTools.getInstance().addInterfaceCall("accountRegister","name:"+name+"psd:***");
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime < MIN_CLICK_INTERVAL) {
            LogUtils.i("EDF_SDK", "call method Too often");
            return;
        }
        mLastClickTime = nowTime;
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (callBack == null) {
            return;
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psd)) {
            callBack.onFailure(-1, activity.getText(R.string.login_account_psd_null_tips).toString());
            return;
        }
        setIGameCallBack(callBack);
        // Unlike loginWithAccount, no login start is reported before the register request.
        LoginRequests.customerRegister(activity, name, psd);
    }

    @Override
    public void gotoForgetPassword(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("gotoForgetPassword",""+"");

        if (activity != null) {
            // Goes through the two-argument overload, so it only opens when init has succeeded.
            gotoWebManagerCenter(activity, Global.retrievePasswordUrl);
        }
    }

    @Override
    public void doLogout(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("doLogout",""+"");
        final boolean touristBoundEmail = SharedPreferencesUtils.getBooleanValueFormXML(activity, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL");
        // Uses getLastLoginSuccessType, which returns -3 when auto login is off. In that case the
        // tourist check cannot match and logout happens at once.
        int lastLoginType = getLastLoginSuccessType(activity);

        if (LoginType.TOURIST_LOGIN_TYPE == lastLoginType && !touristBoundEmail) {
            Activity touristActivity = activity;
            // The web center and buoy pages are swapped for the init Activity before the dialog is
            // shown.
            if (activity instanceof WebManagerCenterActivity || activity instanceof BuoyWebActivity){
                touristActivity = mActivity;
            }
            Dialog touristNoticeDialog = new TouristNoticeDialog(touristActivity, new TouristNoticeDialog.TouristNoticeListener() {
                @Override
                public void stateChange(int operType, String operValue) {
                    switch (operType) {

                        // Only operType -1 logs out. Any other value leaves the session as it is.
                        case -1:
                            CommonUtils.sdkLogoutV2(mActivity);
                            LoginManager.getInstance().logout(mActivity, 2);
                            break;
                        default:
                            break;
                    }

                }
            }, true);
            // If show throws, the error is logged and logout does not happen.
            try {
                touristNoticeDialog.show();
            }catch (Exception e){
                LogUtils.e(e.getMessage());
            }
            return;
        }
        CommonUtils.sdkLogoutV2(activity);
        LoginManager.getInstance().logout(activity, 2);
    }

    @Override
    public void launchLiveMessage(Activity activity, GameCenterManager.LiveCallBack liveCallBack) {
        DebugTools.getInstance().addInterfaceCall("launchLiveMessage",""+"");
        GameCenterManager.getInstance().gotoLiveInOutWeb(activity, liveCallBack);
    }

    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> callBack) {
        // Not recorded in the call log, unlike the other entry points.
        LoginManager.getInstance().setUserLogoutCallback(context, callBack);
    }

    @Override
    public void notShowPrivacyDialog(Activity activity, boolean isAccept) {
        DebugTools.getInstance().addInterfaceCall("notShowPrivacyDialog",""+isAccept);
        SharedPreferences sp = activity.getSharedPreferences(FIRSTPRIVACY, Context.MODE_PRIVATE);
        // Lets the host set the consent flag directly. false makes the next doInit fetch the
        // agreement again.
        sp.edit().putBoolean("PrivacyIsAccept", isAccept).apply();
    }

    @Override
    public void doExitGame(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("doExitGame",""+"");
        if (activity == null) {
            return;
        }
        // The flag is cleared before the process ends. finishAffinity closes this task's
        // activities, then System.exit(0) stops the process.
        Global.isInitSuccess = false;
        activity.finishAffinity();
        System.exit(0);

    }

    public void showAlertAfterLogin(Activity activity, String sceneId, Announcement.ProcessListener listener) {
        DebugTools.getInstance().addInterfaceCall("showAlertAfterLogin",""+"");
        // After-login variant of the announcement, using scene "2", the caller's scene id and 1.
        Announcement.getInstance().showAnnouncement(activity,
                "2",
                sceneId,
                1,
                listener);
    }

    @Override
    public void gotoCustomerService(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("gotoCustomerService",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            GameCenterManager.getInstance().showCustomerService(activity);
        }
    }

    @Override
    public void gotoBindPage(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("gotoBindPage",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            GameCenterManager.getInstance().showBind(activity);
        }
    }

    @Override
    public void gotoUserAgree(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("gotoUserAgree",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            GameCenterManager.getInstance().showUserAgree(activity);
        }
    }

    @Override
    public void gotoUserPrivacy(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("gotoUserPrivacy",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            GameCenterManager.getInstance().showUserPrivacy(activity);
        }
    }

    @Override
    public void showUserCenter(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("showUserCenter",""+"");
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().showUserCenter(activity);
    }

    @Override
    public void gotoWebManagerCenter(Activity activity, String webUrl) {
        DebugTools.getInstance().addInterfaceCall("gotoWebManagerCenter", "url:"+webUrl);
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            GameCenterManager.getInstance().gotoWebManagerCenter(activity, webUrl);
        }
    }

    @Override
    public void doFirebasePush(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("doFirebasePush",""+"");
        //android 13启用通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1024);
            }
        }
    }

    @Override
    public void doHuaweiPush(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("doHuaweiPush",""+"");
        // Returns at once when the HMS messaging class cannot be loaded. The permission is asked
        // for only if notifications are off, with request code 1025.
        Class hmsMsgClass = ReflexUtil.getClass("com.huawei.hms.push.HmsMessaging");
        if (hmsMsgClass == null) return;
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    1025);
                }

            }
        }
    }

    @Override
    public String getChannelSortId(Context context) {
        DebugTools.getInstance().addInterfaceCall("getChannelSortId",""+"");
        // A null context gives an empty string instead of reading assets.
        if (context == null) {
            return "";
        }
        return AssetsUtils.getChannelSortId(context);
    }

    @Override
    public void showNotice(String sceneId, GlobalAnnouncement.ShowListener showListener) {
        DebugTools.getInstance().addInterfaceCall("showNotice",""+sceneId);
        // With no init Activity the listener gets code 7. Before init succeeds it only logs, and
        // the listener is never called.
        if (mActivity == null) {
            showListener.onAnnouncementDismiss(7, "activity is null");
            return;
        }
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        // Language and region come from the first system locale, not the app's own locale.
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        AnnouncementParams params = new AnnouncementParams();
        params.setAppId(Global.uniqueAppId);
        // The same user id fills both the SDK and channel account fields.
        params.setSdkAccountId(""+Global.USER_ID);
        params.setChannelAccountId(""+Global.USER_ID);
        params.setChannelSortId(Point.getChannelSortId(mActivity));
        params.setGameLanguage(locale.getLanguage());
        params.setGameRegion(locale.getCountry());
        params.setNoticeDialogSceneId(sceneId);
        params.setNoticePlatform("2");

        GlobalAnnouncement.getInstance().showAnnouncement(params, new GlobalAnnouncement.ShowListener() {
            @Override
            public void onAnnouncementShow(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> map) {
                if (showListener == null)
                    return;
                showListener.onAnnouncementShow(type, map);
            }

            @Override
            public void onAnnouncementClick(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> map) {
                if (showListener == null)
                    return;
                showListener.onAnnouncementClick(type, map);
            }

            @Override
            public void onAnnouncementDismiss(int code, String msg) {
                if (showListener == null)
                    return;
                // Each dismissal with a non-null listener shows the empty-notice toast before the
                // code is passed on.
                ToastUtils.show(mActivity, GetResUtils.getString(mActivity, "edf_notice_empty"));
                showListener.onAnnouncementDismiss(code, msg);
            }

            @Override
            public void onAnnouncementDataTrack(JSONObject sdkDataTrack) {
                if (showListener == null)
                    return;
                showListener.onAnnouncementDataTrack(sdkDataTrack);
            }
        });
    }
    private static void handleFirebasepushOpenEvent(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;

        // Only intents carrying "google.message_id" count as push opens. The id is sent to both
        // tracking calls under "sdk_message_id".
        String message_id = bundle.getString("google.message_id");
        if (message_id == null) {
            LogUtils.i("=====onCreate===== message_id is null");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("sdk_message_id", message_id);
        CommonUtils.doPoint(activity, "sdk_push_open", map);
        CommonUtils.doThirdPoint(activity, "sdk_push_open", map);
    }

    /**
     * Reads "vipLevel" from a JSON object string. For example "{\"vipLevel\":3}" gives 3. A
     * missing key gives 0, and text that is not JSON is caught and also gives 0.
     */
    private static int getVipLevelFromExt(String ext) {
        int vipLevel;
        try {
            vipLevel = new JSONObject(ext).optInt("vipLevel");
        } catch (JSONException e) {
            e.printStackTrace();
            vipLevel = 0;
        }
        return vipLevel;
    }

    /**
     * Host hook for when a web page closes; it is stored and returned by the setter and getter
     * below.
     */
    public interface WebPageStateListener {
        void webClosed();
    }

    public interface WebLogoutListener{
        void webLogout();
    }
    public void setWebPageStateListener(WebPageStateListener webPageStateListener) {
        DebugTools.getInstance().addInterfaceCall("setWebPageStateListener","");
        this.webPageStateListener = webPageStateListener;
    }

    public void setWebPageLogoutListener(WebLogoutListener webPageLogoutListener){
        mWebPageLogoutListener = webPageLogoutListener;
    }
    public WebPageStateListener getWebPageStateListener(){
        return webPageStateListener;
    }
    public WebLogoutListener getWebPageLogoutListener(){
        return mWebPageLogoutListener;
    }

    @Override
    public void getHuaweiFeepointInfo(Activity activity, List<Integer> productList, IFeeInfoCallBack callback) {
        DebugTools.getInstance().addInterfaceCall("getHuaweiFeepointInfo", productList+"");
        // Passes the whole list in one request, without the chunking that getFeePointInfo applies.
        FeePointHelper.getHuaweiFeePointInfo(activity, productList, callback);
    }

    @Override
    public void getGoogleFeepointInfo(Activity activity, List<Integer> productList, IFeeInfoCallBack callback) {
        DebugTools.getInstance().addInterfaceCall("getGoogleFeepointInfo", productList+"");
        FeePointHelper.getGoogleFeePointInfo(activity, productList, callback);
    }

    @Override
    public void getFeePointInfo(Activity activity, int channelId, final List<Integer> productList, final IFeeInfoCallBack callback) {
        DebugTools.getInstance().addInterfaceCall("getHuaweiFeepointInfo", "feePointType = "+channelId +"  "+productList);

        // Each chunk runs through fetchProductInfo, which picks the billing source from channelId.
        Task<List<Integer>, List<ProductInfo>> task = new Task<List<Integer>, List<ProductInfo>>() {
            @Override
            public void process(List<Integer> input, final Callback<List<ProductInfo>> callback) {
            fetchProductInfo(activity, channelId, input, callback);

        }};
        // 拆分数据

        final List<List<Integer>> inputs = new ArrayList<>();
        // Splits the ids into chunks of at most 100. For 250 ids the chunks are [0,100), [100,200)
        // and [200,250). subList returns views of productList, so the list must not be resized
        // while the tasks run.
        for (int i = 0; i < productList.size(); i += 100) {
            if (i + 100 > productList.size()) {
                inputs.add(productList.subList(i, productList.size()));
            } else {
                inputs.add(productList.subList(i, i+100));
            }
        }

        LogUtils.i("inputs = "+inputs);
        // run
        ParallelRunner.runParallel(inputs, task, new Callback<List<List<ProductInfo>>>() {
            @Override
            public void onSuccess(List<List<ProductInfo>> data) {
                List<ProductInfo> allProduct = new ArrayList<>();
                for (List<ProductInfo> datum : data) {
                    LogUtils.i("All data fetched: " + datum.size());
                    allProduct.addAll(datum);
                 }
                 callback.infoCallBack(0, allProduct);
            }
            @Override
            public void onError(Exception e) {
                // Any chunk error gives code -1 and an empty list, so results from chunks that did
                // succeed are dropped.
                callback.infoCallBack(-1, new ArrayList<>());
                LogUtils.e("Error fetching data: " + e, e);
            }
        });
    }

    /**
     * synchronized on this manager, so chunk requests enter their helper one at a time, though
     * their replies may still overlap. The adapter turns code 0 into onSuccess and any other code
     * into onError for ParallelRunner.
     */
    private synchronized void fetchProductInfo(Activity activity, int channelId, List<Integer> input, Callback<List<ProductInfo>> callback) {
        IFeeInfoCallBack feeInfoCallBack = new IFeeInfoCallBack() {
            @Override
            public void infoCallBack(int code, List<ProductInfo> list) {
                if (code == 0) {
                    LogUtils.i("list list: " + list.size());
                    callback.onSuccess(list);
                } else {
                     callback.onError(new Exception("Error code: " + code));

                }
            }
        };
        // The Google and Huawei codes use their own helpers, 22 uses the special helper, and every
        // other channel uses the default one.
        switch (channelId) {
            case GooglePayChannel.CHANNEL_CODE:
                FeePointHelper.getGoogleFeePointInfo(activity, input, feeInfoCallBack);
                break;
            case HuaweiBillingManager.CHANNEL_HUAWEI:
                FeePointHelper.getHuaweiFeePointInfo(activity, input, feeInfoCallBack);
                break;
            case 22:
                FeePointHelper.getSpecialFeePointInfo(activity, input, feeInfoCallBack);
                break;
            default:
                FeePointHelper.getDefaultFeePointInfo(activity, input, feeInfoCallBack);
                break;
        }
    }

    /**
     * 提供外部的悬浮球显示
     *
     * @param activity
     * @param x
     * @param y
     */
    public void showFloatView(Activity activity, int x, int y) {
        DebugTools.getInstance().addInterfaceCall("showFloatView", x+"  "+y);
        // Each guard only logs and returns: no activity, no init, no user token, or no buoy config
        // yet.
        if (activity == null) {
            LogUtils.e("EDF", "showFloatView activity is null");
            return;
        }
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (TextUtils.isEmpty(Global.USER_TOKEN)) {
            LogUtils.e("请先登录");
            return;
        }
        if (Global.mBuoyList == null) {
            LogUtils.e("mBuoyList对象为空");
            return;
        }
        // Shown only when the server switch is on and at least one buoy entry exists. The Activity
        // is recorded before showing so hideFloatView can reach the same view.
        if (Global.buoySwitch && Global.mBuoyList.size() > 0) {
            mFloatActivity = activity;
            try {
                DragonControllerView.setIsShake(true);
                // (0,0) is replaced with (0,100), the same point onResume uses. Errors from the
                // view are caught and printed.
                if (x == 0 && y == 0) {
                    DragonControllerView.getInstance(activity).showDragon(0, 100);
                } else {
                    DragonControllerView.getInstance(activity).showDragon(x, y);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.i("========悬浮球开启========");
        } else {
            LogUtils.e("悬浮球开关状态：" + Global.buoySwitch + ",悬浮球web配置为空");
            return;
        }
    }

    public Activity getFloatActivity(){
        return mFloatActivity;
    }

    @Override
    public void openMenuItem(Activity activity, String webUrl) {
        DebugTools.getInstance().addInterfaceCall("openMenuItem", ""+webUrl);
        // Without a login interface this only logs. Otherwise it looks up a public
        // callOpenMenuItem(Application, String) by reflection and passes the activity's
        // Application and the URL. A missing method or a failed call is logged, not thrown.
        ILoginInterface loginInterface = LoginManager.getInstance().getLoginInterface();
        if (loginInterface == null) {
            LogUtils.i("EDF", "unSupport openMenuItem");
        } else {
            try {
                Method method = loginInterface.getClass().getMethod("callOpenMenuItem", Application.class, String.class);
                method.invoke(loginInterface, activity.getApplication(), webUrl);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LogUtils.e("openMenuItemMethod", e.getMessage());

            }
        }

    }
    /**
     * 提供外部的悬浮球隐藏
     */
    public void hideFloatView() {
        DebugTools.getInstance().addInterfaceCall("showFloatView", "");
        // Works on the Activity recorded by showFloatView and does not clear it, so a later hide
        // targets the same view.
        if (mFloatActivity == null) {
            LogUtils.e("EDF", "hideFloatView activity is null");
            return;
        }
        try {
            DragonControllerView.getInstance(mFloatActivity).hideDragon();
            LogUtils.i("========悬浮球隐藏========");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置登录回调
     * @param listener
     */
    public void setIGameCallBack(IGameCallBack<LoginResult> listener) {
        DebugTools.getInstance().addInterfaceCall("setIGameCallBack","");
        // A null listener is ignored and the earlier one stays. Otherwise it replaces
        // LoginManager's one callback, so the last caller gets the next login result.
        if (listener == null) return;
        // mActivity is captured when the wrapper is built, so calls made before doInit wrap a null
        // Activity.
        LoginManager.getInstance().setLoginCallback(new LoginResultCallback(mActivity,listener));
    }

    @Override
    public void setLoginCallback(IGameCallBack<LoginResult> loginResult) {
        DebugTools.getInstance().addInterfaceCall("setLoginCallback", ""+""+"");
        setIGameCallBack(loginResult);
    }

    @Override
    public void submitExtraData(final Context context, final String eventName, final HashMap<String, Object> data) {
        DebugTools.getInstance().addInterfaceCall("submitExtraData", eventName+"  "+data);
        // Forwards the event name and data to the SDK's tracking call; nothing else is done here.
        CommonUtils.doPoint(context, eventName, data);
    }

    @Override
    public void shareImage(Activity activity, String imgUrl, ThirdShareHelper.IShare iShare) {
        DebugTools.getInstance().addInterfaceCall("shareImage", ""+imgUrl);
        // Reports a share under "facebook" before starting. The share callback is set statically,
        // so a later share replaces an earlier one.
        CommonUtils.sdkShare(activity, "facebook");
        ThirdShareHelper.setShareCallback(iShare);
        ThirdShareHelper.startShare(activity, imgUrl);
    }

    @Override
    public void showGoogleEvaluationView(Activity activity, GoogleEvaluation.GoogleEvaInterface callback) {
        DebugTools.getInstance().addInterfaceCall("showGoogleEvaluationView",""+"");
        new GoogleEvaluation().show(activity, callback);
    }

    public void openDebugPanel(Activity activity) {
        DebugTools.getInstance().addInterfaceCall("openDebugPanel", "");
        // Opens the debug panel only when the debug-panel flag is on, else shows a long toast.
        if (ConstantUtils.isDebugPanel) {
            safedkStartActivity(activity, new Intent(activity, DebugPanelActivity.class));
        } else {
            ToastUtils.showLong(activity, "function is Invalid");
        }
    }

    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // Logs the call, then starts the Activity. A null intent returns quietly.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
