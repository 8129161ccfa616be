/*
 * Keeps one ILoginInterface per login way, all created in init. Start calls go through startLogin,
 * which records the chosen way and starts it with a PlatformLoginCallBack tagged by a platform
 * string. When a third-party way signs in, OAuthSuccess uses that same string to pick the matching
 * LoginRequests call, so each tag passed by a start method must equal a switch case. init must run
 * before any start call; until then every way is null and each start call reports an unsupported
 * login type. The login and logout callbacks are only stored here for others to read.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.CmgeCallTool;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.util.ThirdShareHelper;

import drarolia.AccountLoginView;
import fenlarex.LoginRequests;
import fenlarex.LoginUtils;
import login.AccountLoginUtils;

/**
 * 登录管理：按登录方式启动对应的 ILoginInterface，保存登录与登出回调，转发 onActivityResult。
 * Third-party ways are plugins loaded by CmgeCallTool; a way whose plugin is not in the app fails
 * at once through the login callback.
 */
public class LoginManager {

    /**
     * volatile, so double-checked locking in getInstance never hands out a partly built instance.
     */
    private static volatile LoginManager mInstance;

    /**
     * Stored only for others to fetch; failures in this class go through LoginUtils.onLoginFailed
     * instead.
     */
    private IGameCallBack<LoginResult> mLoginCallback;
    /**
     * Told by logout, and also registered with HttpManger in setUserLogoutCallback.
     */
    private IGameCallBack<String> mLogoutCallback;
    /**
     * The login way started last; activity results go to it.
     */
    private ILoginInterface mLoginInterface;

    /**
     * The account view; getSession also returns it.
     */
    private ILoginInterface customerLogin;
    private ILoginInterface historyLogin;
    /**
     * The third-party ways stay null when CmgeCallTool gives no plugin for their type, and
     * startLogin turns a null way into a failure.
     */
    private ILoginInterface googleLogin;
    private ILoginInterface googleWebLogin;
    private ILoginInterface googleCredentialLogin;
    private ILoginInterface facebookLogin;
    private ILoginInterface huaweiLogin;
    private ILoginInterface lineLogin;
    private ILoginInterface twitterLogin;
    private ILoginInterface dmmLogin;

    private LoginManager() {
    }

