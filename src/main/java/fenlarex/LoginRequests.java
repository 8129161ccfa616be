/*
 * Sends the SDK's login, registration and reporting requests to the server through HwApiClient and
 * routes each asynchronous JSON reply. Each login method builds a request bean from its arguments,
 * logs a start event through CommonUtils, posts the bean as JSON and, in its GsonCallback, either
 * records the login and hands the AccountPsdLoginBean on (to LoginUtils.handleAccountLogin, a
 * caller's callback or the session) or logs the failure and reports it. recordLogin funnels
 * successful logins into saveLoginRecord, which writes a HistoryBean to LoginHistoryStore and
 * updates AccountHelper unless the server marks the user as a refund user. State shared across
 * calls lives outside the class: Global.isTouristLogin, SharedPreferences flags for the tourist
 * bind state and first-start activation, and the login history store. Every request method returns
 * before its reply arrives.
 */
package fenlarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.floatview.DragonControllerView;
import com.torrevan.logic.login.bean.request.AccountLoginBean;
import com.torrevan.logic.login.bean.request.DeviceInfoReportBean;
import com.torrevan.logic.login.bean.request.DmmLoginBean;
import com.torrevan.logic.login.bean.request.EmailRegister;
import com.torrevan.logic.login.bean.request.FaceBookLoginBean;
import com.torrevan.logic.login.bean.request.GoogleCredentialManagerLoginBean;
import com.torrevan.logic.login.bean.request.GoogleLoginBean;
import com.torrevan.logic.login.bean.request.GoogleWebLoginBean;
import com.torrevan.logic.login.bean.request.HuaweiLoginBean;
import com.torrevan.logic.login.bean.request.LineLoginBean;
import com.torrevan.logic.login.bean.request.SendVerifyCodeParam;
import com.torrevan.logic.login.bean.request.TouristLogin;
import com.torrevan.logic.login.bean.request.TwitterLoginBean;
import com.torrevan.logic.login.bean.request.UserClickParamBean;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.BuoyConfigsBean;
import com.torrevan.logic.login.bean.response.HistoryBean;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.tormerel.jtlyanalyticsV2.Point;
import ui.LoginView;
import login.AccountLoginUtils;
import dialog.LoginDialog;
import dialog.RegisterDialog;
import norvazo.LoadingHelper;
import helpers.LoginHistoryStore;
import storage.CacheUtils;
import app.net.api.HwApiClient;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：登录请求类
 */
public class LoginRequests {
    /**
     * Preference file and key names; the tourist and activation code below passes the same text as
     * string literals, so changing one of these constants alone does not change what is read or
     * written.
     */
    public static final String TOURIST_NO_SHOW_PROMPT = "TOURIST_NO_SHOW_PROMPT";
    public static final String AGREEMENT_FILE = "EDF_AGREEMENT_FILE";
    public static final String FIRST_START_APP = "EDF_FIRST_START_APP";
    public static final String TOURIST_BIND_STATE_FILE = "TOURIST_BIND_STATE_FILE";
    public static final String TOURIST_BIND_EMAIL = "TOURIST_BIND_EMAIL";

