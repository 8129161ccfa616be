/*
 * Runs SDK init on each initSDK call. It records the activity and the app context, posts the init
 * request through HwApiClient and, when the answer carries data, copies its config into static
 * fields of Global, of this class and of other managers before it reports success.
 * Global.isInitSuccess becomes true only after that copy, so code that checks the flag finds the
 * settings in place. After success it starts the announcement init and the device and activation
 * reports, then calls the game back; an answer without data, or a failed request, goes straight to
 * callBack.onFailure.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.toolsv2.GlobalAnnouncement;
import com.tormerel.jtlyanalyticsV2.addiction.AddictionUtil;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionConfig;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;
import fenlarex.LoginRequests;
import fenlarex.LoginUtils;
import weldaza.LaunchConfig;

/**
 * SDK初始化：请求 /login/user/init?，把返回的配置写入 Global 等处，再回调游戏。
 * Also keeps the activity init ran with and the last resumed activity.
 */
public class SDKInitManager {
    /**
     * 登录界面模式：2 为弹窗（LoginDialog、HistoryLoginDialog），其它为页面（LoginView）。
     * Taken from the init answer's uiConfig.logoType, which also picks the logo of each mode.
     */
    public static int loginType;
    /**
     * token 失效后的入口：2 为登录方式弹窗，其它为登录页面。Same source as loginType.
     */
    public static int registerPortalType;
    /**
     * 没有历史账号时直接游客登录（loginMethodConfig.silentLoginSwitch）。
     */
    public static boolean visitorLoginEnabled;

    /**
     * volatile for the same double-checked locking pattern as in LoginManager.
     */
    private static volatile SDKInitManager mInstance;

    /**
     * Kept until clearActivity is called, which also makes getActivity return null.
     */
    private Activity mActivity;
    private Activity mCurrentActivity;
    /**
     * clearActivity does not clear this field, so it survives.
     */
    private Context mAppContext;

    private SDKInitManager() {
    }

