/*
 * Singleton the game calls into. Every method forwards its arguments unchanged to the SdkApi that
 * ApiSdkProxy.getApi() returns, and it fetches that object afresh on each call, so this class
 * keeps no state of its own. initSdk takes its debug flag from ConstantUtils.IS_DEBUG rather than
 * from the game. The lifecycle and result methods, onCreate through onRequestPermissionsResult,
 * are the only way these events reach the SdkApi, so the game has to call each one from the
 * matching callback of its activity.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.Announcement;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.util.GoogleEvaluation;
import com.torrevan.logic.util.ThirdShareHelper;

import java.util.List;

import lorvenex.ApiSdkProxy;

/**
 * 游戏侧调用入口：按调用方的方法名转发到 ApiSdkProxy.getApi() 取得的 SdkApi 实现。
 */
public class SdkApiManager {

    /**
     * Holder idiom: the holder class is loaded, and INSTANCE is built, on the first getInstance
     * call. JVM class initialisation makes this thread-safe without any locking.
     */
    private static class InstanceHolder {
        public static final SdkApiManager INSTANCE = new SdkApiManager();
    }

    public static SdkApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private SdkApiManager() {
    }

    /**
     * The init result reaches the game through callBack. The debug flag is fixed by
     * ConstantUtils.IS_DEBUG, not chosen by the caller.
     */
    public void initSdk(Activity activity, IGameCallBack<String> callBack) {
        ApiSdkProxy.getApi().doInit(activity, ConstantUtils.IS_DEBUG, callBack);
    }

    /**
     * The login outcome arrives later through callBack as a LoginResult or a failure code and
     * message.
     */
    public void doLoginByView(Activity activity, IGameCallBack<LoginResult> callBack) {
        ApiSdkProxy.getApi().doLoginView(activity, callBack);
    }

    public void showAlertBeforeLogin(Activity activity, Announcement.ProcessListener listener) {
        ApiSdkProxy.getApi().showAlertBeforeLogin(activity, listener);
    }

    /**
     * Both bind calls report through the same BindQueryListener type.
     */
    public void gotoBindEmailPage(Activity activity, ApiSDKManager.BindQueryListener listener) {
        ApiSdkProxy.getApi().gotoBindEmailPage(activity, listener);
    }

    /**
     * Forwards to bindMsgQuery; the name here differs from the SdkApi method it calls.
     */
    public void bindMsg(Activity activity, ApiSDKManager.BindQueryListener listener) {
        ApiSdkProxy.getApi().bindMsgQuery(activity, listener);
    }

    public void shareImage(Activity activity, String imgUrl, ThirdShareHelper.IShare iShare) {
        ApiSdkProxy.getApi().shareImage(activity, imgUrl, iShare);
    }

    /**
     * Registers callBack for logout state; the Context is passed on as is.
     */
    public void setUserLogoutStateListener(Context context, IGameCallBack<String> callBack) {
        ApiSdkProxy.getApi().userLogoutStateListener(context, callBack);
    }

    public void doLogout(Activity activity) {
        ApiSdkProxy.getApi().doLogout(activity);
    }

    /**
     * The pay result is reported to listener; params is passed through without any check here.
     */
    public void doPay(Activity activity, PayParams.PreOrderParamBean params, PayManager.PayCallBackListener listener) {
        ApiSdkProxy.getApi().doPay(activity, params, listener);
    }

    public void showUserPrivacy(Activity activity) {
        ApiSdkProxy.getApi().gotoUserPrivacy(activity);
    }

    public void showUserAgree(Activity activity) {
        ApiSdkProxy.getApi().gotoUserAgree(activity);
    }

    public void showGameUserCenter(Activity activity) {
        ApiSdkProxy.getApi().showUserCenter(activity);
    }

    public void showCustomerService(Activity activity) {
        ApiSdkProxy.getApi().gotoCustomerService(activity);
    }

    public void showWebInSDK(Activity activity, String url) {
        ApiSdkProxy.getApi().gotoWebManagerCenter(activity, url);
    }

    public void showGoogleReview(Activity activity, GoogleEvaluation.GoogleEvaInterface callback) {
        ApiSdkProxy.getApi().showGoogleEvaluationView(activity, callback);
    }

    /**
     * The only method here that returns a value, taken straight from the SdkApi.
     */
    public String getChannelSortId(Context context) {
        return ApiSdkProxy.getApi().getChannelSortId(context);
    }

    public void getFeePointInfo(Activity activity, int channelId, List<Integer> productList, IFeeInfoCallBack callback) {
        ApiSdkProxy.getApi().getFeePointInfo(activity, channelId, productList, callback);
    }

    public void doExitGame(Activity activity) {
        ApiSdkProxy.getApi().doExitGame(activity);
    }

    /**
     * Activity results from sign-in or sharing screens the SDK opens reach it only through this
     * call.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ApiSdkProxy.getApi().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onCreate(Activity activity) {
        ApiSdkProxy.getApi().onCreate(activity);
    }

    public void onStart(Activity activity) {
        ApiSdkProxy.getApi().onStart(activity);
    }

    public void onRestart(Activity activity) {
        ApiSdkProxy.getApi().onRestart(activity);
    }

    public void onResume(Activity activity) {
        ApiSdkProxy.getApi().onResume(activity);
    }

    public void onPause(Activity activity) {
        ApiSdkProxy.getApi().onPause(activity);
    }

    public void onStop(Activity activity) {
        ApiSdkProxy.getApi().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ApiSdkProxy.getApi().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ApiSdkProxy.getApi().onNewIntent(activity, intent);
    }

    /**
     * Unlike the other lifecycle calls, no activity is passed here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ApiSdkProxy.getApi().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
