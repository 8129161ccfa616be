/*
 * Bridges a Unity game to a mobile platform SDK through SdkApiManager: the game calls the helper's
 * methods, and results go back to the _GameRoot object as UnityPlayer.UnitySendMessage strings.
 * All state is static and shared: the activity, the init and login flags, the pending-login flag,
 * the cached public data and the last fee currency. Init must succeed first, because nearly every
 * SDK call and activity lifecycle hook returns early until mInitState is 1. The init success
 * callback then replays onCreate and the first-launch event. Login, pay, binding, share and fee
 * queries are asynchronous and answer through callbacks.
 */
package com.solsavel.dpws.dny.gp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.pay.billing.ProductInfo;
import com.torrevan.logic.util.GoogleEvaluation;
import com.torrevan.logic.util.ThirdShareHelper;
import com.tormerel.jtlyanalyticsV2.Point;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKHelper {
    public static final int Re_Login = 206;
    public static final int Visit_Success = 200;
    /**
     * Order status codes. The pay listener's switch tests these same numbers, 1001 to 1006, as
     * literals.
     */
    public static final int Order_Non_Exist = 1001;
    public static final int Order_Cancel = 1002;
    public static final int Order_UnPay = 1003;
    public static final int Order_Payed = 1004;
    public static final int Order_Refund = 1005;
    public static final int Order_Pay_Fail = 1006;

    /**
     * Static, so every static and instance method shares it. It changes only when the constructor
     * runs, and GetInstnce runs that just once.
     */
    private static MainActivity mActivity;
    private static LYSDKHelper mInstance;
    /**
     * Set to 1 by the SDK init success callback, and 0 before that or after a failure.
     * CheckInitSuccess compares it against 1.
     */
    private static int mInitState;
    /**
     * Set to 1 after a successful login and 0 after a failed one. getAdId uses it as a gate.
     */
    private static int mLoginState;
    /**
     * True while a login view is open. The logout listener and the delayed check in onResume read
     * it to turn a pending login into a "0;1;" failure message. Every path that reports a login
     * result clears it.
     */
    private static boolean mWaitingForLoginResult;

    /**
     * Currency code from the last fee point query, read by getFeeInfo. It stays empty until the
     * UpdateFeeInfo callback fills it.
     */
    static String m_feeInfo = "";
    /**
     * SharedPreferences file name and key that hold the first-launch flag used by
     * HandleOpenGameEvent.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    /**
     * Cache of the public data JSON, filled by getPublicData and lazily by getStaticPublicData. An
     * empty string means it has not been built yet.
     */
    private static String staticPublicDataJsonStr = "";

    /**
     * Starts SDK init at once. The result arrives later through the init callback, so
     * CheckInitSuccess may still be false right after construction.
     */
    public LYSDKHelper(MainActivity activity) {
        mActivity = activity;
        initSDK();
    }

    /**
     * Lazily creates the single helper. The activity argument is used only on the first call and
     * ignored after that.
     */
    public static LYSDKHelper GetInstnce(MainActivity activity) {
        if (mInstance == null) {
            mInstance = new LYSDKHelper(activity);
        }
        return mInstance;
    }

    public static boolean CheckInitSuccess() {
        return mInitState == 1;
    }

    public static boolean CheckLoginSuccess() {
        return mLoginState == 1;
    }

    /**
     * The init outcome only sets mInitState. The logout listener is registered right after the
     * initSdk request, without waiting for its result.
     */
    private void initSDK() {
        SdkApiManager.getInstance().initSdk(mActivity, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("CMGESDK initSDK", "init success msg=" + s);
                // Set before onCreate is called, because onCreate's own init check would otherwise
                // drop the call.
                mInitState = 1;
                // The lifecycle calls wait for init, so the SDK's onCreate is handed on here.
                onCreate();

                // Send open game event on first launch
                HandleOpenGameEvent();
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("CMGESDK initSDK", "init failed result.code=" + code + ";msg=" + msg);
                // On failure the flag stays 0, so later calls, Login included, return early.
                // Nothing here retries init.
                mInitState = 0;
            }
        });

        setUserLogoutStateListener();
    }

    /**
     * Shared failure path for login. It clears the pending flag and the login state, and the game
     * always receives "0;1;" whatever code and msg were. msg goes only to the log.
     */
    private void onLoginFailure(int code, String msg) {
        mWaitingForLoginResult = false;
        Log.d("CMGESDK onLoginResult FAILURE", msg);
        mLoginState = 0;
        //通知游戏登录失败
        //游戏回调参数说明
        //回调参数： o;code;data ,o登出，code:登出原因，data是额外字段，目前不使用
        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", "0;1;");
    }

    /**
     * 请求渠道登录
     * 成功时回调参数： 1;userId;token;sign;timestamp
     */
    public void Login() {
        // Before init, Login still reports a failure, so the game is not left waiting for an
        // answer.
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK Login", "Uninitialized SDK");
            onLoginFailure(0, "");
            return;
        }

        // The login view is opened on the UI thread. The pending flag is set there, just before
        // the SDK call.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWaitingForLoginResult = true;

                SdkApiManager.getInstance().doLoginByView(mActivity, new IGameCallBack<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        mWaitingForLoginResult = false;
                        Log.d("CMGESDK", "onLoginResult SUCCESS");
                        mLoginState = 1;
                        // Example: user 11645 with token t, sign s and timestamp 17 gives
                        // "1;11645;t;s;17".
                        String resultStr = 1 + ";" + result.getUserId() + ";" + result.getToken() +
                                ";" + result.getSign() + ";" + result.getTimestamp();
                        // Public data and binding status are requested before the login callback.
                        // As a result _SDKGetPublicData is sent before _SDKLoginCallback, and the
                        // binding reply arrives later through its own listener.
                        getPublicData();

                        getMailBindedStatus();

                        //通知游戏登录成功
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", resultStr);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onLoginFailure(code, msg);
                    }
                });
            }
        });

    }

    /**
     * Opens the SDK's email binding page. The listener forwards the bound set's string form to
     * _SDKEmailBindCallback, and a null set sends nothing.
     */
    public void showMailBindView() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK showMailBindView", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().gotoBindEmailPage(mActivity, new ApiSDKManager.BindQueryListener() {
            @Override
            public void bindMsg(Set<String> pSet) {
                if (pSet == null) {
                    Log.d("CMGESDK bindMsg", "Set is null");
                    return;
                }

                Log.d("CMGESDK bindMsg", "Set=" + pSet.toString());
                UnityPlayer.UnitySendMessage("_GameRoot", "_SDKEmailBindCallback", pSet.toString());
            }
        });
    }

    /**
     * Queries binding without any UI and reports through the same _SDKEmailBindCallback as
     * showMailBindView, so the game handles both answers the same way.
     */
    public void getMailBindedStatus() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK getMailBindedStatus", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().bindMsg(mActivity, new ApiSDKManager.BindQueryListener() {
            @Override
            public void bindMsg(Set<String> pSet) {
                if (pSet == null) {
                    Log.d("CMGESDK bindMsg", "绑定信息为空");
                    return;
                }

                Log.d("CMGESDK bindMsg", "Set=" + pSet.toString());
                UnityPlayer.UnitySendMessage("_GameRoot", "_SDKEmailBindCallback", pSet.toString());
            }
        });
    }

    /**
     * Shares through a fixed channel name. On _SDKShareCallBack, success sends "1" and any other
     * result sends "0". Unlike most methods here, it has no init check.
     */
    public void shareImage(String imagePath)
    {
        String shareChannelName = "Facebook";
        SdkApiManager.getInstance().shareImage(mActivity, shareChannelName, new ThirdShareHelper.IShare() {
            @Override
            public void shareResult(boolean isSuccess, String info) {
                if (isSuccess) {
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKShareCallBack", "1");
                } else {
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKShareCallBack", "0");
                }
            }
        });
    }

    /**
     * One listener handles SDK logout events. While a login is pending, the event is reported as a
     * login failure; otherwise it is reported as a logout. Failure callbacks are ignored.
     */
    private void setUserLogoutStateListener() {
        SdkApiManager.getInstance().setUserLogoutStateListener(mActivity.getApplicationContext(), new IGameCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (mWaitingForLoginResult) {
                    //通知游戏登录失败
                    //回调参数： o;code;data ,o登出，code:登出原因，data是额外字段，目前不使用
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", "0;1;");
                    mWaitingForLoginResult = false;
                } else {
                    //通知游戏登出成功
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLogoutCallback", "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Only asks the SDK to log out. The game learns of it through the listener set in
     * setUserLogoutStateListener.
     */
    public void Logout() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK Logout", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().doLogout(mActivity);
    }

    /**
     * Turns a flat JSON object into a Bundle of strings. getString converts numbers, so 23 is
     * stored as "23" and pay must parse it back. Keys missing from the JSON read as null from the
     * Bundle.
     */
    private Bundle GetInfoBundle(String jsonStr) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        try {
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String nextKey = it.next();
                String nextValue = obj.getString(nextKey);
                bundle.putString(nextKey, nextValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * 请求支付
     *
     * @param payParams JsonData {"userId":"11645","productId":"test","productName":"votx备份640R
     *                  标准包","currency":"","region":"","productDesc":"阿诗丹顿失败643228","productPrice":23,
     *                  "payNotifyUrl":"http://203.0.113.10:8086/payNotify/payNotify",
     *                  "callbackinfo":"123456","gameOrderID":"441261702252813000"}
     *                  该回调为异步过程，在调用支付后该过程将不会立即完成
     */
    public void pay(String payParams) {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK pay", "Uninitialized SDK");
            return;
        }

        // userId must be present and numeric, or parseLong throws. Text fields that are missing
        // are passed on as null.
        Bundle bd = GetInfoBundle(payParams);
        PayParams.PreOrderParamBean preOrderParamBean = new PayParams.PreOrderParamBean();
        preOrderParamBean.setUserId(Long.parseLong(bd.getString("userId")));
        preOrderParamBean.setRoleId(bd.getString("roleId"));
        preOrderParamBean.setRoleName(bd.getString("roleName"));
        preOrderParamBean.setServerId(bd.getString("serverId"));
        preOrderParamBean.setServerName(bd.getString("serverName"));
        // Role power is the fixed "50000" and does not come from the JSON. Role VIP is read from
        // the key vidLevel.
        preOrderParamBean.setRolePower("50000");
        preOrderParamBean.setRoleVip(bd.getString("vidLevel"));
        // productPrice must be an integer string: "23" works, but "23.5" or a missing value makes
        // parseInt throw before any SDK call.
        preOrderParamBean.setMoney(Integer.parseInt(bd.getString("productPrice")));
        preOrderParamBean.setGoodId(bd.getString("productId"));
        preOrderParamBean.setGoodName(bd.getString("productName"));
        preOrderParamBean.setGoodDesc(bd.getString("productDesc"));
        preOrderParamBean.setCurrency(bd.getString("currency"));
        preOrderParamBean.setRegion(bd.getString("region"));
        preOrderParamBean.setCpNotifyUrl(bd.getString("payNotifyUrl"));
        preOrderParamBean.setCpExtendParam(bd.getString("callbackinfo"));
        preOrderParamBean.setCpOrderId(bd.getString("gameOrderID"));
        preOrderParamBean.setFeePointId(bd.getString("feepointId"));

        SdkApiManager.getInstance().doPay(mActivity, preOrderParamBean, new PayManager.PayCallBackListener() {
            @Override
            public void onPayListener(int pCode, String pMsg) {
                Log.d("LYSDK onPayListener", "API pay Success , code :" + pCode + " , msg : " + pMsg);
                // Maps the SDK order code to the game's pay result: 1006 sends "1", 1004 sends
                // "0", 1002 sends "3", and 1001, 1003 and 1005 send "2". Any other code sends
                // nothing, so the game gets no answer.
                switch (pCode) {
                    case 1006: {
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "1");
                        break;
                    }
                    case 1004: {
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "0");
                        break;
                    }
                    case 1002: {
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "3");
                        break;
                    }
                    case 1005:
                    case 1003:
                    case 1001: {
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "2");
                        break;
                    }
                }
            }
        });

    }

    /**
     * 展示用户隐私政策协议
     */
    public void showProtocol() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK showProtocol", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().showUserPrivacy(mActivity);
    }

    /**
     * 展示用户服务协议
     */
    public static void showUserAgreementView() {
        // Static, unlike its neighbours, so it relies on mActivity having been set by an earlier
        // construction.
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK ShowUserAgreementView", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().showUserAgree(mActivity);
    }

    /**
     * 获取uuid
     *
     * @return uuid
     */
    public String getUUID() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return "";
        }

        // Returns the analytics library's local UUID, or "" before init.
        return Point.getLocalUUID(mActivity);
    }

    /**
     * 客服界面, data 为游戏信息数据; 此处不显示任何界面，只检查初始化状态
     * String data = "{\"roleId\":\"85554\" , \"roleName\":\"吐槽\" , \"roleVipLevel\":\"16\", \"roleLevel\":\"35\" , \"serverId\":\"1\" , \"serverName\":\"苍穹之刃怒者\"}";
     */
    public void showServicer(String data) {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

    }

    /**
     * 是否能显示客服界面
     *
     * @return true 表示有客服界面，false表示无客服界面
     */
    public boolean isCanShowServicer() {
        // Always returns false. The init state only changes what gets logged.
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK isCanShowServicer", "Uninitialized SDK");
        }

        return false;
    }

    /**
     * 是否能显示账号中心
     *
     * @return true 表示有账号中心，false表示无账号中心
     */
    public boolean CheckshowAccountCenter() {
        // Returns true whenever init has succeeded.
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK CheckshowAccountCenter", "Uninitialized SDK");
            return false;
        }

        return true;
    }

    /**
     * 显示账号中心
     */
    public void showAccountCenter() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK showAccountCenter", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().showGameUserCenter(mActivity);
    }

    /**
     * 当前渠道ID
     *
     * @return 当前渠道ID
     */
    public int getCurrChannel() {
        return -1;
    }


    /**
     * 获取谷歌广告ID
     *
     * @return 谷歌广告ID
     */
    public String getAdId() {
        // Needs both init and a successful login. A failed check, or an empty or null ID, gives ""
        // rather than null.
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return "";
        }

        if (!CheckLoginSuccess()) {
            Log.d("CMGESDK", "Was Not Login Success:");
            return "";
        }

        String googleADID = Point.getGoogleADID(mActivity);
        if (!TextUtils.isEmpty(googleADID)) {
            return googleADID;
        }

        return "";
    }

    /**
     * 用户是否需要同意协议
     *
     * @return true表示用户需要同意否则相反
     */
    public boolean getIsProtocol() {
        return true;
    }

    /**
     * 显示网络协议
     */
    public void showWebProtocol() {
    }

    /**
     * 获取渠道ID
     *
     * @return 渠道ID
     */
    public String getChannelSortId() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return "";
        }

        // A null or empty sort ID is normalised to "", so callers never receive null.
        String sortId = SdkApiManager.getInstance().getChannelSortId(mActivity);
        if (!TextUtils.isEmpty(sortId)) {
            return sortId;
        }
        return "";
    }

    /**
     * 退出游戏
     */
    public void exit() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().doExitGame(mActivity);
    }

    /**
     * 获取当前应用是否有退出界面
     */
    public boolean getMetaDataFromApp() {
        // Reads the boolean application meta-data entry "quitdialog" from the manifest. It returns
        // false when the key, the meta-data bundle or the package lookup is missing.
        ApplicationInfo appInfo = null;
        boolean result = false;
        try {
            appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                result = appInfo.metaData.getBoolean("quitdialog");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    // ==========================================================================================================
    // Activity life-cycle
    // ==========================================================================================================


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook forwards to the SDK only after init has succeeded, and calls made
        // before that are dropped. That is why the init callback replays onCreate.
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onCreate() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onCreate(mActivity);
    }

    public void onStart() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onStart(mActivity);
    }

    public void onPause() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onPause(mActivity);
    }

    public void onResume() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        // The Handler binds to the calling thread's Looper. If a login is still marked pending
        // three seconds after a resume, it is reported as failed with "0;1;" and the flag is
        // cleared. Example: the login view closes with no result, the activity resumes, and 3000
        // ms later the game receives the failure. If a login result arrives first, it clears the
        // flag and this check does nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaitingForLoginResult) {
                    //通知游戏登录失败
                    //回调参数： o;code;data ,o登出，code:登出原因，data是额外字段，目前不使用
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", "0;1;");
                    mWaitingForLoginResult = false;
                }
            }
        }, 3000);

        SdkApiManager.getInstance().onResume(mActivity);
    }

    public void onNewIntent(Intent intent) {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onNewIntent(mActivity, intent);
    }

    public void onStop() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onStop(mActivity);
    }

    public void onDestroy() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onDestroy(mActivity);
    }

    public void onRestart() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onRestart(mActivity);
    }

    /**
     * Only the init check runs; nothing is forwarded to the SDK.
     */
    public void onBackPressed() {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }
    }


    /**
     * As with onBackPressed, only the init check runs; the new configuration is not forwarded.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

    }

    public void onRequestPermissionResult(int pRequestCode, String[] pPermission, int[] pGrantResults) {
        if (!CheckInitSuccess()) {
            Log.d("CMGESDK", "Uninitialized SDK");
            return;
        }

        SdkApiManager.getInstance().onRequestPermissionsResult(pRequestCode, pPermission, pGrantResults);
    }

    // ==========================================================================================================
    // Event tracking
    // ==========================================================================================================
    public String getPublicData() {
        // Converts the analytics public-data map to JSON, caches it and pushes it to
        // _SDKGetPublicData. On an exception it logs and returns what was built so far, which is
        // "" if the conversion failed.
        String publicDataJsonStr = "";
        try {
            HashMap<String, String> publicData = Point.getPublicData(mActivity.getApplicationContext());
            publicDataJsonStr = JsonUtils.getSingleton().getString(publicData);
            Log.d("===LYSDK getPublicData:", publicDataJsonStr);

            staticPublicDataJsonStr = publicDataJsonStr;

            UnityPlayer.UnitySendMessage("_GameRoot", "_SDKGetPublicData", publicDataJsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return publicDataJsonStr;
    }

    public String getStaticPublicData() {
        try {
            // Rebuilds only while the cache is empty, so an empty result is retried on the next
            // call. Unlike getPublicData, nothing is sent to the game.
            if (staticPublicDataJsonStr.equals("")) {
                HashMap<String, String> publicData = Point.getPublicData(mActivity.getApplicationContext());
                staticPublicDataJsonStr = JsonUtils.getSingleton().getString(publicData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return staticPublicDataJsonStr;
    }

    /**
     * Reporting errors are logged and swallowed, so callers never see an exception.
     */
    public void doCustomizeEvent(String eventName, HashMap<String, Object> eventParam) {
        try {
            Log.d("===CMGESDK Report :", eventName);
            Point.doCustomizeEvent(mActivity.getApplicationContext(), eventName, eventParam);
        } catch (Exception e) {
            String error = e.getMessage();
            Log.e("===CMGESDK ReportErr: ", error);
            e.printStackTrace();
        }
    }

    /**
     * Works like doCustomizeEvent but uses the Point overload that takes a true flag and
     * firstCheckId.
     */
    public void doCustomizeFirstEvent(String eventName, String firstCheckId, HashMap<String, Object> eventParam) {
        try {
            Log.d("===CMGESDK Report :", eventName);
            Point.doCustomizeEvent(mActivity.getApplicationContext(), eventName, true, firstCheckId, eventParam);
        } catch (Exception e) {
            String error = e.getMessage();
            Log.e("===CMGESDK ReportErr: ", error);
            e.printStackTrace();
        }
    }

    // ==========================================================================================================
    // Other api
    // ==========================================================================================================
    public String getOAID(String OAIDString, String IDType) {
        // Parses OAIDString as JSON and returns the value under the key IDType. Bad JSON or a
        // missing key leaves "". Example: {"oaid":"x"} with IDType "oaid" gives "x".
        String strOAID = "";
        try {
            JSONObject obj = new JSONObject(OAIDString);    // 设备标识符 的json text
            strOAID = obj.getString(IDType);
            Log.d("===CMGESDK Get OAIDString", String.format("OAIDString = %s, IDType= %s, strOAID = %s",
                    OAIDString, IDType, strOAID));
        } catch (Exception e) {
            String error = e.getMessage();
            Log.e("===CMGESDK Get OAID Err: ", error);
            e.printStackTrace();
        }

        return strOAID;
    }

    public void HandleOpenGameEvent() {
        // Check if it's the first time launching
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, so the first run sends the event and then writes false.
        // This runs only from the init success callback, so a launch whose init fails leaves the
        // flag for a later launch.
        boolean isFirstTimeLaunch = settings.getBoolean(IS_FIRST_TIME_LAUNCH, true);

        if (isFirstTimeLaunch) {
            // It's the first time launching
            // Send open game event
            SendOpenGameEvent();

            // Reset flag
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, false);
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // second call in the same process does not resend.
            editor.apply();
        }
    }

    public void SendOpenGameEvent() {
        // The public-data map goes through a raw HashMap cast to fit the HashMap<String, Object>
        // parameter.
        doCustomizeEvent("open_game", (HashMap) Point.getPublicData(mActivity.getApplicationContext()));
    }

    public void ShowAppReview() {
        Log.d("===CMGESDK ShowAppReview", "start");

        // State changes are only logged; nothing is sent to the game.
        SdkApiManager.getInstance().showGoogleReview(mActivity, new GoogleEvaluation.GoogleEvaInterface() {
            @Override
            public void onEvaluationStateChange(int state) {
                Log.d("===CMGESDK ppReview StateChange", String.format("new state = %d", state));
            }
        });
    }

    /**
     * 获取计费点信息
     *
     * @return 计费点
     */
    public String getFeeInfo(int feepointId) {
        // Returns the currency from the most recent UpdateFeeInfo callback, whatever feepointId is
        // passed. It returns "" if no callback has arrived yet.
        return m_feeInfo;
    }

    /**
     * 更新计费点信息
     */
    public void UpdateFeeInfo(int feepointId) {
        // Queries a single fee point. The answer is asynchronous, so getFeeInfo returns the older
        // value until the callback runs.
        List<Integer> pointIds = new ArrayList<Integer>();
        pointIds.clear();
        pointIds.add(feepointId);

        // Pay type passed to the SDK fee point query
        int payType = 4;

        // A one-element array lets the anonymous callback write the result, because captured
        // locals must be effectively final.
        final String[] currencyCode = {""};
        SdkApiManager.getInstance().getFeePointInfo(mActivity, payType, pointIds, new IFeeInfoCallBack() {
            @Override
            public void infoCallBack(int pCode, List<ProductInfo> pProductInfoList) {
                Log.i("cmge_sdk", pProductInfoList.toString());
                // The loop keeps the last product's currency. With an empty list, m_feeInfo
                // becomes "".
                for (int i = 0; i < pProductInfoList.size(); i++) {
                    ProductInfo productInfo = pProductInfoList.get(i);
                    currencyCode[0] = productInfo.getPrice_currency_code();
                }

                m_feeInfo = currencyCode[0];
            }
        });
    }
}
