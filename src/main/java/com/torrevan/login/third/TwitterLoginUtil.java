/*
 * Runs a browser-based Twitter OAuth authorization with PKCE and hands the returned authorization
 * code to a login callback. autoMaticallLogin creates a PKCE pair and a state string, stores them
 * with the activity and callback in static fields, and opens the authorization URL in a browser.
 * setActivityResult is later called on a fresh instance by the proxy activity; it reads those same
 * static fields, checks the returned state and reports the code with its verifier. Because
 * everything is shared through statics, the two calls must happen in that order in the same
 * process, and each state is used once.
 */
package com.torrevan.login.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterLoginUtil implements ILoginInterface {
    /**
     * Returned by getRequestCode; the proxy activity passes this same number to setActivityResult.
     */
    private static final int TWITTERLOGINCODE = 2002002;
    /**
     * Static so that the new instance created by the proxy activity sees the values stored by
     * autoMaticallLogin.
     */
    private static Activity mActivity;
    private static ILoginCallBack loginCallBack;
    private static PKCEUtil.PKCE pkce;
    private static String authState;
    private final String PATH ="";
    private String url;
    @Override
    public boolean init(Application context) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return TWITTERLOGINCODE;
    }

    @Override
    public void setCustomParams(String params) {

    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Each guard returns silently, so without an earlier autoMaticallLogin in this process, or
        // after authState was cleared by a previous result, the callback is never invoked.
        if (loginCallBack == null) return;
        if (mActivity == null) return;

        if (pkce == null || authState == null) return;

        // The state is taken from an extra first, then from the redirect URI query; a URI ending
        // "?state=S&code=C" yields S here and C below.
        String state = data.getStringExtra("state");
        if (TextUtils.isEmpty(state) && data.getData() != null) {
            state = data.getData().getQueryParameter("state");
        }
        // A mismatched or missing state returns without clearing authState, so a stray redirect
        // leaves the pending login waiting.
        if (!authState.equals(state)) return;

        String code = data.getStringExtra("code");
        if (TextUtils.isEmpty(code)) {
            code = data.getData().getQueryParameter("code");
        }
        // Cleared before reporting, so a repeated redirect carrying the same state stops at the
        // authState null guard and is reported only once.
        authState = null;
        // A denied or cancelled authorization comes back with the state but no code.
        if (TextUtils.isEmpty(code)) {
            loginCallBack.OAuthFailed(-1, "twitter login cancel");
            return;
        }
        // The payload pairs the code with the verifier kept since autoMaticallLogin, e.g.
        // {"code":"C","codeVerifier":"V"}.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("codeVerifier", pkce.getCodeVerifier());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loginCallBack.OAuthSuccess(mActivity, "", jsonObject.toString());
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack loginCallBack) {
        // A new PKCE pair per attempt; the challenge goes into the URL and the verifier stays in
        // the static field for setActivityResult.
        pkce = PKCEUtil.generatePKCE();
        TwitterLoginUtil.mActivity = activity;
        TwitterLoginUtil.loginCallBack = loginCallBack;

        // Package name, "_outside_" and the current milliseconds make the state differ between
        // attempts, e.g. "com.example_outside_12345".
        authState = mActivity.getPackageName() + "_outside_" + System.currentTimeMillis();
        // Parameters are appended with "&", so the configured base URL must already contain a
        // query string.
        String url = getConsts("twiterAuthUrl") + "&state=" + authState + "&code_challenge="+pkce.getCodeChallenge();
        Log.i("EDF", "on...........twitter....twiterAuthUrl :" + url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        safedkStartActivity(mActivity, intent);
    }

    /**
     * Logs the call, skips a null intent, then starts the activity.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo thirdPartUserInfo) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Looks up the GameCenterManager singleton by reflection and forwards the JSON with the stored
     * activity; reflection failures are printed and swallowed, and empty input is ignored.
     */
    public void handleInWeb(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr))return;
        try {
            Class<?> aClass = Class.forName("com.torrevan.logic.manager.impl.GameCenterManager");
            Method method = aClass.getMethod("getInstance");
            Object instance = method.invoke(null);
            Method gotoWebManagerCenter = aClass.getMethod("gotoWebManagerCenter",Activity.class,String.class);
            gotoWebManagerCenter.setAccessible(true);
            gotoWebManagerCenter.invoke(instance,mActivity,jsonStr);
        } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException |
                 NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

        /**
         * Reads a static field with the given name from the Global class by reflection; returns
         * null when the class or field cannot be found or read.
         */
        public Object getConsts(String name) {
        try {
            Class<?> aClass = Class.forName("com.torrevan.logic.configs.Global");
            Field field = aClass.getDeclaredField(name);
            return field.get((null));
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