    /**
     * The second null check, made inside the lock, stops two threads that both passed the first
     * check from each creating an instance.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化登录：创建各登录方式。
     */
    public void init(Activity activity) {
        // The third-party plugins are created and initialised with the Application; only
        // AccountLoginView receives the activity itself.
        Application application = activity.getApplication();
        // Calling init again replaces every way with a new instance, while mLoginInterface can
        // still point at one from before.
        customerLogin = new AccountLoginView(activity);
        historyLogin = new AccountLoginUtils();
        googleLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.GOOGLE_LOGIN_UTIL, application);
        googleWebLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.GOOGLE_WEB_LOGIN_UTIL, application);
        googleCredentialLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.GOOGLE_CREDENTIAL_LOGIN_UTIL, application);
        facebookLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.FACEBOOK_LOGIN_UTIL, application);
        huaweiLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.HUAWEI_LOGIN_UTIL, application);
        lineLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.LINE_LOGIN_UTIL, application);
        twitterLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.TWITTER_LOGIN_UTIL, application);
        dmmLogin = initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE.DMM_LOGIN_UTIL, application);
    }

    /**
     * Returns null when CmgeCallTool gives nothing for the type; init(application) is called only
     * on a plugin that was found.
     */
    private ILoginInterface initThirdLogin(CmgeCallTool.THIRD_LOGIN_TYPE type, Application application) {
        ILoginInterface loginInterface = CmgeCallTool.init(type, null, application);
        if (loginInterface != null) {
            loginInterface.init(application);
        }
        return loginInterface;
    }

    /**
     * Each start method passes a fixed tag that OAuthSuccess switches on; for example,
     * "GOOGLE_WEB" leads to LoginRequests.googleWebLogin.
     */
    public void startGoogleLogin(Activity activity) {
        startLogin(activity, googleLogin, "GOOGLE");
    }

    public void startGoogleWebLogin(Activity activity) {
        startLogin(activity, googleWebLogin, "GOOGLE_WEB");
    }

    public void startGoogleCredentialLogin(Activity activity) {
        startLogin(activity, googleCredentialLogin, "GOOGLE_CREDENTIAL");
    }

    public void startFacebookLogin(Activity activity) {
        startLogin(activity, facebookLogin, "FACEBOOK");
    }

    public void startHuaweiLogin(Activity activity) {
        startLogin(activity, huaweiLogin, "HUAWEI");
    }

    public void startLineLogin(Activity activity) {
        startLogin(activity, lineLogin, "LINE");
    }

    public void startTwitterLogin(Activity activity) {
        startLogin(activity, twitterLogin, "TWITTER");
    }

    public void startDmmLogin(Activity activity) {
        startLogin(activity, dmmLogin, "DMM");
    }

    /**
     * CUSTOMER and HISTORY have no case in OAuthSuccess, so an OAuthSuccess from either falls to
     * the default branch and is only logged.
     */
    public void startCustomerLogin(Activity activity) {
        startLogin(activity, customerLogin, "CUSTOMER");
    }

    public void startHistoryLogin(Activity activity) {
        startLogin(activity, historyLogin, "HISTORY");
    }

    /**
     * 新游客登录：不带游客ID。
     */
    public void startTouristLogin(Activity activity) {
        // Calls LoginRequests.touristLogin directly and skips startLogin, so mLoginInterface keeps
        // the way started before and activity results still go to it.
        LoginRequests.touristLogin(activity, "");
    }

    /**
     * 账号密码登录界面
     */
    public void login(Activity activity) {
        startCustomerLogin(activity);
    }

    /**
     * A null way fails at once with code -1 and a message naming the tag, for example "unSupport
     * loginType LINE" when the LINE plugin is absent, and mLoginInterface is left unchanged.
     * Otherwise the way is recorded before it starts, so its activity result can be routed back to
     * it.
     */
    private void startLogin(Activity activity, ILoginInterface loginInterface, String platform) {
        if (loginInterface == null) {
            LoginUtils.onLoginFailed(activity, -1, "unSupport loginType " + platform);
            return;
        }
        mLoginInterface = loginInterface;
        // A new PlatformLoginCallBack is made for each start, bound to this activity and tag.
        loginInterface.autoMaticallLogin(activity, new PlatformLoginCallBack(activity, platform));
    }

    /**
     * Clears the session and auto login, hides the float ball and tells the logout listener.
     */
    public void logout(Activity activity, int logoutType) {
        // The Global state is cleared and the float view hidden before the listener is told, so
        // the listener already sees a logged-out state. The state is cleared even when no logout
        // callback is set.
        LogUtils.i("EDF", "logout type = " + logoutType);
        Global.clearAutoLogin();
        Global.USER_ID = 0;
        Global.isTouristLogin = false;
        ApiSDKManager.getInstance().hideFloatView();
        if (mLogoutCallback != null) {
            // The type reaches the listener as a decimal string; for example, 2 becomes "2".
            mLogoutCallback.onSuccess(String.valueOf(logoutType));
        }
    }

    /**
     * The account session: account logins hand their answer to it through setCustomParams.
     */
    public ILoginInterface getSession() {
        return customerLogin;
    }

    public ILoginInterface getLoginInterface() {
        return mLoginInterface;
    }

    public ILoginInterface getFacebookLogin() {
        return facebookLogin;
    }

    /**
     * getLoginCallback, getLoginCallBack and getCallBack all return the same field, and both
     * setters replace it, so the last call wins.
     */
    public IGameCallBack<LoginResult> getLoginCallback() {
        return mLoginCallback;
    }

    public IGameCallBack<LoginResult> getLoginCallBack() {
        return mLoginCallback;
    }

    public IGameCallBack<LoginResult> getCallBack() {
        return mLoginCallback;
    }

    public void setLoginCallback(IGameCallBack<LoginResult> callBack) {
        mLoginCallback = callBack;
    }

    public void setLoginCallBack(IGameCallBack<LoginResult> callBack) {
        mLoginCallback = callBack;
    }

    /**
     * Also handed to HttpManger, whose token-expired dialog logs the user out through it.
     */
    public void setUserLogoutCallback(Context context, IGameCallBack<String> callBack) {
        // The same callback is kept here and registered with HttpManger, so a later call replaces
        // it in both places.
        mLogoutCallback = callBack;
        HttpManger.setLogoutListener(callBack);
    }

    /**
     * Same as setUserLogoutCallback; neither method reads the context.
     */
    public void setLogoutListener(Context context, IGameCallBack<String> callBack) {
        setUserLogoutCallback(context, callBack);
    }

    /**
     * Share request codes are checked first, so their results never reach a login way, even one
     * that uses the same code. Any other result goes only to the last started way, and only when
     * its own request code matches; every other result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ThirdShareHelper.getRequestCode() || requestCode == ThirdShareHelper.getDialogRequestCode()) {
            ThirdShareHelper.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (mLoginInterface != null && requestCode == mLoginInterface.getRequestCode()) {
            mLoginInterface.setActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * What a login way reports: a third-party sign-in is then logged in on the SDK server, a
     * failure or a closed view goes to the login callback.
     */
    private static class PlatformLoginCallBack implements ILoginCallBack {
        /**
         * The activity the way was started with; OAuthFailed reports with it, while OAuthSuccess
         * uses the activity the way passes in.
         */
        private final Activity activity;
        private final String platform;

        PlatformLoginCallBack(Activity activity, String platform) {
            this.activity = activity;
            this.platform = platform;
        }

        @Override
        public void OAuthSuccess(Activity activity, String userID, String userToken) {
            // A switch on a String compares with equals, so a tag must match a case exactly,
            // including its case.
            switch (platform) {
                case "GOOGLE":
                    LoginRequests.googleLogin(activity, userID, userToken);
                    break;
                case "GOOGLE_WEB":
                    LoginRequests.googleWebLogin(activity, userID, userToken);
                    break;
                case "GOOGLE_CREDENTIAL":
                    LoginRequests.googleCredentialManagerLogin(activity, userID, userToken);
                    break;
                case "FACEBOOK":
                    // The Facebook request takes the user id twice; every other way passes the id
                    // and the token once each.
                    LoginRequests.facebookLogin(activity, userID, userID, userToken);
                    break;
                case "HUAWEI":
                    LoginRequests.huaweiLogin(activity, userID, userToken);
                    break;
                case "LINE":
                    LoginRequests.lineLogin(activity, userID, userToken);
                    break;
                case "TWITTER":
                    LoginRequests.twitterLogin(activity, userID, userToken);
                    break;
                case "DMM":
                    LoginRequests.dmmLogin(activity, userID, userToken);
                    break;
                default:
                    LogUtils.e("EDF", "OAuthSuccess from " + platform);
                    break;
            }
        }

        @Override
        public void OAuthFailed(int code, String msg) {
            // The way's own code and message go to the login failure path unchanged.
            LoginUtils.onLoginFailed(activity, code, msg);
        }

        @Override
        public void dataSubmit(String msg) {
            // Only logged; nothing is sent.
            LogUtils.i("EDF", platform + " dataSubmit " + msg);
        }

        @Override
        public void privacyCheck(boolean check) {
            // The way's agreement check overwrites Global.clickAgreement, the same flag
            // SDKInitManager first sets from the init answer.
            Global.clickAgreement = check;
        }
    }
}
