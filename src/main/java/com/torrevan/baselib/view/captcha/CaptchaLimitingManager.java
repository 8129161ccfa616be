/*
 * Process-wide holder for captcha and rate-limit callbacks, plus launchers for the captcha,
 * limit-tips and customer-service screens. The nested LimitingInstance holder creates the single
 * instance. Callers register JSAndrCallBack, CallHttpRequest and the captcha app id on it, and
 * other code reads them back through the getters. initParams and setCommonParams write straight
 * into static ConstantUtils fields, so they affect every reader of those fields rather than this
 * object. Every launcher returns silently on a null context.
 */
package com.torrevan.baselib.view.captcha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import java.util.Map;

public class CaptchaLimitingManager {

    private String mCaptchaAppId;

    /**
     * Null until setCallHttpRequest is called; each set replaces the earlier callback.
     */
    private CallHttpRequest mCallHttpRequest;

    /**
     * Null until setJSAndrCallBack is called; each set replaces the earlier callback.
     */
    private JSAndrCallBack mJSAndrCallBack;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private CaptchaLimitingManager() {
    }

    public static CaptchaLimitingManager getInstance() {
        return LimitingInstance.INSTANCE;
    }

    public void setJSAndrCallBack(JSAndrCallBack jsAndrCallBack) {
        mJSAndrCallBack = jsAndrCallBack;
    }

    public JSAndrCallBack getJSAndrCallBack() {
        return mJSAndrCallBack;
    }

    public String getCaptchaAppId() {
        return mCaptchaAppId;
    }

    public void setCaptchaAppId(String mCaptchaAppId) {
        this.mCaptchaAppId = mCaptchaAppId;
    }

    public CallHttpRequest getCallHttpRequest() {
        return mCallHttpRequest;
    }

    public void setCallHttpRequest(CallHttpRequest callHttpRequest) {
        this.mCallHttpRequest = callHttpRequest;
    }


    /**
     * Writes static ConstantUtils fields, replacing any values stored earlier.
     */
    public void initParams(String userToken, long userId) {
        ConstantUtils.USER_TOKEN = userToken;
        ConstantUtils.USER_ID = userId;
    }

    /**
     * 设置服务器url，isRelease 未使用
     *
     * @param isRelease
     * @param url
     */
    public void setCommonParams(boolean isRelease, String url) {
        // Only the URL is stored, in a static field that any later call overwrites.
        ConstantUtils.SERVER_URL = url;
    }

    /**
     * @param context 上下文
     *                显示验证码弹窗
     */
    public void showCaptchaWeb(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CaptchaWebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param context  上下文
     * @param tips     提示内容
     * @param viewType 弹窗样式类型
     */
    public void showLimitingTipsView(Context context, String tips, int viewType, boolean isMoreAppInit) {
        if (context == null) {
            return;
        }
        // Defaults to sensor landscape; only a portrait configuration switches to sensor portrait,
        // so an undefined orientation also opens landscape. The value travels under the key
        // "orentation", spelled that way, and the receiving side must read the same key.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        Intent intent = new Intent(context, LimitingTipsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orentation", orientation);
        intent.putExtra("limitTips", tips);
        intent.putExtra("viewType", viewType);
        intent.putExtra("isSdkInitRetry", isMoreAppInit);        //sdk init 是否重新调用
        context.startActivity(intent);
    }

    /**
     * @param context            上下文
     * @param tips               提示内容
     * @param limitingTipsTitle  提示标题
     * @param viewType 弹窗样式类型
     */
    public void showLimitingTipsView(Context context, String tips, String limitingTipsTitle, int viewType, boolean isSdkInitRetry) {
        // Same as the other overload, with the title added under limitTipsTitle.
        if (context == null) {
            return;
        }
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        Intent intent = new Intent(context, LimitingTipsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orentation", orientation);
        intent.putExtra("limitTips", tips);
        intent.putExtra("limitTipsTitle", limitingTipsTitle);
        intent.putExtra("viewType", viewType);
        intent.putExtra("isSdkInitRetry", isSdkInitRetry);  //sdk init 是否重新调用
        context.startActivity(intent);
    }

    /**
     * context 上下文
     * 客服中心
     */
    public void toWebServer(Context context) {
        if (context == null) {
            return;
        }
        // With no network it shows the network_check_retry string and opens nothing. This intent
        // sets no FLAG_ACTIVITY_NEW_TASK, so the context is expected to be an Activity.
        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, GetResUtils.getString(context, "network_check_retry"));
            return;
        }
        Intent intent = new Intent(context, ServiceUrlActivity.class);
        context.startActivity(intent);
    }


    /**
     * Result code plus string map, sent back to whoever registered through setJSAndrCallBack.
     */
    public interface JSAndrCallBack {
        void result(int ret, Map<String, String> param);
    }

    public interface CallHttpRequest {
        void result(int ret);
    }

    /**
     * INSTANCE is created when this holder class is first loaded, which the JVM does once and
     * thread-safely on the first getInstance call.
     */
    public static class LimitingInstance {
        private static final CaptchaLimitingManager INSTANCE = new CaptchaLimitingManager();

        private LimitingInstance() {
        }
    }

}
