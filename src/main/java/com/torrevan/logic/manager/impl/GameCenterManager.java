/*
 * Opens the SDK's web pages and the live-stream entry. Most page methods build a URL from Global
 * fields and pass it to gotoWebManagerCenter, which starts WebManagerCenterActivity with a
 * "loadUrl" extra. The bind pages are built by swapping the page name in the user-center URL.
 * gotoLiveInOutWeb asks the server for the live settings and either opens the returned URL in an
 * external viewer or reports a status code to a LiveCallBack. All launches go through
 * safedkStartActivity.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LiveData;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.safedk.android.utils.Logger;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;

/**
 * 游戏中心管理类
 */
public class GameCenterManager {

    private static volatile GameCenterManager mInstance;

    private GameCenterManager() {

    }

    public static GameCenterManager getInstance() {
        if (mInstance == null) {
            synchronized (GameCenterManager.class) {
                if (mInstance == null) {
                    mInstance = new GameCenterManager();
                }
            }
        }
        return mInstance;
    }

    private Activity mActivity;

    /**
     * 直播入口点击请求
     */
    public void gotoLiveInOutWeb(final Activity activity, final LiveCallBack callBack) {
        // The request body is an MRequestBase with no fields set, serialized with Gson and posted
        // with the user's token.
        MRequestBase msgRequest = new MRequestBase();
        String json = new Gson().toJson(msgRequest);
        HwApiClient.getInstance().postWithTokenAndQuery(activity, ApiPaths.LIVE, json, new GsonCallback<ResultBean<LiveData>>() {

            @Override
            public void onFailure(ResultBean<LiveData> result) {
                // Transport or server failures pass the result's code and message to the callback
                // unchanged.
                callBack.onStateChange(result.getCode(), result.getMsg());
            }

            @Override
            public void onFinish(ResultBean<LiveData> result) {
                // A finished call whose code is not 200 is reported like a failure and stops here.
                if (result.getCode() != 200) {
                    callBack.onStateChange(result.getCode(), result.getMsg());
                    return;
                }

                LiveData liveData = result.getData();
                // The live URL is opened only when switched is 1. An empty URL reports 701 with
                // the localized "live_url_null" string. Any other switched value ends without
                // opening a page and without a callback.
                if (liveData.getSwitched() == 1) {
                    String loadUrl = liveData.getUrl();
                    if (TextUtils.isEmpty(loadUrl)) {
                        callBack.onStateChange(701, activity.getResources().getString(GetResUtils.getStringId(activity, "live_url_null")));
                        return;
                    }
                    Uri uri = Uri.parse(loadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    safedkStartActivity(activity, intent);
                }
            }
        });
    }

    /**
     * 跳转到WebActivity
     * @param activity
     * @param url
     */
    public void gotoWebManagerCenter(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        // Every in-SDK page uses this one activity, which reads the page address from the
        // "loadUrl" extra; a null url is passed through as is.
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        safedkStartActivity(activity, intent);
    }

    /**
     * 显示账号绑定界面
     *
     * @param activity
     */
    public void showBind(Activity activity) {
        if (TextUtils.isEmpty(Global.userCenterUrl)) {
            return;
        }
        // Derives the bind page from the user-center address: ".../index.html?x=1" becomes
        // ".../bind.html?x=1". The result is stored in Global.bindUrl; an address without
        // "index.html" is used unchanged.
        String url = Global.userCenterUrl.replace("index.html", "bind.html");
        Global.bindUrl = url;
        gotoWebManagerCenter(activity, url);
    }

    /**
     * 显示用户协议界面
     *
     * @param activity
     */
    public void showUserAgree(Activity activity) {
        gotoWebManagerCenter(activity, Global.userAgreementUrl);
    }

    public void showUserCenter(Activity activity) {
        gotoWebManagerCenter(activity, Global.userCenterUrl);
    }

    public void showCustomerService(Activity activity) {
        gotoWebManagerCenter(activity, Global.serviceUrl);
    }

    public void showEmailBind(Activity activity, ApiSDKManager.BindQueryListener listener) {
        if (TextUtils.isEmpty(Global.userCenterUrl)) {
            return;
        }
        // Same page-name swap as showBind, to "bindEmail.html", stored in Global.emailBindUrl; the
        // listener is not passed on.
        String url = Global.userCenterUrl.replace("index.html", "bindEmail.html");
        Global.emailBindUrl = url;
        gotoWebManagerCenter(activity, url);
    }

    /**
     * 显示隐私政策界面
     *
     * @param activity
     */
    public void showUserPrivacy(Activity activity) {
        gotoWebManagerCenter(activity, Global.userPrivacyAgreementUrl);
    }

    public interface LiveCallBack {
        void onStateChange(int code, String msg);
    }

    /**
     * Shared launcher for every page here: it logs a fixed debug line, ignores a null intent, and
     * otherwise starts the activity with the given activity.
     */
    static final public void safedkStartActivity(final Activity activity, final Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");

        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }
}
