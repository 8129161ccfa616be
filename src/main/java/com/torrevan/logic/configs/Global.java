/*
 * Holds the SDK's process-wide configuration and session state as mutable public static fields.
 * Any class reads and writes them directly, with no synchronisation and no change notification.
 * Server-supplied URLs and switches, login-screen flags, the current user and the dialog tag names
 * all live here. Each field starts from the default shown until other code assigns it. The only
 * behaviour is clearAutoLogin, which resets the session token and saves that auto-login is off.
 */
package com.torrevan.logic.configs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrevan.logic.login.bean.response.BuoyConfigsBean;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.pay.billing.Feepoint;

import java.util.List;

public class Global {
    /**
     * Fields without an initialiser, such as this list, CURRENTPAYTYPE, LOGOTYPE and the URL
     * strings, start as null or 0 until other code fills them in. Readers must cope with those
     * values.
     */
    public static List<Feepoint> GOOGLE_FEEPOINT_LIST;
    public static int CURRENTPAYTYPE;
    public static int LOGOTYPE;
    public static final String JP_AREA = "JP";
    public static List<BuoyConfigsBean.BuoysBean> mBuoyList;
    public static int TOUTIAO_REPORT_FLAG = 1;//今日头条 1注册 2 登录
    public static boolean buoySwitch = false;
    public static boolean isShowBuoyRedPoint = false;
    public static String currentAccountName = "";
    public static boolean isTouristLogin = false;
    public static boolean isNeedShowTouristGuid = false;
    public static boolean isNeedShowLocalJPPrivacy = false;
    public static boolean isNeedNewTourist = false;
    public static boolean isForceAgreementAlert = false;//是否在游戏中点击了开关
    public static boolean isShowLogo = true;
    public static boolean isShowBackLogin = true;
    public static boolean isShowOtherBackLogin = true;
    public static boolean isShowForgetPsd = false;
    public static boolean isAutoLogin = false;//是否是自动登录
    public static String TOUTIAO_APPNAME = ""; //游戏名
    public static String TOUTIAO_AID = ""; //字节跳动分配给开发者的 id
    public static String TOUTIAO_CHANNEL = ""; //区分包分发的渠道如应用宝等
    public static boolean isInitSuccess = false; //sdk 初始化成功与否
    public static String ONE_KEY_SECRET = "";
    public static String QQ_APPID = "";
    public static String QQ_SECRET = "";
    public static String WECHAT_APPID = "";
    public static String WEIXIN_SECRET = "";
    public static String retrievePasswordUrl;
    public static String userAgreementUrl;
    public static boolean isShowAgreement = false;
    public static String userPrivacyAgreementUrl;
    public static boolean clickAgreement = false;
    public static String lineAppid;
    public static boolean isFromAuto = false;
    public static boolean isDeepLinkNeed = false;
    public static boolean isShowBindMobile = false;
    public static int reportingInterval = 120;//视频上报时间间隔默认120s上报一次
    public static String emailBindUrl;//邮箱绑定接口
    public static String googleWebAuthUrl;//googleWeb登录验证接口
    public static String userCenterUrl;//个人中心
    //谷歌原生登录
    public static String googleCredentialConfigclientId;
    public static boolean isGoogleOoapOpen = false;//Google原生登录支付开关
    //ebu token凭证
    public static String ebuTokenSecretKey;
    public static boolean showEmailNotify = false;//ReportEmail为0不展示该入口
    public static boolean defaultEmailNotifyStatus = false;//默认为关闭，需要用户选择开启
    public static String USER_NAME;
    public static String USER_PHONE;
    public static String PHONE_NUMBER;
    public static String USER_EMAIL;
    /**
     * 0 and the empty USER_TOKEN are the signed-out defaults. clearAutoLogin resets only the
     * token, so USER_ID and the other user fields keep their last values.
     */
    public static long USER_ID = 0;
    public static String USER_TOKEN = "";
    public static String SBXX;
    public static String APP_PACKAGE_NAME = "";
    public static String serviceUrl;
    public static String bindUrl;
    public static String twiterAuthUrl;
    //浮标主界面地址
    public static String buoyMainUrl;
    //浮标icon地址
    public static String buoyIconUrl;
    //uniqueAppId 用于识别同一设备的唯一性
    public static String uniqueAppId;
    /**
     * Unlike the rest of the class, these keys are compile-time constants and cannot be reassigned
     * at runtime.
     */
    public static final String PREFIX = "PREFIX";
    public static boolean SHOWCUSTOM = false;
    public static final String PRIVACYDIALOG = "PrivacyDialog";
    public static final String CONFIRMDIALOG = "ConfirmDialog";
    public static final String ERROREXCEPTIONTIPSDIALOG = "ErrorExceptionTipsDialog";
    public static final String EXITDIALOG = "ExitDialog";
    public static final String LOGINAUTOLOGINDIALOG = "LoginAutoLoginDialog";
    public static final String LOGINEMAILREGISTEREDDIALOG = "LoginEmailRegisteredDialog";
    public static final String LOGINEMAILINPUTCODEDIALOG = "LoginEmailInputCodeDialog";
    public static final String LOGINEMAILSETTINGPSDDIALOG = "LoginEmailSettingPsdDialog";

    /**
     * Clears the in-memory token and writes autoLogin=false to the private "AutoLogin"
     * preferences. The preferences are reached through the activity that SDKInitManager holds as
     * current, which EdfApplication sets in every onActivityResumed. So this must run after an
     * activity has resumed. commit() writes synchronously, so the flag is on disk before the
     * method returns.
     */
    public static void clearAutoLogin() {
        Global.USER_TOKEN = "";
        SharedPreferences sharedPreferences = SDKInitManager.getInstance().getCurrentActivity().getSharedPreferences("AutoLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("autoLogin", false);
        edit.commit();
    }
}
