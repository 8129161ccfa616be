/*
 * Declares the calls a host game makes: lifecycle forwarding, initialization, payment, login and
 * account binding, web pages, push, fee point queries, events and sharing. Most calls take the
 * Activity they act on and answer through a callback type of the logic layer, such as
 * IGameCallBack typed with LoginResult or String. None of the methods return a result except the
 * two login-type queries and getChannelSortId.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.Announcement;
import com.torrevan.logic.manager.impl.ApiSDKManager.BindQueryListener;
import com.torrevan.logic.manager.impl.GameCenterManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.util.GoogleEvaluation;
import com.torrevan.logic.util.ThirdShareHelper;
import com.torrevan.toolsv2.GlobalAnnouncement;

import java.util.HashMap;
import java.util.List;

/**
 * SDK对外接口：ApiSDKManager 与 EdfSDKManager 共同实现，lorvenex.ApiSdkProxy 按此类型取得实现。
 */
public interface SdkApi {
    /**
     * The two application hooks take the Application rather than an Activity.
     */
    void appOnCreate(Application application);

    void appAttachBaseContext(Application application);

    void onCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * onWindowFocusChanged and onRequestPermissionsResult get no Activity, so any Activity they
     * act on must come from an earlier call.
     */
    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * doInit reports its result as a String through IGameCallBack.
     */
    void doInit(Activity activity, boolean isDebug, IGameCallBack<String> callBack);

    /**
     * The two pay entry points take different order parameter beans but report through the same
     * PayCallBackListener.
     */
    void doPay(Activity activity, PayParams.PreOrderParamBean params, PayManager.PayCallBackListener callBackListener);

    void doCenterPay(Activity activity, PayParams.CenterPreOrderParamBean params, PayManager.PayCallBackListener callBackListener);

    /**
     * Four login entry points share the IGameCallBack<LoginResult> type: by platform name, through
     * the login view, by a type string, and automatically.
     */
    void doLogin(Activity activity, String platform, IGameCallBack<LoginResult> callBack);

    void doLoginView(Activity activity, IGameCallBack<LoginResult> callBack);

    void doLoginAPI(Activity activity, String type, IGameCallBack<LoginResult> callBack);

    void autoLogin(Activity activity, IGameCallBack<LoginResult> callBack);

    void showAlertBeforeLogin(Activity activity, Announcement.ProcessListener listener);

    /**
     * The three binding queries and gotoBindEmailPage all answer through a BindQueryListener.
     */
    void AccountBindMsgQuery(Activity activity, BindQueryListener bindQueryListener);

    void gotoBindEmailPage(Activity activity, BindQueryListener bindQueryListener);

    void bindMsgQuery(Activity activity, BindQueryListener bindQueryListener);

    /**
     * Both login-type queries return a plain int and take only the Activity.
     */
    int getLastLoginType(Activity activity);

    int getLastLoginSuccessType(Activity activity);

    /**
     * Account login and registration take the name and password as plain strings and both report a
     * LoginResult.
     */
    void loginWithAccount(Activity activity, String name, String psd, IGameCallBack<LoginResult> callBack);

    void accountRegister(Activity activity, String name, String psd, IGameCallBack<LoginResult> callBack);

    void gotoForgetPassword(Activity activity);

    void doLogout(Activity activity);

    void launchLiveMessage(Activity activity, GameCenterManager.LiveCallBack liveCallBack);

    /**
     * Takes a Context rather than an Activity and reports through a String callback.
     */
    void userLogoutStateListener(Context context, IGameCallBack<String> callBack);

    void notShowPrivacyDialog(Activity activity, boolean isAccept);

    void doExitGame(Activity activity);

    void gotoCustomerService(Activity activity);

    void gotoBindPage(Activity activity);

    void gotoUserAgree(Activity activity);

    void gotoUserPrivacy(Activity activity);

    void showUserCenter(Activity activity);

    void gotoWebManagerCenter(Activity activity, String webUrl);

    void doFirebasePush(Activity activity);

    void doHuaweiPush(Activity activity);

    /**
     * The only call here that returns a String, and it needs only a Context.
     */
    String getChannelSortId(Context context);

    /**
     * The only call that takes neither a Context nor an Activity; its outcome comes through the
     * ShowListener.
     */
    void showNotice(String sceneId, GlobalAnnouncement.ShowListener showListener);

    /**
     * Three fee point queries take product ids as a list of Integer. The general one adds a
     * channel id, and all three answer through IFeeInfoCallBack.
     */
    void getHuaweiFeepointInfo(Activity activity, List<Integer> productList, IFeeInfoCallBack callback);

    void getGoogleFeepointInfo(Activity activity, List<Integer> productList, IFeeInfoCallBack callback);

    void getFeePointInfo(Activity activity, int channelId, List<Integer> productList, IFeeInfoCallBack callback);

    void openMenuItem(Activity activity, String webUrl);

    /**
     * Takes the same callback type that the login calls take.
     */
    void setLoginCallback(IGameCallBack<LoginResult> loginResult);

    /**
     * Event data is a map from String to Object, the same map type that EventNotifier.notifyEvent
     * accepts.
     */
    void submitExtraData(Context context, String eventName, HashMap<String, Object> data);

    void shareImage(Activity activity, String imgUrl, ThirdShareHelper.IShare iShare);

    void showGoogleEvaluationView(Activity activity, GoogleEvaluation.GoogleEvaInterface callback);
}
