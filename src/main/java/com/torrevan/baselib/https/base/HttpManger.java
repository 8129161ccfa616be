/*
 * Sends SDK HTTP requests on the AsyncTask thread pool through RequestTask and routes each parsed
 * result to a GsonCallback by its ResultBean code. Some codes lead to a resend: after a passed
 * captcha, or after a limiting tip on the init call. Throttling and timeout codes toggle the
 * static isHostTimeOut flag, which makes later request URLs go through setTimeOutUrl, and store a
 * timestamp in SharedPreferences; checkDomain, run at the start of every request, clears both once
 * changeHostTime has passed. setLogoutListener must be called before a 1101 result on the pay init
 * call for the logout dialog to receive a listener.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrevan.baselib.R;
import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpManger {

    public static final String INIT_PAY = "/charge/pay/payInit?";
    public static final String PAY_PREORDER = "/charge/pay/preOrder?";

    public static final String SDK_INIT = "/login/user/init?";
    // 2 账号登录注册
    private static final String ACCOUNT_PSD = "/login/user/register/customer?";
    // 2 账号登录
    private static final String ACCOUNT_PSD_LOGIN = "/login/user/login/customer?";
    // 2 游客登录
    private static final String TOURIST_LOGIN = "/login/user/login/visitor?";
    // 2 google 登录
    public static final String GOOGLE_LOGIN = "/login/user/login/google?";
    public static final String FACEBOOK_LOGIN = "/login/user/login/facebook?";
    // 2 Huawei 登录
    public static final String HUAWEI_LOGIN = "/login/user/login/huawei?";
    // 2 token 登录
    public static final String TOKEN_LOGIN = "/login/token/login?";

    /**
     * Shared by all requests; true means URLs go through setTimeOutUrl before sending. It is
     * toggled, not set, by timeoutSetting and by a limiting-tip state of 2.
     */
    private static boolean isHostTimeOut = false;
    /**
     * Milliseconds a host switch stays in effect: 43,200,000 ms is 12 hours, measured from the
     * timestamp stored under SPCACHECOLNAME.
     */
    public static int changeHostTime = 43200000;
    public static final String SPCACHENAME = "domian";
    public static final String SPCACHECOLNAME = "timestamp";
    private static IGameCallBack<String> logoutListener;

    /**
     * Last request passed to request(); overwritten on every call, including resends.
     */
    public static Request currentRequest;

    /**
     * The callback's type argument decides what Gson parses the body into, so the callback must be
     * a class that directly implements GsonCallback with a concrete type, e.g. new
     * GsonCallback<ResultBean>(){...}. A null context drops the request without calling the
     * callback.
     */
    public static <T> void request(final Context context, final Request request, final GsonCallback<T> callback) {
        if (context == null) return;
        final Type responseType = getTypeFromInterface(callback);

        // check out time
        checkDomain(context);

        currentRequest = request;
        if (isHostTimeOut) {
            // The rewrite is stored back into the Request object, so a resend of the same request
            // keeps the rewritten URL.
            String timeUrl = setTimeOutUrl(request.getUrl());
            request.setUrl(timeUrl);
        }
        LogUtils.e("" + request.getUrl());
        // Gray builds tag every request with a Gray-Version header, creating the header map when
        // the request has none.
        if (ConstantUtils.isGrayVersion) {
            Map<String, String> headerMap = request.getHeaders();
            if (headerMap != null) {
                request.getHeaders().put("Gray-Version", "true");
            } else {
                headerMap = new HashMap<>();
                headerMap.put("Gray-Version", "true");
                request.setHeaders(headerMap);
            }
            LogUtils.e("", "header params = " + headerMap);
        }
        RequestTask<T> task = new RequestTask<>(context, responseType, request.isSilent(), new RequestTask.ResultListener<T>() {
            @Override
            public void onResult(T t) {
                handleResultState(context, request, t, callback);
            }
        });
        // The parsed result reaches handleResultState on the main thread once the background work
        // completes.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Results that are not a ResultBean, including null from a failed request or parse, go
     * straight to onFailure.
     */
    private static <T> void handleResultState(final Context context, final Request request, final T t, final GsonCallback<T> callback) {
        if (t instanceof ResultBean) {
            ResultBean resultBean = (ResultBean) t;
            LogUtils.i("", "resultBean  code= " + resultBean.getCode());
            LogUtils.i("", "resultBean  msg= " + resultBean.getMsg());
            switch (resultBean.getCode()) {
                // Code 0 counts as success only for GET requests; for any other request type it is
                // reported as a failure.
                case 0:
                    if (request.getRequestType() == Request.RequestType.GET) {
                        callback.onFinish(t);
                    } else {
                        callback.onFailure(t);
                    }
                    break;
                case 200:
                case 4420:
                case 4421:
                    callback.onFinish(t);
                    break;
                // On the init call a 429 waits for the limiting tip to resend instead of failing,
                // so the resend resolves the callback; other URLs fail at once after the host flag
                // is toggled.
                case 429:
                    setHostRetryRequest(context, request, callback, 1, resultBean.getMsg());
                    if (!request.getUrl().contains(SDK_INIT)) {
                        callback.onFailure(t);
                    }
                    break;
                // Unlike 429, a 9007 reports failure on every URL, even when the init call will be
                // resent after the tip.
                case 9007:
                    setHostRetryRequest(context, request, callback, 2, resultBean.getMsg());
                    callback.onFailure(t);
                    break;
                // On the pay init call a 1101 opens the logout dialog, which requires the context
                // to be an Activity, and the callback is not called.
                case 1101:
                    if (request.getUrl().contains(INIT_PAY)) {
                        new TipsDialogs.LogoutTipsDialog((Activity) context, resultBean, logoutListener).show();
                    } else {
                        callback.onFailure(t);
                    }
                    break;
                // Both codes show a captcha; the callback is resolved later by the captcha
                // listener or by the resent request.
                case 6001:
                case 6002:
                    retryHttpRequest(context, resultBean.getCode(), request, t, callback);
                    break;
                default:
                    callback.onFailure(t);
                    break;
            }
        } else {
            callback.onFailure(t);
        }
    }

    /**
     * A ret of 0 copies the captcha's randstr and ticket into the common object of the JSON body,
     * as common.requestLimit = {randstr, ticket}, and sends the request again with the same
     * callback. A ret of 2 fails the callback. Any other value, a null result, or a body without a
     * common object leaves the callback uncalled. The listener set here replaces any earlier one
     * on the shared manager.
     */
    private static <T> void retryHttpRequest(Context context, int code, final Request request, final T t, final GsonCallback<T> callback) {
        CaptchaSupport.CaptchaManager.getInstance().showCaptcha(context, code);
        CaptchaSupport.CaptchaManager.getInstance().setCaptchaListener(new CaptchaSupport.CaptchaManager.CaptchaListener() {
            @Override
            public void onCaptchaResult(RequestLimit requestLimit) {
                if (requestLimit == null) {
                    return;
                }
                int ret = Integer.parseInt(requestLimit.getRet());
                switch (ret) {
                    case 0://ret == 0验证通过
                        String contentJson = request.getContent();
                        try {
                            JSONObject limitJson = new JSONObject();
                            limitJson.put("randstr", requestLimit.getRandstr());
                            limitJson.put("ticket", requestLimit.getTicket());
                            JSONObject jsonRoot = new JSONObject(contentJson);
                            JSONObject common = jsonRoot.getJSONObject("common");
                            common.put("requestLimit", limitJson);
                            jsonRoot.put("common", common);
                            request.setContent(jsonRoot.toString());
                            request(context, request, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After a pass the captcha view is dismissed whether or not the resend
                        // could be built.
                        if (CaptchaSupport.CaptchaManager.getInstance().getCaptchaView() != null) {
                            CaptchaSupport.CaptchaManager.getInstance().dismissCaptcha();
                        }
                        break;
                    case 2:
                        LogUtils.d("user cancel captcha");
                        callback.onFailure(t);
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns the first type argument of the first generic interface on the callback's runtime
     * class; a callback that implements its interface raw, or that lists another interface first,
     * makes the cast fail.
     */
    private static <T> Type getTypeFromInterface(GsonCallback<T> callback) {
        return ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }

    public static void setLogoutListener(IGameCallBack<String> callBack) {
        logoutListener = callBack;
    }

    /**
     * Only the init call gets the limiting tip and a resend when the user responds, with state 2
     * first toggling the host flag; every other URL records a host timeout instead and is not
     * resent here.
     */
    private static <T> void setHostRetryRequest(Context context, Request request, GsonCallback<T> callback, int code, String msg) {
        if (request.getUrl().contains(SDK_INIT)) {
            CaptchaLimitingManager.getInstance().showLimitingTipsView(context, msg, code, false);
            CaptchaLimitingManager.getInstance().setCallHttpRequest(state -> {
                if (2 == state) {
                    isHostTimeOut = !isHostTimeOut;
                }
                request(context, request, callback);
            });
        } else {
            timeoutSetting(context, request);
        }
    }

    private static String setTimeOutUrl(String url) {
        Uri uri = Uri.parse(url);
        String baseUrl = uri.getScheme() + "://" + uri.getHost();
        LogUtils.i("", " current Bse : " + baseUrl);
        String timeOutUrl = null;

        // Whenever no replacement is produced the original URL is kept, so the result is never
        // null.
        if (url.contains("") || url.contains("")) {
            timeOutUrl = !TextUtils.isEmpty("") ? url.replace(baseUrl, "") : null;
        } else if (baseUrl.contains("")) {
            timeOutUrl = !TextUtils.isEmpty("") ? url.replace(baseUrl, "https://preorder-backup.example") : null;
        }
        return timeOutUrl == null ? url : timeOutUrl;
    }

    /**
     * Stores the current time so checkDomain can expire the switch after changeHostTime, then
     * toggles the flag, so a second timeout before expiry stops the rewrite for later requests.
     * Only login, registration and pay URLs show a timeout toast, with the URL appended on gray
     * builds.
     */
    private static void timeoutSetting(Context context, Request request) {
        context.getSharedPreferences(SPCACHENAME, Context.MODE_PRIVATE).edit().putLong(SPCACHECOLNAME, System.currentTimeMillis()).apply();
        isHostTimeOut = !isHostTimeOut;
        if (request.getUrl().contains(ACCOUNT_PSD) || request.getUrl().contains(ACCOUNT_PSD_LOGIN)
                || request.getUrl().contains(TOURIST_LOGIN) || request.getUrl().contains(GOOGLE_LOGIN) || request.getUrl().contains(FACEBOOK_LOGIN)
                || request.getUrl().contains(HUAWEI_LOGIN) || request.getUrl().contains(TOKEN_LOGIN) || request.getUrl().contains(INIT_PAY)
                || request.getUrl().contains(PAY_PREORDER)
        ) {
            if (ConstantUtils.isGrayVersion) {
                Toast.makeText(context, context.getResources().getText(R.string.base_time_out_tips) + "" + request.getUrl(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getResources().getText(R.string.base_time_out_tips), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A stored 0 means no switch is active, and the method returns at once. Example: a timeout
     * stored at time T keeps the flag until now minus T reaches 43,200,000, then the flag is
     * cleared and the timestamp reset to 0.
     */
    public static void checkDomain(Context context) {
        long lastModified = context.getSharedPreferences(HttpManger.SPCACHENAME, Context.MODE_PRIVATE).getLong(HttpManger.SPCACHECOLNAME, 0L);
        if (lastModified == 0) return;
        LogUtils.e("cache Time： " + lastModified);
        long elapsedTime = System.currentTimeMillis() - lastModified;
        LogUtils.e("cache mius： " + elapsedTime + " , isHostTimeOut : " + isHostTimeOut);
        if (elapsedTime >= changeHostTime) {
            LogUtils.e("back to ,main domain ");
            HttpManger.isHostTimeOut = false;
            context.getSharedPreferences(HttpManger.SPCACHENAME, Context.MODE_PRIVATE).edit().putLong(HttpManger.SPCACHECOLNAME, 0L).apply();
        }
    }
}
