/*
 * Static helpers for the login flow. An account-login response is checked, turned into a
 * LoginResult through buildLoginResult, and then either sent straight to dispatchLoginSuccess or
 * routed through a tourist-bind dialog that dispatches afterwards. Login state is shared through
 * Global fields, which buildLoginResult writes and analytics calls read, so the order of
 * assignments matters. Dispatching success also starts the async floating-ball config load and the
 * post-login announcement. The remaining helpers cover input widgets, click throttling, phone
 * masking and relative login-time text.
 */
package fenlarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.BuoyConfigsBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.Announcement;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.tormerel.jtlyanalyticsV2.Point;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import norvazo.RepurchaseDialog;
import dialog.TouristBindDialog;
import drarolia.RegisterViewManager;
import storage.CacheUtils;

public class LoginUtils {

    /**
     * Timestamp of the last accepted click, shared by every caller of isClickAllowed.
     */
    public static long lastClickTime;

    /**
     * Both the tourist-bind dialog and the direct path end up here, so success handling lives in
     * one place.
     */
    public static void onLoginResult(final LoginResult loginResult) {
        dispatchLoginSuccess(loginResult);
    }

    // 处理登录成功后的通用逻辑
    public static void dispatchLoginSuccess(LoginResult result) {
        // With no callback registered, nothing runs: no fail-count reset, no floating ball and no
        // announcement.
        if (LoginManager.getInstance().getLoginCallback() != null) {
            // Clears the stored login-failure count before the game is told about the success.
            CacheUtils.reset(SDKInitManager.getInstance().getCurrentActivity(), "loginFailCount");
            LoginManager.getInstance().getLoginCallback().onSuccess(result);
            try {
                if (Global.buoySwitch) {
                    // Runs on a new thread, so an exception caught here can only come from
                    // starting it, not from the request.
                    loadBuoyConfigs(SDKInitManager.getInstance().getActivity());
                } else {
                    LogUtils.i("EDF", "悬浮球开关关闭");
                }
            } catch (Exception e) {
                LogUtils.e(e);
                e.printStackTrace();
            }
            // Runs even if the floating-ball step threw, because that exception is caught above.
            showAnnouncementAfterLogin(SDKInitManager.getInstance().getCurrentActivity(), String.valueOf(result.userId));
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Every early exit except the last one clears Global.isFromAuto. If the trimmed token is empty
     * or userId is 0, nothing is dispatched and the flag is left as it was.
     */
    public static void handleAccountLogin(final Activity activity, String username, int loginType, AccountPsdLoginBean loginBean) {
        if (loginBean == null) {
            Global.isFromAuto = false;
            return;
        }
        if (TextUtils.isEmpty(loginBean.getUserToken())) {
            Global.isFromAuto = false;
            return;
        }
        // Set before buildLoginResult, which reads Global.USER_NAME for the analytics user data.
        Global.USER_NAME = username;
        String token = loginBean.getUserToken().trim();
        long userId = loginBean.getUserId();
        // 退款用户
        if (loginBean.isRefundUser()) {
            // A refund user gets a token but no success. Dismissing the dialog closes the register
            // view and reports failure code -101.
            Global.USER_TOKEN = loginBean.getUserToken();
            RepurchaseDialog alertRefundPop = new RepurchaseDialog(activity, userId + "");
            alertRefundPop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RegisterViewManager.getInstance().dismiss();
                    LoginUtils.onLoginFailed(activity, -101, "need Repay the refund");
                }
            });
            alertRefundPop.show();
            Global.isFromAuto = false;
            return;
        }
        // The raw token was already non-empty, so this trimmed check only catches tokens made of
        // whitespace.
        if (!TextUtils.isEmpty(token) && 0 != userId) {
            LoginResult result = buildLoginResult(loginBean, loginType);
            // A stored true means the user asked not to see the bind prompt again.
            boolean noBindPrompt = SharedPreferencesUtils.getBooleanValueFormXML(activity, "TOURIST_BIND_STATE_FILE", "TOURIST_NO_SHOW_PROMPT");
            // Both branches end in dispatchLoginSuccess, because the dialog's listener calls
            // onLoginResult.
            if (loginBean.isGuestNeedLoginBind() && !noBindPrompt) {
                showTouristBindDialog(activity, result);
            } else {
                dispatchLoginSuccess(result);
            }
            Global.isFromAuto = false;
        }
    }

    /**
     * Returns null for empty input, and may return an empty array. For example,
     * "ACCOUNT|ONE_KEY|APPLE" on a device without a SIM card gives ["ACCOUNT"].
     */
    public static String[] filterLoginTypes(Context activity, String loginTypes) {
        if (TextUtils.isEmpty(loginTypes)) {
            return null;
        }
        // The pipe is escaped because split takes a regex, where a bare "|" would split between
        // every character.
        String[] split = loginTypes.split("\\|");
        List<String> list = new ArrayList<>();
        for (String s : split) {
            // 无卡时不能使用一键登录；APPLE 登录方式一律去掉
            if (!AndroidSystemUtils.hasSimCard(activity) && s.equals("ONE_KEY")) {
                continue;
            }
            if (s.equals("APPLE")) {
                continue;
            }
            list.add(s);
        }
        return list.toArray(new String[0]);
    }

    public static void setImmersiveMode(Activity context) {
        // IMMERSIVE_STICKY lets a swipe reveal the bars briefly, after which they hide again
        // without the app resetting the flags.
        context.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  // 设置沉浸模式
        );
    }

    /**
     * Only the first clip item is read, and only text containing the deeplink marker is uploaded.
     */
    public static void checkClipboardDeeplink(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            String text;
            ClipData clipData = clipboard.getPrimaryClip();
            if (null != clipData) {
                ClipData.Item item = null;
                if (clipData.getItemCount() > 0) {
                    item = clipData.getItemAt(0);
                }
                if (null != item) {
                    CharSequence csText = item.coerceToText(context);
                    text = csText.toString();
                    if (text.contains("0302deeplink://")) {
                        DeviceUtils.setClipDataUpload(text);
                        CommonUtils.clipDataUpload(context, text);
                        // The clipboard is cleared after upload, so the same link is not sent
                        // again on a later check.
                        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                    }
                }
            }
        }
    }

    // 游客绑定弹窗
    public static void showTouristBindDialog(Activity activity, final LoginResult result) {
        Dialog touristBindDialog = new TouristBindDialog(activity,
                new TouristBindDialog.StateListener() {
                    @Override
                    public void stateChange(int state, String info) {
                        // A refuse state sends one analytics event and any other state sends the
                        // other; either way login then completes with the prepared result.
                        if (TouristBindDialog.STATE_REFUSE == state) {
                            CommonUtils.aliYunSls_tourist_guid_active_bind(activity);
                        } else {
                            CommonUtils.aliYunSls_tourist_guid_active_cancel(activity);
                        }
                        LoginUtils.onLoginResult(result);
                    }
                }, false);

        // If show throws, the result is still dispatched, so the caller never waits on a dialog
        // that never appeared.
        try {
            touristBindDialog.show();
            CommonUtils.aliYunSls_tourist_guid_active_show(activity);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            LoginUtils.onLoginResult(result);
        }
    }

    // 构建 LoginResult 对象
    public static LoginResult buildLoginResult(AccountPsdLoginBean loginBean, int loginType) {
        // Not a pure builder. It also sets Global user fields, starts captcha parameters, sends
        // register and login analytics and turns auto-login on, so call it once per successful
        // login.
        LoginResult loginResult = new LoginResult();
        loginResult.setSign(loginBean.getSign());
        loginResult.setUserId(loginBean.getUserId());
        loginResult.setTimestamp(loginBean.getLoginTime());
        loginResult.setUserID(String.valueOf(loginBean.getUserId()));
        loginResult.setNewProductUser(loginBean.isNewProductUser());
        loginResult.setToken(loginBean.getUserToken());
        // These Global values must be set before Point.setUserData below, which reads USER_ID,
        // USER_NAME and USER_PHONE.
        Global.USER_TOKEN = loginBean.getUserToken();
        Global.USER_ID = loginBean.getUserId();
        Global.USER_PHONE = loginBean.getMobile();
        Global.USER_EMAIL = loginBean.getEmail();
        // 人机验证参数初始化
        CaptchaLimitingManager.getInstance().initParams(loginBean.getUserToken(), loginBean.getUserId());

        Point.setUserData(String.valueOf(Global.USER_ID), String.valueOf(Global.USER_ID), Global.USER_NAME, Global.USER_PHONE, null);

        // The register event is sent only for new product users; the login event below is sent for
        // everyone.
        if (loginBean.isNewProductUser()) {
            CommonUtils.sdkRegisterV2(SDKInitManager.getInstance().getAppContext(), LoginType.getLoginType(loginType), String.valueOf(loginBean.getUserId()));
        }
        CommonUtils.sdkLoginV2(SDKInitManager.getInstance().getCurrentActivity(), String.valueOf(loginBean.getUserId()), null, null, loginBean.getMobile(), LoginType.getLoginType(loginType), Global.isFromAuto);
        CommonUtils.aliYunSls_loginSuccess(SDKInitManager.getInstance().getCurrentActivity(), LoginType.getLoginType(loginType), "0");
        // Persists the auto-login flag in the current activity's "AutoLogin" preferences, in
        // memory and on disk.
        SharedPreferences sharedPreferences = SDKInitManager.getInstance().getCurrentActivity().getSharedPreferences("AutoLogin", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("autoLogin", true).apply();
        Global.isAutoLogin = true;
        return loginResult;
    }

    public static void showAnnouncementAfterLogin(Activity context, String userId) {
        // 这里增加弹公告的方法
        ApiSDKManager.getInstance().showAlertAfterLogin(context, userId,
                new Announcement.ProcessListener() {
                    @Override
                    public void announcementStateListener(int code, String message) {
                        LogUtils.e("AFTER_SDK_LOGIN code : " + code + " , msg : " + message);
                    }
                });
    }

    // 处理登录失败情况
    public static void onLoginFailed(Context context, int code, String msg) {
        // The failure is always logged and reported to analytics, but the callback is skipped for
        // code 999 or when no callback is registered.
        LogUtils.e("onFailed Code=" + code + " Msg=" + msg);
        CommonUtils.aliYunSls_loginFail(context, String.valueOf(code), msg, null, "0");
        if (LoginManager.getInstance().getLoginCallback() != null && code != 999) {
            LoginManager.getInstance().getLoginCallback().onFailure(code, msg);
        }
    }

    public static void saveAccount(Context context, DBHelper.SdkAccount sdkAcc) {
        if (null == sdkAcc) {
            return;
        }
        // Passes "" in the fourth position instead of a value from sdkAcc.
        AccountHelper.updateAccount(context, sdkAcc.userName, sdkAcc.userId, "", sdkAcc.loginType, sdkAcc.isAgreementPrivacy, sdkAcc.lastLoginTime);
    }

    // 发送网页告知绑定状态
    public static void sendWebStatus(Context context, String status) {
        // Any other context is ignored. The page receives {"status": status}.
        if (context instanceof WebManagerCenterActivity) {
            try {
                JSONObject object = new JSONObject();
                object.put("status", status);
                ((WebManagerCenterActivity) context).bindPhoneSuccess(object);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void togglePasswordVisibility(Context context, boolean isVisible, EditText etLoginPassword, ImageView ivSeepassword, int visibility) {
        if (isVisible) {
            // A visible password shows the "login_password_invisible" icon, and a hidden one shows
            // "login_password_visible".
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivSeepassword.setImageResource(GetResUtils.getDrawableId(context, "login_password_invisible"));
        } else {
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivSeepassword.setImageResource(GetResUtils.getDrawableId(context, "login_password_visible"));
        }
    }

    public static void hideKeyboardOnHuawei(Context context) {
        // Runs only on Huawei devices and only when the context is an Activity with a focused
        // EditText.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei") && context instanceof Activity) {
            View focusedView = ((Activity) context).getWindow().getDecorView().findFocus();
            if (focusedView instanceof EditText) {
                EditText editText = (EditText) focusedView;
                // The input type must equal one of these combinations exactly. For example,
                // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is 129, and any extra flag breaks
                // the match.
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                        editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        long delay = 1000;
        // The comparison is strict, so a click exactly 1000 ms later is rejected. For example,
        // last at 10000: 10800 gives false and leaves lastClickTime unchanged, while 11001 gives
        // true. Rejected clicks never extend the window.
        if (currentTime - lastClickTime > delay) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    public static void setSmallHint(EditText editText, String hint) {
        SpannableString ss = new SpannableString(hint);
        // true makes 14 a dp size, so the hint scales with screen density while the typed text
        // keeps its own size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        ss.setSpan(sizeSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ssHint = new SpannedString(ss);
        editText.setHint(ssHint);
    }

    public static float dpToPx(final Activity context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to a whole pixel and then widens back to float. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String maskPhoneNumber(String phone) {
        // Masks the middle four of 11 digits, for example 12345678901 becomes 123****8901. A null
        // phone throws.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String formatLastLogin(Context context, long lastLoginTime) {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastLoginTime;

        String lastLogin = context.getString(GetResUtils.getStringId(context, "edf_last_login"));
        StringBuilder sb = new StringBuilder();
        sb.append(lastLogin).append(" ");

        // A negative diff, from a time in the future, also lands here as "just a moment ago".
        if (diff < 60 * 1000) {
            sb.append(context.getString(GetResUtils.getStringId(context, "edf_just_a_moment_ago")));
        } else if (diff < 60 * 60 * 1000) {
            // Integer division floors the value. For example, 5,400,000 ms (90 minutes) passes
            // this branch and reaches the hours branch, where it gives 1.
            long minutes = diff / (60 * 1000);
            sb.append(minutes).append(context.getString(GetResUtils.getStringId(context, "edf_minutes_ago")));
        } else if (diff < 24 * 60 * 60 * 1000) {
            long hours = diff / (60 * 60 * 1000);
            sb.append(hours).append(context.getString(GetResUtils.getStringId(context, "edf_hours_ago")));
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            long days = diff / (24 * 60 * 60 * 1000);
            sb.append(days).append(context.getString(GetResUtils.getStringId(context, "edf_days_ago")));
        } else {
            // Seven days or more shows an absolute date in the pattern from the "edf_time_format"
            // string resource, using the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(GetResUtils.getStringId(context, "edf_time_format")));
            String formattedDate = sdf.format(new Date(lastLoginTime));
            sb.append(formattedDate);
        }

        return sb.toString();
    }

    /**
     * 加载 Buoy 配置
     * 该方法会在新线程中异步调用登录请求获取 Buoy 配置信息，
     * 并根据获取到的配置信息更新全局变量和界面显示。
     *
     * @param activity 用于上下文的 Activity
     */
    public static void loadBuoyConfigs(Activity activity) {
        LogUtils.i("EDF", "getBuoyConfigs start...");
        // A background thread starts the request. The callbacks below update Global, and only the
        // float-view call is moved to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用 LoginRequests 的 getBuoyConfigs 方法获取 Buoy 配置信息
                LoginRequests.getBuoyConfigs(activity, new IGameCallBack<ResultBean<BuoyConfigsBean>>() {
                    @Override
                    public void onSuccess(ResultBean<BuoyConfigsBean> buoyConfigsBeanResultBean) {
                        LogUtils.i("EDF", "getBuoyConfigs success....");
                        // 检查返回的数据是否为空
                        if (buoyConfigsBeanResultBean.getData() != null) {
                            // 从返回的数据中提取悬浮球图标 URL、主 URL 和悬浮球列表，并赋值给全局变量
                            Global.buoyIconUrl = buoyConfigsBeanResultBean.getData().getMainIcon();
                            // Global config is replaced only when data is present; a null data
                            // leaves the previous values in place.
                            Global.buoyMainUrl = buoyConfigsBeanResultBean.getData().getMainUrl();
                            Global.mBuoyList = buoyConfigsBeanResultBean.getData().getBuoys();

                            // If getBuoys returned null, size() throws, and the catch leaves the
                            // red point off.
                            try {
                                // 初始化是否显示红点入口的标识为 false
                                Global.isShowBuoyRedPoint = false;
                                // 遍历悬浮球列表
                                for (int i = 0; i < Global.mBuoyList.size(); i++) {
                                    // 获取每个悬浮球是否有热门提示
                                    Boolean hotTip = Global.mBuoyList.get(i).getHotTip();
                                    // 如果有热门提示且为 true，则显示红点入口，并跳出循环
                                    if (hotTip != null && hotTip) {
                                        Global.isShowBuoyRedPoint = true;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // 出现异常时，默认不显示红点入口，并打印异常信息
                                Global.isShowBuoyRedPoint = false;
                                e.printStackTrace();
                            }

                            // 在 UI 线程中显示悬浮球
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shown even when the list is empty or the red-point check
                                    // failed.
                                    ApiSDKManager.getInstance().showFloatView(activity, 0, 100);
                                }
                            });
                        } else {
                            // 数据为空，打印错误日志
                            LogUtils.e("EDF", "getBuoyConfigs onSuccess, but buoyConfigsBeanResultBean is null");
                        }
                    }

                    // A failure is only logged. No retry happens, and the previous floating-ball
                    // config stays.
                    @Override
                    public void onFailure(int code, String msg) {
                        // 请求失败，打印错误日志
                        LogUtils.e("EDF", "getBuoyConfigs failure...msg=" + msg);
                    }
                });
            }
        }).start();
    }
}