    public static SDKInitManager getInstance() {
        if (mInstance == null) {
            synchronized (SDKInitManager.class) {
                if (mInstance == null) {
                    mInstance = new SDKInitManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化请求体，激活上报也用它。
     */
    public static MRequestBase createSdkInitBean(Activity activity) {
        // The activity argument is not read; each call builds a new MRequestBase.
        return new MRequestBase();
    }

    public void initSDK(final Activity activity, boolean isDebug, final IGameCallBack<String> callBack) {
        // Both are set before the request goes out, so they hold the activity even if init then
        // fails.
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        // Every request carries the package name in its common query, so it is set before the first.
        Global.APP_PACKAGE_NAME = activity.getPackageName();
        // Log order is initStart here, then initSuccess and initComplete on success, or
        // initServerFail on any failure path.
        CommonUtils.aliYunSls_initStart(activity);
        HwApiClient.getInstance().postWithTokenAndQuery(activity, ApiPaths.INIT, new Gson().toJson(createSdkInitBean(activity)), new GsonCallback<ResultBean<SdkInitReposeBean>>() {
            @Override
            public void onFinish(ResultBean<SdkInitReposeBean> result) {
                SdkInitReposeBean initBean = result.getData();
                // A finished call with null data counts as a failure, and the server's own code
                // and message are passed on.
                if (initBean == null) {
                    CommonUtils.aliYunSls_initServerFail(activity, String.valueOf(result.getCode()), result.getMsg());
                    callBack.onFailure(result.getCode(), result.getMsg());
                    return;
                }
                CommonUtils.aliYunSls_initSuccess(activity);
                saveInitConfig(activity, initBean);
                Global.isInitSuccess = true;
                // The announcement result is only logged; callBack.onSuccess does not depend on
                // this listener.
                Announcement.getInstance().initAnnouncement(activity, new GlobalAnnouncement.InitListener() {
                    @Override
                    public void onInitResult(int code, String message) {
                        LogUtils.i("EDF", "initAnnouncement code = " + code + " , msg = " + message);
                    }
                });
                LoginRequests.reportDeviceInfo(activity);
                LoginRequests.reportActivation(activity);
                CommonUtils.aliYunSls_initComplete(activity);
                // The game receives the server's message string as the success value.
                callBack.onSuccess(result.getMsg());
            }

            @Override
            public void onFailure(ResultBean<SdkInitReposeBean> result) {
                // A null result carries no code, so the log and the game callback both get -1 with
                // a fixed message.
                if (result == null) {
                    CommonUtils.aliYunSls_initServerFail(activity, "-1", "result is null");
                    callBack.onFailure(-1, "result is null");
                    return;
                }
                CommonUtils.aliYunSls_initServerFail(activity, String.valueOf(result.getCode()), result.getMsg());
                callBack.onFailure(result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * Each section of the answer may be missing; a missing one leaves its settings as they were.
     */
    private void saveInitConfig(Activity activity, SdkInitReposeBean initBean) {
        // Unlike the sections below, uniqueAppId is copied without a check.
        Global.uniqueAppId = initBean.getUniqueAppId();
        SdkInitReposeBean.UiConfigBean uiConfig = initBean.getUiConfig();
        if (uiConfig != null) {
            Global.userCenterUrl = uiConfig.getUserCenterUrl();
            Global.serviceUrl = uiConfig.getServiceUrl();
            // the login view's customer service button opens serviceUrl
            Global.SHOWCUSTOM = !TextUtils.isEmpty(Global.serviceUrl);
            Global.retrievePasswordUrl = uiConfig.getRetrievePasswordUrl();
            Global.userAgreementUrl = uiConfig.getUserAgreementUrl();
            Global.userPrivacyAgreementUrl = uiConfig.getPrivacyAgreementUrl();
            Global.buoySwitch = uiConfig.isBuoySwitch();
            Global.isShowAgreement = uiConfig.isShowAgreement();
            // This seeded value is later overwritten by any login way's privacyCheck.
            Global.clickAgreement = uiConfig.isClickAgreement();
            Global.isShowLogo = uiConfig.isShowLogo();
            Global.showEmailNotify = uiConfig.isShowEmailNotify();
            Global.defaultEmailNotifyStatus = uiConfig.isDefaultEmailNotifyStatus();
            // One server value, logoType, feeds three fields. For example, a logoType of 2 makes
            // the login UI a dialog and makes the token-expired entry the login method dialog.
            Global.LOGOTYPE = uiConfig.getLogoType();
            loginType = uiConfig.getLogoType();
            registerPortalType = uiConfig.getLogoType();
        }
        SdkInitReposeBean.LoginMethodConfigBean loginMethodConfig = initBean.getLoginMethodConfig();
        if (loginMethodConfig != null) {
            visitorLoginEnabled = loginMethodConfig.isSilentLoginSwitch();
            Global.isShowForgetPsd = loginMethodConfig.isOpenRetrievePassword();
            // The server's login methods pass through LoginUtils.filterLoginTypes before
            // LaunchConfig stores them with the customer switch.
            LaunchConfig.setLoginTypes(LoginUtils.filterLoginTypes(activity, loginMethodConfig.getLoginMethods()), loginMethodConfig.isCustomerOpen());
            // The Twitter auth URL is replaced only when the Twitter section is present.
            if (loginMethodConfig.getTwitterConfig() != null) {
                Global.twiterAuthUrl = loginMethodConfig.getTwitterConfig().getAuthUrl();
            }
        }
        SdkInitReposeBean.RealNameConfigBean realName = initBean.getRealNameConfig();
        if (realName != null) {
            Global.reportingInterval = realName.getReportingInterval();
            // The play-time limits StatisticsUtil applies. No real-name check runs in this SDK, so
            // every player counts as not verified and the limits for those apply.
            AddictionConfig limits = new AddictionConfig();
            // The boolean switches are stored as 1 or 0; for example, openGameTimeLimit true gives
            // gameTimeLimitSwitch 1.
            limits.gameTimeLimitSwitch = realName.isOpenGameTimeLimit() ? 1 : 0;
            limits.resetTouristGameTime = realName.isResetNoAuthLimit() ? 1 : 0;
            limits.touristLimitGameTime = realName.getNoAuthLimitGameTime();
            // With the pre-tip off, Long.MAX_VALUE puts the alert time beyond any play time that
            // can be reached.
            limits.touristAlertGameTime = realName.isOpenPreTipsGame() ? realName.getPreTipsGameTime() : Long.MAX_VALUE;
            // Each init replaces the config object and sets the age type back to not verified.
            AddictionUtil.addictionConfig = limits;
            AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(AddictionRealNameInfo.AGE_TYPE_UN_REALNAME);
        }
        if (initBean.getPayConfig() != null) {
            // Calling equals on the constant means a null charge area simply gives false.
            Global.isNeedShowLocalJPPrivacy = Global.JP_AREA.equals(initBean.getPayConfig().getChargeArea());
        }
        if (initBean.getDataReportConfig() != null) {
            Global.isDeepLinkNeed = initBean.getDataReportConfig().isDeepLink();
        }
        if (initBean.getThirdPartySdkConfig() != null) {
            CaptchaLimitingManager.getInstance().setCaptchaAppId(initBean.getThirdPartySdkConfig().getCaptchaAppId());
        }
        if (initBean.getServerEnvironmentConfigBean() != null) {
            ConstantUtils.isDebugPanel = initBean.getServerEnvironmentConfigBean().isOpenDebugPanel();
        }
    }

    /**
     * Instance getter for the static field, so every caller sees the value from the last init.
     */
    public int getLoginType() {
        return loginType;
    }

    /**
     * The activity initSDK ran with.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * The last resumed activity, recorded by EdfApplication's lifecycle callback.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Called when the container activity is destroyed.
     */
    public void clearActivity() {
        // Only the activity references are dropped. getActivity and getCurrentActivity return null
        // until initSDK or setCurrentActivity sets them again.
        mActivity = null;
        mCurrentActivity = null;
    }
}