    /**
     * 谷歌登录
     *
     * @param mActivity        Activity
     * @param username         用户名
     * @param idTokens         令牌
     */
    public static  void googleLogin(Activity mActivity, String username, String... idTokens) {//谷歌
        // Only the first vararg is used; calling with no token throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        String idToken = idTokens[0];
        GoogleLoginBean googleLoginBean = new GoogleLoginBean(idToken);
        // Opens the start/success/fail logging triple for this flow; the tag passed here must
        // match the one in onFinish and onFailure so the events pair up, and the trailing "0" is
        // what every non-token flow passes, while tokenLogin passes "1".
        CommonUtils.aliYunSls_loginServerStart(mActivity, "google", "0");
        // postWithTokenAndQuery serialises nothing itself: the body is the Gson JSON of the bean
        // built above, and the reply is parsed into ResultBean<AccountPsdLoginBean> before one of
        // the two callbacks below is invoked.
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/login/google?", new Gson().toJson(googleLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // A reply that reaches onFinish without data stops here: no success log, no login
                // record and no call to handleAccountLogin or onLoginFailed.
                if (result.getData() == null) {
                    return;
                }
                // In this flow the success event is logged before the record is written; the line,
                // twitter, dmm and huawei flows log it after recordLogin.
                CommonUtils.aliYunSls_loginServerSuccess(mActivity, "google", "0");
                AccountPsdLoginBean bean = result.getData();
                // The display name passed is just the numeric user id as text; saveLoginRecord
                // ignores it for this login type and builds its own label from the id's last four
                // digits.
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.GOOGLE_LOGIN_TYPE,
                        mActivity, bean.getLoginTime(), bean.isRefundUser());
                // The caller's username, not the stored history label, is what the rest of the
                // login handling receives.
                LoginUtils.handleAccountLogin(mActivity, username, LoginType.GOOGLE_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                // A null result means no code or message exists, so the failure is reported as
                // code -1 with an empty message and no failure events are logged.
                if (result == null) {
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                // Both failure logs receive the server's code as a string and its message, then
                // onLoginFailed passes the numeric code on unchanged.
                CommonUtils.aliYunSls_loginServerFail(mActivity, String.valueOf(result.getCode()), result.getMsg(), "google", "0");
                CommonUtils.sdkLoginFailV2(mActivity, "google", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 谷歌登录
     *
     * @param mActivity        Activity
     * @param username         用户名
     * @param idTokens         令牌
     */
    public static  void googleCredentialManagerLogin(Activity mActivity, String username, String... idTokens) {//谷歌

        // Same request shape as googleLogin but to a separate endpoint, and with
        // GOOGLE_CREDENTIAL_TYPE, which saveLoginRecord labels with the same string resource as
        // GOOGLE_LOGIN_TYPE.
        String idToken = idTokens[0];
        GoogleCredentialManagerLoginBean googleCredentialManagerLoginBean = new GoogleCredentialManagerLoginBean(idToken);
        CommonUtils.aliYunSls_loginServerStart(mActivity, "google_credential_manager", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/login/third/google_credential?", new Gson().toJson(googleCredentialManagerLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                CommonUtils.aliYunSls_loginServerSuccess(mActivity, "google_credential_manager", "0");
                AccountPsdLoginBean bean = result.getData();
                // The login type chosen here decides both the history label and the type stored in
                // AccountHelper, so it must stay GOOGLE_CREDENTIAL_TYPE for this endpoint.
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.GOOGLE_CREDENTIAL_TYPE,
                        mActivity, bean.getLoginTime(), bean.isRefundUser());
                LoginUtils.handleAccountLogin(mActivity, username, LoginType.GOOGLE_CREDENTIAL_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(mActivity, String.valueOf(result.getCode()), result.getMsg(), "google_credential_manager", "0");
                CommonUtils.sdkLoginFailV2(mActivity, "google_credential_manager", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 谷歌登录
     *
     * @param mActivity 调用上下文
     * @param idToken   谷歌登录回调返回的令牌
     */
    public static  void googleWebLogin(Activity mActivity, String username, String... idToken) {
        // Only idToken[0] is sent; further values are ignored and an empty array throws before the
        // request.
        GoogleWebLoginBean bean = new GoogleWebLoginBean(idToken[0]);
        CommonUtils.aliYunSls_loginServerStart(mActivity, "google_web", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/login/googleWeb?", new Gson().toJson(bean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                CommonUtils.aliYunSls_loginServerSuccess(mActivity, "google_web", "0");
                AccountPsdLoginBean bean = result.getData();
                // GOOGLE_WEB_LOGIN_TYPE has its own label resource in saveLoginRecord, so web
                // logins appear separately in the history list.
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.GOOGLE_WEB_LOGIN_TYPE,
                        mActivity, bean.getLoginTime(), bean.isRefundUser());
                LoginUtils.handleAccountLogin(mActivity, username, LoginType.GOOGLE_WEB_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(mActivity, String.valueOf(result.getCode()), result.getMsg(), "google_web", "0");
                CommonUtils.sdkLoginFailV2(mActivity, "google_web", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * Facebook登录
     *
     * @param mActivity          调用上下文
     * @param userId             用户名
     * @param iFacebookLoginInfo Facebook返回的信息
     */
    public static  void facebookLogin(Activity mActivity, String userId, String... iFacebookLoginInfo) {   //facebook
        // Two values are required: index 0 and index 1 go into the bean's constructor in that
        // order, and fewer than two values throws ArrayIndexOutOfBoundsException.
        FaceBookLoginBean facebookLoginBean = new FaceBookLoginBean(iFacebookLoginInfo[0], iFacebookLoginInfo[1]);
        CommonUtils.aliYunSls_loginServerStart(mActivity, "facebook", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/login/facebook?", new Gson().toJson(facebookLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                CommonUtils.aliYunSls_loginServerSuccess(mActivity, "facebook", "0");
                AccountPsdLoginBean bean = result.getData();
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.FACEBOOK_LOGIN_TYPE, mActivity, bean.getLoginTime(), bean.isRefundUser());
                // userId here is the caller's name argument and is handed on as the display name,
                // while the recorded history uses the server's numeric id.
                LoginUtils.handleAccountLogin(mActivity, userId, LoginType.FACEBOOK_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(mActivity, String.valueOf(result.getCode()), result.getMsg(), "facebook", "0");
                CommonUtils.sdkLoginFailV2(mActivity, "facebook", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * Line登录
     *
     * @param mActivity     调用上下文
     * @param displayName   用户名
     * @param iLineLoginMap Line登录返回的信息
     */
    public static  void lineLogin(Activity mActivity, String displayName, String... iLineLoginMap) {
        // Only the first value of the varargs reaches the request bean.
        LineLoginBean lineLoginBean = new LineLoginBean(iLineLoginMap[0]);
        CommonUtils.aliYunSls_loginServerStart(mActivity, "line", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/login/line?", new Gson().toJson(lineLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                AccountPsdLoginBean bean = result.getData();
                // Here the record is written before the success event is logged, the reverse of
                // the first three flows; nothing in this method depends on that order.
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.LINE_LOGIN_TYPE, mActivity, bean.getLoginTime(), bean.isRefundUser());
                CommonUtils.aliYunSls_loginServerSuccess(mActivity, "line", "0");
                LoginUtils.handleAccountLogin(mActivity, displayName, LoginType.LINE_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(mActivity, String.valueOf(result.getCode()), result.getMsg(), "line", "0");
                CommonUtils.sdkLoginFailV2(mActivity, "line", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * Twitter登录
     *
     * @param iActivity            调用上下文
     * @param displayName          用户名
     * @param userIdAndTokenValues Twitter 返回的信息
     */
    public static  void twitterLogin(Activity iActivity, String displayName, String... userIdAndTokenValues) {
        // A loading indicator is shown for the duration of the request; both callbacks hide it as
        // their first step so it closes on every outcome, including a null result or a reply
        // without data.
        LoadingHelper.showLoading(iActivity);
        // Only userIdAndTokenValues[0] is sent even though the parameter name suggests several
        // values.
        TwitterLoginBean twitterLoginBean = new TwitterLoginBean(userIdAndTokenValues[0]);
        CommonUtils.aliYunSls_loginServerStart(iActivity, "twitter", "0");
        LogUtils.i("twitterLogin start");
        HwApiClient.getInstance().postWithTokenAndQuery(iActivity, "/login/user/login/twitter?", new Gson().toJson(twitterLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                LoadingHelper.hideLoading();
                if (result.getData() == null) {
                    return;
                }
                AccountPsdLoginBean bean = result.getData();
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.TWITTER_LOGIN_TYPE,
                        iActivity, bean.getLoginTime(), bean.isRefundUser());
                CommonUtils.aliYunSls_loginServerSuccess(iActivity, "twitter", "0");
                LoginUtils.handleAccountLogin(iActivity, displayName, LoginType.TWITTER_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                LoadingHelper.hideLoading();
                if (result == null) {
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(iActivity, String.valueOf(result.getCode()), result.getMsg(), "twitter", "0");
                CommonUtils.sdkLoginFailV2(iActivity, "twitter", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(iActivity, result.getCode(), result.getMsg());
            }
        });
    }

    public static  void dmmLogin(Activity iActivity, String displayName, String... userIdAndTokenValues) {
        LoadingHelper.showLoading(iActivity);
        // Same loading and request pattern as twitterLogin, posting to the third-party dmm
        // endpoint with only the first vararg.
        DmmLoginBean dmmLoginBean = new DmmLoginBean(userIdAndTokenValues[0]);
        CommonUtils.aliYunSls_loginServerStart(iActivity, "dmm", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(iActivity, "/login/user/login/third/dmm?", new Gson().toJson(dmmLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // Hidden before the data check so an empty successful reply still removes the
                // indicator.
                LoadingHelper.hideLoading();
                if (result.getData() == null) {
                    return;
                }
                AccountPsdLoginBean bean = result.getData();
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.DMM_LOGIN_TYPE,
                        iActivity, bean.getLoginTime(), bean.isRefundUser());
                CommonUtils.aliYunSls_loginServerSuccess(iActivity, "dmm", "0");
                LoginUtils.handleAccountLogin(iActivity, displayName, LoginType.DMM_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                LoadingHelper.hideLoading();
                if (result == null) {
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(iActivity, String.valueOf(result.getCode()), result.getMsg(), "dmm", "0");
                CommonUtils.sdkLoginFailV2(iActivity, "dmm", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(iActivity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 华为登录
     *
     * @param activity           上下文
     * @param username           用户名
     * @param signInIDInfoValues 华为登录返回的信息
     */
    public static  void huaweiLogin(Activity activity,  String username, String... signInIDInfoValues) {
        // The single token is read once and passed as both constructor arguments of
        // HuaweiLoginBean.
        String idToken = signInIDInfoValues[0];
        HuaweiLoginBean loginBean = new HuaweiLoginBean(idToken, idToken);
        CommonUtils.aliYunSls_loginServerStart(activity, "huawei", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(activity, "/login/user/login/huawei?", new Gson().toJson(loginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                AccountPsdLoginBean bean = result.getData();
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.HUAWEI_LOGIN_TYPE,
                        activity, bean.getLoginTime(), bean.isRefundUser());
                CommonUtils.aliYunSls_loginServerSuccess(activity, "huawei", "0");
                LoginUtils.handleAccountLogin(activity, username, LoginType.HUAWEI_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(activity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(activity, String.valueOf(result.getCode()), result.getMsg(), "huawei", "0");
                CommonUtils.sdkLoginFailV2(activity, "huawei", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(activity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 游客登录
     *
     * @param iActivity 上下文
     * @param uuidValue 游客ID
     */
    public static  void touristLogin(Context iActivity,  String uuidValue) {
        // The device's tourist id is wrapped in the nested params bean and then in TouristLogin,
        // so the JSON body carries it one level down.
        TouristLogin.VisitorAccountParamsBean visitorAccountParams = new TouristLogin.VisitorAccountParamsBean(uuidValue);
        TouristLogin touristLogin = new TouristLogin(visitorAccountParams);
        CommonUtils.aliYunSls_loginServerStart(iActivity, "guest", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(iActivity, "/login/user/login/visitor?", new Gson().toJson(touristLogin), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                // The tourist flag is only set once a reply with data arrives; a failed tourist
                // login leaves Global.isTouristLogin as it was.
                Global.isTouristLogin = true;
                // A successful tourist login clears the bind-email flag, which onFailure sets to
                // true when the server answers with code 2013.
                SharedPreferencesUtils.saveValueToXML(iActivity, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL", false);
                AccountPsdLoginBean bean = result.getData();
                // The id string is passed as display name but saveLoginRecord replaces it with the
                // tourist label plus the last four digits.
                recordLogin(String.valueOf(bean.getUserId()), bean.getUserId(), bean.getUserToken(), LoginType.TOURIST_LOGIN_TYPE, iActivity, bean.getLoginTime(), bean.isRefundUser());
                //游客 + 用户ID后4位
                String username = iActivity.getString(R.string.login_view_tourist) + String.valueOf(bean.getUserId()).substring(String.valueOf(bean.getUserId()).length() - 4);
                CommonUtils.aliYunSls_loginServerSuccess(iActivity, "guest", "0");
                // The cast requires the caller to pass an Activity even though the parameter is
                // typed as Context; the username above is the tourist label plus the id's last
                // four digits, for example id 100245678 gives the label followed by "5678".
                LoginUtils.handleAccountLogin((Activity) iActivity, username, LoginType.TOURIST_LOGIN_TYPE, bean);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    // onLoginFailed is called with the plain Context here, unlike the Activity
                    // passed by the other flows.
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    return;
                }
                // Only result code 2013 sets the tourist bind-email flag to true; every other code
                // leaves the stored value untouched.
                if (result.getCode() == 2013) {
                    SharedPreferencesUtils.saveValueToXML(iActivity, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL", true);
                }
                CommonUtils.aliYunSls_loginServerFail(iActivity, String.valueOf(result.getCode()), result.getMsg(), "guest", "0");
                CommonUtils.sdkLoginFailV2(iActivity, "guest", String.valueOf(result.getCode()), result.getMsg(),null);
                // The message is prefixed with "touristLogin : " so the failure handler can tell
                // this source apart from the other flows.
                LoginUtils.onLoginFailed(iActivity, result.getCode(), "touristLogin : " + result.getMsg());
            }
        });
    }

    /**
     * token登录
     *
     * @param iActivity       上下文
     * @param userId        ID
     * @param tokenValue token
     * @param displayName   用户名
     * @param loginType     登录的账号类型
     */
    public static  void tokenLogin(Activity iActivity, long userId, String tokenValue, String displayName, int loginType) {
        // The body is a bare MRequestBase; the token to check travels through
        // postWithExplicitToken instead of whatever token the client would attach by default.
        MRequestBase requestBase = new MRequestBase();
        // The login type number is logged as the tag, and "1" marks this as a token login in all
        // three log events.
        CommonUtils.aliYunSls_loginServerStart(iActivity,"" + loginType,"1");
        HwApiClient.getInstance().postWithExplicitToken(iActivity, tokenValue, "/login/token/login?", new Gson().toJson(requestBase), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // Unlike the provider flows, a reply without data is treated as a failure and
                // reported with code -1.
                if (result.getData() == null) {
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    return;
                }
                // Only a tourist token sets the tourist flag; tokens of other types leave
                // Global.isTouristLogin unchanged.
                if (LoginType.TOURIST_LOGIN_TYPE == loginType) {
                    Global.isTouristLogin = true;
                }
                AccountPsdLoginBean bean = result.getData();
                // The caller's displayName and loginType are stored; for provider and tourist
                // types saveLoginRecord swaps the name for its own label, while account logins
                // keep displayName.
                recordLogin(displayName, bean.getUserId(), bean.getUserToken(), loginType, iActivity, bean.getLoginTime(), bean.isRefundUser());
                CommonUtils.aliYunSls_loginServerSuccess(iActivity,""+loginType,"1");
                // result.getData() is the same object as bean, so handleAccountLogin sees exactly
                // what was recorded.
                LoginUtils.handleAccountLogin(iActivity, displayName, loginType, result.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    return;
                }
                // A rejected token hides the floating controller view before the failure is
                // reported, so it does not stay on screen while the user logs in again.
                DragonControllerView.getInstance(iActivity).hideDragon();
                LoginUtils.onLoginFailed(iActivity, result.getCode(), "token : " + result.getMsg());
                // No provider tag is passed on token failures; the second log call uses "account"
                // for every login type.
                CommonUtils.aliYunSls_loginServerFail(iActivity, String.valueOf(result.getCode()), result.getMsg(), null,"1");
                CommonUtils.sdkLoginFailV2(iActivity, "account", String.valueOf(result.getCode()), result.getMsg(),null);
            }
        });
    }

    /**
     * Sends the same request as tokenLogin. Success is handed to the callback as JSON instead of
     * going through LoginUtils.handleAccountLogin, and failure drives the UI follow-up
     * below.
     */
    public static void tokenLoginWithCallback(Activity iActivity, long userId, String tokenValue, String displayName, int loginType, AccountLoginUtils.SdkLoginCallback callback) {
        // Builds and sends exactly the same request as tokenLogin; only what happens with the
        // reply differs.
        MRequestBase requestBase = new MRequestBase();
        CommonUtils.aliYunSls_loginServerStart(iActivity,"" + loginType,"1");
        HwApiClient.getInstance().postWithExplicitToken(iActivity, tokenValue, "/login/token/login?", new Gson().toJson(requestBase), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    // A reply without data both reports code -1 and calls callback.onError, so the
                    // caller is always told about this case.
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    callback.onError();
                    return;
                }
                // Same tourist rule as tokenLogin: only a tourist token marks the session as a
                // tourist login.
                if (LoginType.TOURIST_LOGIN_TYPE == loginType) {
                    Global.isTouristLogin = true;
                }
                AccountPsdLoginBean bean = result.getData();
                recordLogin(displayName, bean.getUserId(), bean.getUserToken(), loginType, iActivity, bean.getLoginTime(), bean.isRefundUser());
                CommonUtils.aliYunSls_loginServerSuccess(iActivity,""+loginType,"1");
                // The whole AccountPsdLoginBean is serialised with fastjson and passed to the
                // callback; LoginUtils.handleAccountLogin is not called on this path.
                callback.onResponse(JSON.toJSONString(result.getData()));
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                // With a null result only onLoginFailed runs; none of the callback methods is
                // invoked and no dialog is shown.
                if (result == null) {
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    return;
                }
                // The invalid-token toast and callback.onError happen for every non-null failure
                // before the follow-up branch is chosen.
                Toast.makeText(iActivity, iActivity.getText(R.string.login_account_token_invalid), Toast.LENGTH_SHORT).show();
                callback.onError();
                // Account logins only get onVerified; otherwise registerPortalType 2 opens
                // LoginDialog for the same login type, and any other value builds a LoginView and
                // calls init on it.
                if (loginType == LoginType.ACCOUNT_PSD_LOGIN_TYPE) {
                    callback.onVerified();
                } else if (2 == SDKInitManager.registerPortalType) {
                    // The dialog is final so the anonymous callback can dismiss it after a login
                    // way is picked.
                    final LoginDialog dialog = new LoginDialog(iActivity, loginType);
                    dialog.setLoginCallback(new LoginDialog.LoginCallback() {
                        @Override
                        public void onLoginSelected(String loginWay) {
                            // The chosen name is looked up in ApiSDKManager.loginActions, which
                            // starts that login with this Activity. A name with no action but
                            // "OTHER" (the dialog's own account login) shows a toast. The dialog
                            // closes either way.
                            if (ApiSDKManager.loginActions.get(loginWay) != null) {
                                ApiSDKManager.loginActions.get(loginWay).accept(iActivity);
                            } else if (!"OTHER".equals(loginWay)) {
                                ToastUtils.show(iActivity, "unSupport loginType");
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    LoginView loginView = new LoginView(iActivity, intent);
                    loginView.init(iActivity);
                }
                // The failed token is saved with the true flag and the current time through
                // updateHistory, whereas successful logins insert entries with false, so the
                // stored entry for this user and token is marked rather than dropped.
                HistoryBean history = new HistoryBean(displayName, userId, tokenValue, loginType, true, new Timestamp(System.currentTimeMillis()));
                LoginHistoryStore.getInstance(iActivity).updateHistory(history);
                // Failure events are logged last here, after the UI follow-up, with no tag and "1"
                // as in tokenLogin.
                CommonUtils.aliYunSls_loginServerFail(iActivity, String.valueOf(result.getCode()), result.getMsg(), null,"1");
                CommonUtils.sdkLoginFailV2(iActivity, "account", String.valueOf(result.getCode()), result.getMsg(),null);
            }
        });
    }

    public static  void customerRegister(Activity mActivity, String account, String... accountValues) {
        // accountValues[0] is used as the password; the same varargs are later passed unchanged to
        // customerLogin.
        AccountLoginBean.CustomerAccountParams customerAccountParams = new AccountLoginBean.CustomerAccountParams(account, accountValues[0]);
        AccountLoginBean loginBean = new AccountLoginBean(customerAccountParams);
        // Registration logs no start event; only the register success or failure events below are
        // logged.
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/register/customer?", new Gson().toJson(loginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                AccountPsdLoginBean bean = result.getData();
                // After the register success event, customerLogin is called with the same account
                // and values, so a successful registration is followed by a second request that
                // logs the user in.
                CommonUtils.sdkRegisterV2(mActivity, "account", String.valueOf(bean.getUserId()));
                customerLogin(mActivity, account, accountValues);
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    // A null result reports -1 with an empty message and logs no register failure
                    // event.
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.sdkRegister_failV2(mActivity, "account", String.valueOf(result.getCode()), result.getMsg());
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
            }
        });
    }

    /**
     * 账号密码登录
     *
     * @param mActivity 调用上下文
     * @param account   用户名
     * @param passwords 密码
     */
    public static  void customerLogin(Activity mActivity, String account, String... passwords) {
        // Only passwords[0] is sent; a call without a password value throws before the request.
        AccountLoginBean.CustomerAccountParams customerAccountParams = new AccountLoginBean.CustomerAccountParams(account, passwords[0]);
        AccountLoginBean loginBean = new AccountLoginBean(customerAccountParams);
        CommonUtils.aliYunSls_loginServerStart(mActivity, "account", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/login/customer?", new Gson().toJson(loginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                CommonUtils.aliYunSls_loginServerSuccess(mActivity, "account", "0");
                AccountPsdLoginBean bean = result.getData();
                // The account name is stored as the display name because ACCOUNT_PSD_LOGIN_TYPE
                // falls to the default branch of saveLoginRecord.
                recordLogin(account, bean.getUserId(), bean.getUserToken(), LoginType.ACCOUNT_PSD_LOGIN_TYPE, mActivity, bean.getLoginTime(), bean.isRefundUser());
                // Unlike the third-party flows, success stores the bean as JSON on the session and
                // does not call LoginUtils.handleAccountLogin.
                LoginManager.getInstance().getSession().setCustomParams(JSON.toJSONString(bean));
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    // A null result skips both failure logs and the cache updates below.
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(mActivity, String.valueOf(result.getCode()), result.getMsg(), "account", "0");
                CommonUtils.sdkLoginFailV2(mActivity, "account", String.valueOf(result.getCode()), result.getMsg(),null);
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
                CacheUtils.increment(mActivity, "loginFailCount");
                if (CacheUtils.contains(mActivity, "loginFailCount")) {
                    CacheUtils.put(mActivity, "loginFailCount", String.valueOf(result.getCode()));
                }
            }
        });
    }
    /**
     * Same request as customerLogin; success is reported to the listener with the account and the
     * bean as JSON, and failures go to the listener as the whole ResultBean in JSON instead of
     * through onLoginFailed.
     */
    public static void customerLoginWithCallback(Activity iActivity, String account, String password, final LoginDialog.LoginListener iLoginCallback) {
        AccountLoginBean.CustomerAccountParams customerAccountParams = new AccountLoginBean.CustomerAccountParams(account, password);
        AccountLoginBean loginBean = new AccountLoginBean(customerAccountParams);
        CommonUtils.aliYunSls_loginServerStart(iActivity, "account", "0");
        HwApiClient.getInstance().postWithTokenAndQuery(iActivity, "/login/user/login/customer?", new Gson().toJson(loginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                CommonUtils.aliYunSls_loginServerSuccess(iActivity, "account", "0");
                AccountPsdLoginBean bean = result.getData();
                recordLogin(account, bean.getUserId(), bean.getUserToken(), LoginType.ACCOUNT_PSD_LOGIN_TYPE, iActivity, bean.getLoginTime(), bean.isRefundUser());
                // recordLogin runs before the listener so the history and account store already
                // hold this login when the caller reacts.
                iLoginCallback.onSuccess(account, JSON.toJSONString(result.getData()));
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    // With a null result only onLoginFailed runs; the listener receives neither
                    // onSuccess nor onFailure.
                    LoginUtils.onLoginFailed(iActivity, -1, "");
                    return;
                }
                CommonUtils.aliYunSls_loginServerFail(iActivity, String.valueOf(result.getCode()), result.getMsg(), "account", "0");
                CommonUtils.sdkLoginFailV2(iActivity, "account", String.valueOf(result.getCode()), result.getMsg(),null);
                iLoginCallback.onFailure(JSON.toJSONString(result));
                CacheUtils.increment(iActivity, "loginFailCount");
                if (CacheUtils.contains(iActivity, "loginFailCount")) {
                    CacheUtils.put(iActivity, "loginFailCount", String.valueOf(result.getCode()));
                }
            }
        });
    }

    /**
     * 账号注册
     *
     * @param mActivity         调用上下文
     * @param account           用户名
     * @param password          密码
     * @param iRegisterCallback 注册结果回调
     */
    public static  void customerRegisterWithCallback(Activity mActivity, String account, String password, final RegisterDialog.RegisterCallback iRegisterCallback) {
        // Registration only: unlike customerRegister, success does not log the user in but hands
        // the new account's bean to the caller as JSON.
        AccountLoginBean.CustomerAccountParams customerAccountParams = new AccountLoginBean.CustomerAccountParams(account, password);
        AccountLoginBean loginBean = new AccountLoginBean(customerAccountParams);
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/register/customer?", new Gson().toJson(loginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                AccountPsdLoginBean bean = result.getData();
                CommonUtils.sdkRegisterV2(mActivity, "account", String.valueOf(bean.getUserId()));
                // The account name the caller typed, not a server value, is returned alongside the
                // bean.
                iRegisterCallback.onSuccess(account, JSON.toJSONString(bean));
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.sdkRegister_failV2(mActivity, "account", String.valueOf(result.getCode()), result.getMsg());
                // A non-null failure is reported twice, through onLoginFailed and through the
                // caller's callback with the full result as JSON.
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
                iRegisterCallback.onFailure(JSON.toJSONString(result));
            }
        });
    }

    /**
     * 邮箱注册
     *
     * @param mActivity         调用上下文
     * @param email             邮箱
     * @param password          密码
     * @param verifyCode        验证码
     * @param codeType          验证码类型
     * @param iRegisterCallback 注册结果回调
     */
    public static void emailRegister(Activity mActivity, String email, String password, String verifyCode, int codeType, final RegisterDialog.RegisterCallback iRegisterCallback) {
        // The request nests two parts: the email, code and code type in EmailRegisterBean, and the
        // password in a separate params object.
        EmailRegister.EmailRegisterBean emailRegisterBean = new EmailRegister.EmailRegisterBean(email, verifyCode, codeType);
        EmailRegister.CustomerAccountParams customerAccountParams = new EmailRegister.CustomerAccountParams(password);
        EmailRegister emailRegister = new EmailRegister(emailRegisterBean, customerAccountParams);
        // The callbacks are declared failure first here; the order of the overrides has no effect
        // on which one runs.
        HwApiClient.getInstance().postWithTokenAndQuery(mActivity, "/login/user/register/email?", new Gson().toJson(emailRegister), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result == null) {
                    LoginUtils.onLoginFailed(mActivity, -1, "");
                    return;
                }
                CommonUtils.sdkRegister_failV2(mActivity, "email", String.valueOf(result.getCode()), result.getMsg());
                LoginUtils.onLoginFailed(mActivity, result.getCode(), result.getMsg());
                iRegisterCallback.onFailure(JSON.toJSONString(result));
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                if (result.getData() == null) {
                    return;
                }
                AccountPsdLoginBean bean = result.getData();
                // Register events are tagged "email" so email and account registrations are
                // counted separately.
                CommonUtils.sdkRegisterV2(mActivity, "email", String.valueOf(bean.getUserId()));
                // The email address is returned as the account name, and no login follows the
                // registration.
                iRegisterCallback.onSuccess(email, JSON.toJSONString(bean));
            }
        });
    }

    /**
     * Reads versionName of the app's own package; a null PackageInfo yields "" and a missing
     * package is rethrown unchecked, so reportDeviceInfo's catch block swallows it.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设备信息上传
     */
    public static void reportDeviceInfo(Activity iActivity) {
        // Without an Activity nothing is sent, not even a failure callback.
        if (iActivity == null) {
            LogUtils.e("deviceInfoReport activity  is null");
            return;
        }
        // The map starts empty and is replaced by what DeviceUtils.getDeviceMsg returns; the keys
        // read below are uuid, androidId, imei, imsi and userAgent, and a missing key just leaves
        // that field null.
        Map<String, String> deviceMsgMap = new HashMap<String, String>();
        DeviceInfoReportBean deviceInfoReportBean = new DeviceInfoReportBean();
        // Any exception while filling the bean is only logged; the request below is still sent
        // with the fields set before the exception.
        try {
            deviceMsgMap = DeviceUtils.getDeviceMsg(iActivity, deviceMsgMap);
            deviceInfoReportBean.setDeviceId(deviceMsgMap.get("uuid"));
            // Device model is sent as brand and model joined by an underscore.
            deviceInfoReportBean.setDeviceModel(Build.BRAND + "_" + Build.MODEL);
            deviceInfoReportBean.setAndroidId(deviceMsgMap.get("androidId"));
            // The numeric version code is sent as text; getAppVersionCode returns -1 when the
            // package cannot be found.
            deviceInfoReportBean.setAppBuild(getAppVersionCode(iActivity) + "");
            deviceInfoReportBean.setAppVersion(getAppVersionName(iActivity));
            deviceInfoReportBean.setImei(deviceMsgMap.get("imei"));
            //不传
            deviceInfoReportBean.setOaid(null);
            // Advertising id, attribution id and app instance id come from the analytics Point
            // helper, each read from the Activity.
            deviceInfoReportBean.setAdId(Point.getGoogleADID(iActivity));
            deviceInfoReportBean.setAppsflyerId(Point.getAFId(iActivity));
            deviceInfoReportBean.setFirebaseId(Point.getGoogleAppInstanceId(iActivity));
            deviceInfoReportBean.setImsi(deviceMsgMap.get("imsi"));
            deviceInfoReportBean.setOsVersion("Andorid" + Build.VERSION.RELEASE);
            deviceInfoReportBean.setPackageName(iActivity.getPackageName());
            deviceInfoReportBean.setUserAgent(deviceMsgMap.get("userAgent"));
            // The emulator flag, package type and UI type are fixed values, not detected from the
            // device.
            deviceInfoReportBean.setSimulator(false);
            deviceInfoReportBean.setPackageType("STANDARD");
            deviceInfoReportBean.setUiType("UI");
            deviceInfoReportBean.setSdkBuild("202604140925");
            deviceInfoReportBean.setSdkVersion("2.31.0.38");
            /**
             * 统计sdk版本和打包时间
             */
            deviceInfoReportBean.setSdkAnalysisVersion("3.0.2_2.1.17");
            deviceInfoReportBean.setSdkAnalysisBuild("202603241613");
            LogUtils.i("EDF","设备上报信息："+deviceInfoReportBean.toString());
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "deviceInfoReport exception");
        }
        // The reply is only logged; callers get no result and nothing is stored.
        HwApiClient.getInstance().postWithLoadingFlag(iActivity, "/login/device/android/report?", new Gson().toJson(deviceInfoReportBean), true, new GsonCallback<ResultBean<Boolean>>() {
            @Override
            public void onFailure(ResultBean<Boolean> result) {
                if(result!=null){
                    LogUtils.d("设备信息上报失败:code= " + result.getCode() + ",msg= " + result.getMsg());
                }
            }

            @Override
            public void onFinish(ResultBean<Boolean> result) {
                // A null result still reaches the final log line, so the plain success message is
                // written for every onFinish.
                if (result != null) {
                    LogUtils.d("设备信息上报成功" + result.getCode());
                }
                LogUtils.d("设备信息上报成功");
            }
        });
    }
    /**
     * Starts at 0 but every path overwrites it: the version code on success, -1 when the package
     * is not found.
     */
    public static long getAppVersionCode(Context context) {
        PackageInfo packInfo;
        long versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            packInfo = manager.getPackageInfo(context.getPackageName(), 0);
            // From Android P getLongVersionCode is used, which also carries versionCodeMajor in
            // its upper 32 bits; older releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                versionCode = packInfo.getLongVersionCode();
            else
                versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }
    /**
     * 账号激活上报
     */
    public static void reportActivation(Activity iActivity) {
        // Without an Activity the activation report is skipped and the first-start flag stays
        // unchanged.
        if (iActivity == null) {
            LogUtils.e("activationReport activity  is null");
            return;
        }
        // The same preference flag is written true only in onFinish below, so once it is set this
        // method returns here on every later call.
        boolean activationReported = SharedPreferencesUtils.getBooleanValueFormXML(iActivity, "EDF_AGREEMENT_FILE", "EDF_FIRST_START_APP");
        if (activationReported) {
            LogUtils.d("不是首次启动，无需上报激活");
            return;
        }
        // The body is the SDK init bean from SDKInitManager, and the loading flag is false here,
        // unlike the other report calls.
        HwApiClient.getInstance().postWithLoadingFlag(iActivity, "/login/user/activation/report?", new Gson().toJson(SDKInitManager.createSdkInitBean(iActivity)), false, new GsonCallback<ResultBean<SdkInitReposeBean>>() {
            @Override
            public void onFailure(ResultBean<SdkInitReposeBean> result) {
                if(result!=null){
                    // A failed report leaves the flag false, so the next call to reportActivation
                    // sends it again.
                    LogUtils.d("激活上报失败:code= " + result.getCode() + ",msg= " + result.getMsg());
                }
            }

            @Override
            public void onFinish(ResultBean<SdkInitReposeBean> result) {
                LogUtils.d("激活上报成功");
                // Setting the flag marks activation as reported; it is written even when result is
                // null, since onFinish does no check.
                SharedPreferencesUtils.saveValueToXML(iActivity, "EDF_AGREEMENT_FILE", "EDF_FIRST_START_APP", true);
            }
        });

    }

    /**
     * 获取悬浮球配置
     */
    public static void getBuoyConfigs(Activity activity, IGameCallBack<ResultBean<BuoyConfigsBean>> callBack) {
        // A null Activity returns without touching the callback, so the caller is not notified.
        if (activity == null) {
            LogUtils.e("EDF", "getBuoyConfigs activity is null");
            return;
        }
        MRequestBase requestBase = new MRequestBase();
        // The request body is an empty MRequestBase; the server decides the configs from the
        // request itself.
        HwApiClient.getInstance().postWithLoadingFlag(activity, "/login/other/buoy?", new Gson().toJson(requestBase), true, new GsonCallback<ResultBean<BuoyConfigsBean>>() {
            @Override
            public void onFailure(ResultBean<BuoyConfigsBean> result) {
                LogUtils.e("EDF", "getBuoyConfigs fail");
                // A null callback is allowed; the failure is then only logged.
                if (callBack == null) {
                    return;
                }
                if (result == null) {
                    // A missing result is reported with -1 and a fixed message; with a result the
                    // server's message is kept but its code is still replaced by -1.
                    callBack.onFailure(-1, "获取数据失败");
                    return;
                }
                LogUtils.e("EDF", "获取数据失败：" + result.getCode() + ",msg==" + result.getMsg());
                callBack.onFailure(-1, result.getMsg());
            }

            @Override
            public void onFinish(ResultBean<BuoyConfigsBean> result) {
                LogUtils.i("EDF", "getBuoyConfigs success");
                if (callBack != null) {
                    // The whole ResultBean is passed on, so the caller reads the configs through
                    // getData itself.
                    callBack.onSuccess(result);
                }
            }
        });
    }

    /**
     * 上报红点点击事件
     */
    public static void reportHotPointType(Activity activity, int type, IGameCallBack<ResultBean> callBack) {
        // The Activity is required; a null one is logged and no request or callback follows.
        if (activity == null) {
            LogUtils.e("EDF", "reportHotPointType activity is null");
            return;
        }
        LogUtils.i("EDF", "开始上报红点点击事件report type==" + type);
        UserClickParamBean userClickParamBean = new UserClickParamBean();
        // The click type is sent as given; this method does not check its range.
        userClickParamBean.setType(type);
        HwApiClient.getInstance().postWithLoadingFlag(activity, "/login/click/user?", new Gson().toJson(userClickParamBean), true, new GsonCallback<ResultBean>() {
            @Override
            public void onFailure(ResultBean result) {
                LogUtils.e("EDF", "reportHotPointType failure");
                if (callBack == null) {
                    return;
                }
                if (result == null) {
                    // Failures always reach the callback with code -1, with a fixed message when
                    // no result exists.
                    callBack.onFailure(-1, "上报服务器失败");
                    return;
                }
                LogUtils.e("EDF", "上报红点到服务器失败：" + result.getCode() + ",msg==" + result.getMsg());
                callBack.onFailure(-1, result.getMsg());
            }

            @Override
            public void onFinish(ResultBean result) {
                LogUtils.i("EDF", "reportHotPointType success");
                if (callBack != null) {
                    // The callback receives the raw ResultBean without any check of its data.
                    callBack.onSuccess(result);
                }
            }
        });
    }

    /**
     * 发送邮箱注册验证码
     */
    public static void sendEmailRegisterCode(Activity activity, String email, IGameCallBack<ResultBean> callBack) {
        // A null Activity returns silently, before any callback.
        if (activity == null) {
            return;
        }
        SendVerifyCodeParam sendVerifyCodeParam = new SendVerifyCodeParam();
        // "EMAIL_REGISTER" selects the code sent for email registration; the code later goes into
        // emailRegister with its codeType.
        sendVerifyCodeParam.setSmsType("EMAIL_REGISTER");
        sendVerifyCodeParam.setEmail(email);
        HwApiClient.getInstance().postWithLoadingFlag(activity, "/login/verifyCode/send?", new Gson().toJson(sendVerifyCodeParam), true, new GsonCallback<ResultBean>() {
            @Override
            public void onFailure(ResultBean result) {
                if (callBack != null) {
                    if (result == null) {
                        callBack.onFailure(-1, "");
                        return;
                    }
                    // Unlike the buoy and click reports, the server's own code is passed on, so
                    // callers can react to specific failure codes.
                    callBack.onFailure(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFinish(ResultBean result) {
                LogUtils.i("EDF", "reportHotPointType success");
                if (callBack != null) {
                    // The raw result is handed on; the caller decides whether the code was
                    // actually sent.
                    callBack.onSuccess(result);
                }
            }
        });
    }

    /**
     * 保存登录记录
     *
     * @param displayName  显示用户名
     * @param userId       用户ID
     * @param token        登录token
     * @param loginType    登录账号类型
     * @param iContext     上下文
     * @param loginTime    登录时间
     * @param isRefundUser 是否退款用户
     */
    public static void recordLogin(String displayName, long userId, String token, int loginType, Context iContext, long loginTime, boolean isRefundUser) {
        // Success paths go through this wrapper, which forwards every argument to saveLoginRecord
        // unchanged.
        saveLoginRecord(displayName, userId, token, loginType, iContext, loginTime, isRefundUser);
    }
    public static void saveLoginRecord(String displayName, long userId, String token, int loginType, Context iContext, long loginTime, boolean isRefundUser) {
        //退款用户不保存登录记录
        if(isRefundUser){
            return;
        }
        String userName;
        // Provider and tourist types get a localised label plus the id's last four digits; for
        // example type FACEBOOK_LOGIN_TYPE with userId 3500012345 gives the facebook label
        // followed by "2345".
        switch (loginType) {
            case LoginType.FACEBOOK_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_facebook) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);//facebook后4位
                break;
            case LoginType.GOOGLE_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_google) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);//google后4位
                break;
            case LoginType.HUAWEI_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_huawei) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);//华为后4位
                break;
            case LoginType.TOURIST_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_tourist) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);//游客后4位
                break;
            case LoginType.TWITTER_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_Twitter) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
            case LoginType.LINE_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_Line) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
            case LoginType.DMM_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_Dmm) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
            case LoginType.GOOGLE_WEB_LOGIN_TYPE:
                userName = iContext.getString(R.string.login_way_google_web) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);//google后4位
                break;
            case LoginType.GOOGLE_CREDENTIAL_TYPE:
                // The credential type reuses the same label as GOOGLE_LOGIN_TYPE, so both appear
                // alike in the history while keeping different loginType values.
                userName = iContext.getString(R.string.login_way_google) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);//google后4位
                break;
            default:
                // Account and any other type not listed keep the caller's displayName, such as the
                // account name from customerLogin.
                userName = displayName;
                break;
        }

        // New records are stored with the false flag and the current time; tokenLoginWithCallback
        // later rewrites a failed token's entry with true through updateHistory.
        HistoryBean history = new HistoryBean(userName, userId, token, loginType, false, new Timestamp(System.currentTimeMillis()));
        LoginHistoryStore.getInstance(iContext).insert(history);
        // AccountHelper receives the same label as the history entry, plus the server's login time
        // and the false flag, so both stores name the account alike.
        AccountHelper.updateAccount(iContext, userName, userId, token, loginType, false,loginTime);
    }
}
