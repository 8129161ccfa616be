/*
 * Serves as the SdkApi entry point. Each call forwards to a specialised manager: ApiSDKManager for
 * login, binding, notices, sharing and push; GameCenterManager for web pages; LoginManager for
 * logout and token login; PayManager and FeePointHelper for billing. Many methods first check the
 * activity and return silently when it is null, while doLogin reports that case to its callback.
 * Lifecycle and application hooks do nothing here. The only state kept is the activity given to
 * doInit, held by a lazily created, double-checked singleton.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.pay.FeePointHelper;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.util.GoogleEvaluation;
import com.torrevan.logic.util.ThirdShareHelper;
import com.torrevan.toolsv2.GlobalAnnouncement;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import fenlarex.LoginRequests;
import sdk.SdkApi;

/**
 * 逻辑管理中心
 */

public class EdfSDKManager implements SdkApi {

    /**
     * Set from doInit to the activity that started the SDK; no other method here reads or resets
     * it.
     */
    private Activity mActivity;

    private EdfSDKManager() {

    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance: the
     * unlocked first check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads from both creating one.
     */
    private volatile static EdfSDKManager mInstance = null;

    public static EdfSDKManager getInstance() {
        if (mInstance == null) {
            synchronized (EdfSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new EdfSDKManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void doInit(final Activity context, boolean isDebug, final IGameCallBack<String> callBack) {
        mActivity = context;
        SDKInitManager.getInstance().initSDK(context, isDebug, callBack);
    }

    @Override
    public void doLogin(Activity context, String platform, IGameCallBack<LoginResult> callBack) {
        // Unlike the silent null checks elsewhere, login tells the caller through onFailure(-1,
        // "activity is null"), so a login callback is never left without an answer.
        if (context == null) {
            callBack.onFailure(-1, "activity is null");
            return;
        }
        doLoginAPI(context, platform, callBack);
    }

    @Override
    public int getLastLoginType(Activity activity) {
        // Reads the stored account and returns the login type saved with it, or -1 when no account
        // has been stored yet.
        AccountBean accountBean = AccountHelper.initAccount(activity);
        if (accountBean!=null){
           return accountBean.mLoginType;
        }
        return -1;
    }

    @Override
    public int getLastLoginSuccessType(Activity activity) {
        // Unlike getLastLoginType, this reads no stored account here and leaves the whole answer
        // to ApiSDKManager.
        return ApiSDKManager.getInstance().getLastLoginSuccessType(activity);
    }

    @Override
    public void doLoginAPI(Activity activity, String type, IGameCallBack<LoginResult> callBack) {
        ApiSDKManager.getInstance().doLoginAPI(activity, type, callBack);
    }

    @Override
    public void doLoginView(Activity activity, IGameCallBack<LoginResult> callBack) {
        ApiSDKManager.getInstance().doLoginView(activity, callBack);
    }

    @Override
    public void setLoginCallback(IGameCallBack<LoginResult> callBack) {
        ApiSDKManager.getInstance().setLoginCallback(callBack);
    }

    @Override
    public void showUserCenter(Activity activity) {
        // A null activity returns with no callback and no error, the same guard used by the other
        // page-opening methods below.
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().showUserCenter(activity);
    }

    @Override
    public void gotoCustomerService(Activity activity) {
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().showCustomerService(activity);
    }

    @Override
    public void gotoUserAgree(Activity activity) {
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().showUserAgree(activity);
    }

    @Override
    public void gotoUserPrivacy(Activity activity) {
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().showUserPrivacy(activity);
    }

    @Override
    public void gotoForgetPassword(Activity activity) {
        if (activity == null) {
            return;
        }
        // Goes through this class's own gotoWebManagerCenter, so the retrieve-password page opens
        // in the same in-SDK web activity as the other account pages.
        gotoWebManagerCenter(activity, Global.retrievePasswordUrl);
    }

    @Override
    public void gotoWebManagerCenter(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().gotoWebManagerCenter(activity, url);
    }

    @Override
    public void doLogout(Activity activity) {
        // Logout passes no callback; a caller wanting the result registers one first with
        // userLogoutStateListener.
        LoginManager.getInstance().logout(activity, 2);
    }

    @Override
    public void doExitGame(Activity activity) {
        if (activity == null) {
            return;
        }
        // The auto-login state is cleared first, because System.exit ends the process right after
        // finishAffinity closes this task's activities, and nothing placed after the exit would
        // run.
        Global.clearAutoLogin();
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void showGoogleEvaluationView(final Activity activity, GoogleEvaluation.GoogleEvaInterface callback) {
        if (activity == null) {
            return;
        }
        ApiSDKManager.getInstance().showGoogleEvaluationView(activity,callback);
    }

    @Override
    public void openMenuItem(Activity activity, String scheme) {
        ApiSDKManager.getInstance().openMenuItem(activity,scheme);
    }

    @Override
    public void autoLogin(Activity activity, IGameCallBack<LoginResult> callBack) {
        // The callback is registered with LoginManager, not handed to tokenLogin, so it has to be
        // in place before the token request starts.
        LoginManager.getInstance().setLoginCallback(callBack);
        // With no stored account this fails at once with -1. A stored account's id, token, name and
        // login type are passed to tokenLogin exactly as read.
        AccountBean accountBean = AccountHelper.initAccount(activity);
        if (accountBean == null) {
            callBack.onFailure(-1, "Last Login Account is null");
            return;
        }
        LoginRequests.tokenLogin(activity, accountBean.mUserId, accountBean.mUserToken, accountBean.mUserName, accountBean.mLoginType);
    }

    @Override
    public void accountRegister(Activity activity,
                                String name,
                                String psd,
                                IGameCallBack<LoginResult> callBack) {
        if (activity == null) {
            return;
        }
        ApiSDKManager.getInstance().accountRegister(activity,name,psd,callBack);
    }

    @Override
    public void showNotice(String sceneId, GlobalAnnouncement.ShowListener announcementListener) {
        // Announcement display goes through ApiSDKManager with the library's own ShowListener,
        // unlike Announcement.showAnnouncement, which wraps its own listener.
        ApiSDKManager.getInstance().showNotice(sceneId,announcementListener);
    }

    @Override
    public void gotoBindPage(Activity activity) {
        if (activity == null) {
            return;
        }
        ApiSDKManager.getInstance().gotoBindPage(activity);
    }

    @Override
    public void gotoBindEmailPage(Activity activity, ApiSDKManager.BindQueryListener listener) {
        if (activity == null) {
            return;
        }
        ApiSDKManager.getInstance().gotoBindEmailPage(activity,listener);
    }

    @Override
    public void bindMsgQuery(Activity activity, ApiSDKManager.BindQueryListener listener) {
        if (activity == null) {
            return;
        }
        ApiSDKManager.getInstance().bindMsgQuery(activity,listener);
    }

    @Override
    public void loginWithAccount(Activity activity,String account,String password,IGameCallBack<LoginResult> callBack) {
        if (activity == null) {
            return;
        }
        ApiSDKManager.getInstance().loginWithAccount(activity,account,password,callBack);
    }

    @Override
    public String getChannelSortId(Context context) {
        // A null context yields an empty string rather than null, so callers can use the result
        // without a null check.
        if (context == null) {
            return "";
        }
        return AssetsUtils.getChannelSortId(context);
    }

    @Override
    public void showAlertBeforeLogin(Activity activity, Announcement.ProcessListener listener) {
        // This passes the Announcement.ProcessListener on, so the caller learns the outcome from
        // the status codes that ProcessListener receives.
        ApiSDKManager.getInstance().showAlertBeforeLogin(activity,listener);
    }

    @Override
    public void AccountBindMsgQuery(Activity activity, ApiSDKManager.BindQueryListener listener) {
        if (activity == null) {
            return;
        }
        ApiSDKManager.getInstance().AccountBindMsgQuery(activity,listener);
    }

    @Override
    public void launchLiveMessage(Activity activity, GameCenterManager.LiveCallBack liveCallBack) {
        // No null check here; the activity goes straight to the live-entry request in
        // GameCenterManager.
        GameCenterManager.getInstance().gotoLiveInOutWeb(activity, liveCallBack);
    }

    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> callBack) {
        // The listener set here receives the logout result, since doLogout itself takes no
        // callback.
        LoginManager.getInstance().setLogoutListener(context, callBack);
    }

    @Override
    public void notShowPrivacyDialog(Activity activity, boolean agreePrivacy) {
        ApiSDKManager.getInstance().notShowPrivacyDialog(activity,agreePrivacy);
    }

    @Override
    public void getFeePointInfo(final Activity activity, final int feeType, final List<Integer> points, final IFeeInfoCallBack callBack) {
        // Fee point lookup has three routes: by fee type through ApiSDKManager, or for a fixed
        // store through the Google and Huawei methods of FeePointHelper below.
        ApiSDKManager.getInstance().getFeePointInfo(activity,feeType,points,callBack);
    }

    @Override
    public void getGoogleFeepointInfo(final Activity activity, final List<Integer> points, final IFeeInfoCallBack callBack) {
        FeePointHelper.getGoogleFeePointInfo(activity,points,callBack);
    }

    @Override
    public void getHuaweiFeepointInfo(final Activity activity, final List<Integer> points, final IFeeInfoCallBack callBack) {
        FeePointHelper.getHuaweiFeePointInfo(activity,points,callBack);
    }

    @Override
    public void doPay(Activity context, PayParams.PreOrderParamBean param, PayManager.PayCallBackListener listener) {
        if (context == null) {
            return;
        }
        // Standard payments go to PayManager.doPay, while doCenterPay below starts centre billing
        // with a different parameter bean; both ignore a null activity silently.
        PayManager.getInstance().doPay(context, param, listener);
    }

    @Override
    public void doCenterPay(Activity context, PayParams.CenterPreOrderParamBean param, PayManager.PayCallBackListener listener) {
        if (context == null) {
            return;
        }
        // Centre billing is started with an empty string as its second argument.
        PayManager.getInstance().startCenterBilling(context, "", param, listener);
    }

    @Override
    public void shareImage(Activity context, String filePath, ThirdShareHelper.IShare iShare) {
        if (context == null) {
            return;
        }
        ApiSDKManager.getInstance().shareImage(context,filePath,iShare);
    }

    @Override
    public void submitExtraData(Context context,String eventName, HashMap<String, Object> contentMap) {
        // Custom events are forwarded as given to CommonUtils.doPoint, with no context or map
        // check here.
        CommonUtils.doPoint(context, eventName, contentMap);
    }

    @Override
    public void doFirebasePush(Activity activity) {
        ApiSDKManager.getInstance().doFirebasePush(activity);
    }

    @Override
    public void doHuaweiPush(Activity activity) {
        ApiSDKManager.getInstance().doHuaweiPush(activity);
    }

    /**
     * Lifecycle, result and application hooks required by SdkApi do nothing in this
     * implementation.
     */
    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onRestart(Activity context) {
    }

    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
    }

    @Override
    public void appAttachBaseContext(Application application) {
    }

    @Override
    public void appOnCreate(Application application) {
    }

    /**
     * Parses ext as a JSON object and returns its "vipLevel" integer; a missing key also gives 0
     * through optInt, and text that is not valid JSON is logged and gives 0 too. For example
     * {"vipLevel":5} gives 5 and "abc" gives 0.
     */
    private static int getVipLevelFromExt(String ext) {
        try {
            JSONObject jsonObject = new JSONObject(ext);
            return jsonObject.optInt("vipLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
