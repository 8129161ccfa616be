/*
 * Dispatches JSON requests from a web page, which arrive through the two DSBridge
 * JavascriptInterface entry points, to public methods of this class or a subclass by reflection,
 * and builds JSON replies for the page. Both entry points go through jsbridgeParse, which reads
 * method, platform and content, then finds either a zero-argument method or a one-String-argument
 * method of that name. Handler methods mostly return {"method":name,"platform":"1"}, sometimes
 * with content. The async entry stores its CompletionHandler so that returnString(method, content)
 * can complete it later. Subclasses supply bottomButtonCall, which uiPageAppear calls with the
 * page code.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.bean.CommonBean;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalyticsV2.Point;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * @desc js交互处理基类
 */
public abstract class JSBridgeBase {

    /**
     * Host activity: closeWebView finishes it, zfShare starts the view intent from it, and it is
     * the context for the Point analytics calls.
     */
    private final Activity mActivity;
    private final String userToken;
    private final String serverUrl;

    /**
     * Public and mutable, unlike the other identity fields; getSDKInfo reads whatever value it
     * holds at call time.
     */
    public String userId;
    private final String nickName;
    /**
     * Set only by the six-argument constructor; otherwise it stays null and getSDKInfo leaves it
     * out.
     */
    private String realNameStatus;

    /**
     * Reassigned on every getSDKInfo call, so any earlier value is never used.
     */
    private String sdkServerDomainUrl;

    /**
     * Handler of the most recent async call; each webCallNativeAsyn overwrites it and
     * returnString(method, content) completes through it.
     */
    private CompletionHandler<String> mCompletionHandler;

    /**
     * Extra values from the host; put replaces an earlier value for the same key, and getSDKInfo
     * reads only the "email" key.
     */
    private final HashMap<String, String> paramsHashMap = new HashMap<>();

    /**
     * This form leaves realNameStatus null.
     */
    public JSBridgeBase(Activity activity, String token, String url, String userId, String nickName) {
        this.mActivity = activity;
        this.userToken = token;
        this.serverUrl = url;
        this.userId = userId;
        this.nickName = nickName;
    }

    public JSBridgeBase(Activity activity, String token, String url, String userId, String realNameStatus, String nickName) {
        this.mActivity = activity;
        this.userToken = token;
        this.serverUrl = url;
        this.userId = userId;
        this.realNameStatus = realNameStatus;
        this.nickName = nickName;
    }

    public void setParams(String key, String value) {
        paramsHashMap.put(key, value);
    }

    /**
     * The handler is stored before dispatch so a handler method run by this call can reply through
     * returnString(method, content). The string jsbridgeParse returns is discarded here, and a
     * null payload leaves the stored handler unchanged.
     */
    @JavascriptInterface
    public void webCallNativeAsyn(Object object, CompletionHandler<String> handler) {
        LogUtils.e("webCallNativeAsyn ========== " + object);
        if (object == null) {
            return;
        }

        this.mCompletionHandler = handler;
        jsbridgeParse(object);
    }

    /**
     * The handler's returned string goes straight back to JavaScript; a null payload, a wrong
     * platform or any failure during dispatch gives an empty string.
     */
    @JavascriptInterface
    public String webCallNativeSyn(Object object) {
        LogUtils.e("webCallNativeSyn ========== " + object);
        if (object == null) {
            return "";
        }
        return jsbridgeParse(object);
    }

    /**
     * Accepts a JSONObject or a JSON string; any other type fails the cast. That failure is caught
     * along with parse errors, missing methods and exceptions from the target, and each gives an
     * empty string. Example: {"method":"closeWebView","platform":"3"} has no content, so
     * closeWebView() runs; adding "content":"{\"sourceData\":\"x\"}" with method encrptData runs
     * encrptData(String) with that text.
     */
    private String jsbridgeParse(Object json) {
        String returnValue = "";
        try {
            JSONObject jsonObject;
            if (json instanceof JSONObject) {
                jsonObject = (JSONObject) json;
            } else {
                jsonObject = new JSONObject((String) json);
            }

            String method = jsonObject.optString("method");
            String platform = jsonObject.optString("platform");
            String content = jsonObject.optString("content");

            // Only a platform field equal to the exact string "3" is dispatched; anything else,
            // including a missing field, returns before any reflection.
            if (!"3".equals(platform)) {
                return "";
            }
            // An empty content or the literal text "null" selects the no-argument overload;
            // otherwise content is the single argument, so a method that needs data must take
            // exactly one String.
            if (TextUtils.isEmpty(content) || "null".equals(content)) {
                returnValue = invorkWithoutParams(method);
            } else {
                returnValue = invorkWithString(method, content);
            }
            LogUtils.e("EDF", "webCallNative ========== " + method + " ======= returnValue: " + returnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * getMethod sees only public methods, inherited ones included, so the private helpers here
     * can't be called from the page. A non-String return throws ClassCastException, while a void
     * method yields null.
     */
    public String invorkWithoutParams(String method) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method m = getClass().getMethod(method);
        return (String) m.invoke(this);
    }

    public String invorkWithString(String method, String content) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method m = getClass().getMethod(method, String.class);
        return (String) m.invoke(this, content);
    }

    /**
     * 返回给网页的SDK信息
     */
    public String getSDKInfo() throws JSONException {
        // The object is wrapped as {"content":{...}} with no method or platform. token,
        // customerServiceUrl, realNameStatus, email and isGrayVersion appear only when set.
        // common, userId and nickname are always put, though org.json's put drops a key whose
        // value is null.
        JSONObject jso = new JSONObject();
        if (!TextUtils.isEmpty(userToken)) {
            jso.put("token", userToken);
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            jso.put("customerServiceUrl", serverUrl);
        }
        // Both choices are non-empty, so the check that follows always passes.
        sdkServerDomainUrl = ConstantUtils.IS_DEBUG ? "https://api-test.example" : "https://api.example";
        if (!TextUtils.isEmpty(sdkServerDomainUrl)) {
            jso.put("serverDomain", sdkServerDomainUrl);
        }
        if (!TextUtils.isEmpty(realNameStatus)) {
            jso.put("realNameStatus", realNameStatus);
        }
        if (ConstantUtils.isGrayVersion) {
            jso.put("isGrayVersion", "true");
        }

        // The bean is serialized by Gson and parsed again so it nests as a JSON object rather than
        // as a quoted string.
        CommonBean commonBean = DeviceUtils.getCommonBean();
        jso.put("common", new JSONObject(new Gson().toJson(commonBean)));
        jso.put("userId", userId);
        jso.put("nickname", nickName);

        LogUtils.i("EDF_SDK", "paramsHashMap get email = " + paramsHashMap.get("email"));
        if (!TextUtils.isEmpty(paramsHashMap.get("email"))) {
            jso.put("email", paramsHashMap.get("email"));
        }

        JSONObject json = new JSONObject();
        json.put("content", jso);
        return json.toString();
    }

    private void clickEvent(String eventName, JSONObject json) throws JSONException {
        String ext = json.optString("ext");
    }

    /**
     * Expects {"eventName":..., "values":{...}}. values becomes a HashMap through Gson, and a
     * missing values object sends an empty map. Failures inside Point.doCustomizeEvent are caught
     * here, so dataTrack still returns its acknowledgement.
     */
    private void parseData(JSONObject json) throws JSONException {
        String eventName = json.optString("eventName");
        JSONObject extObj = json.optJSONObject("values");
        HashMap<String, Object> ext;
        if (extObj != null) {
            ext = new Gson().fromJson(extObj.toString(), (new HashMap<String, Object>()).getClass());
        } else {
            ext = new HashMap<>();
        }
        try {
            Point.doCustomizeEvent(mActivity, eventName, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records only when ConstantUtils.payParams and mActivity are both set. zfMn comes from
     * optInt, so a missing or non-numeric value becomes 0. Amount type, game order id and product
     * id come from payParams, while the pay order id comes from the page.
     */
    private void payEvent(String eventName, JSONObject json) throws JSONException {
        String zfId = json.optString("zfId");
        int zfMn = json.optInt("zfMn");
        String ext = json.optString("ext");

        if (ConstantUtils.payParams != null && mActivity != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("charging_money", zfMn);
            hashMap.put("charging_money_type", ConstantUtils.payParams.getAmountType());
            hashMap.put("game_order_id", ConstantUtils.payParams.getCpOrderId());
            hashMap.put("pay_order_id", zfId);
            hashMap.put("channel_order_id", null);
            hashMap.put("product_id", ConstantUtils.payParams.getGoodId());
            try {
                Point.doCustomizeEvent(mActivity, "sdk_initiated_checkout", hashMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty data returns null. Otherwise pageCode goes to the subclass's bottomButtonCall before
     * the acknowledgement is built; it is an empty string when the key is missing. Invalid JSON
     * throws, and jsbridgeParse catches it.
     */
    public String uiPageAppear(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String pageCodeKey = "pageCode";
        JSONObject extObj = new JSONObject(data);
        String pageCode = extObj.optString(pageCodeKey);
        bottomButtonCall(pageCode);
        return returnString("uiPageAppear");
    }

    public void parseTypeTwoData(JSONObject json) throws JSONException {
        String timeConsumeName = json.getString("timeConsumeName");
        long startTime = json.optLong("startTime");
        long endTime = json.optLong("endTime");
    }

    /**
     * subType chooses the handler, "Click" or "ZF"; any other value does nothing.
     */
    private void parseTypeOneData(JSONObject json) throws JSONException {
        String subType = json.optString("subType");
        String eventName = json.optString("eventName");
        if ("Click".equals(subType)) {
            clickEvent(eventName, json);
        }
        if ("ZF".equals(subType)) {
            payEvent(eventName, json);
        }
    }

    /**
     * getString throws when sourceData is absent. The value goes to SE.DO_ENCRYPT_BASE64 in
     * LOCALMODE, carriage returns and line feeds are removed from the result, and the reply is
     * {"content":{"encrptData":...}} with no method or platform.
     */
    public String encrptData(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String jsonData = jsonObject.getString("sourceData");
        String encrypt = SE.DO_ENCRYPT_BASE64(SE.MODETYPE.LOCALMODE, jsonData);
        encrypt = encrypt.replaceAll("\\r|\\n", "");

        JSONObject jso = new JSONObject();
        jso.put("encrptData", encrypt);

        JSONObject jsoJO = new JSONObject();
        jsoJO.put("content", jso);
        LogUtils.d("Content===" + jsoJO);
        return jsoJO.toString();
    }

    /**
     * Reverse path through SE.DO_DECRYPT_BASE64; the result is placed under decrptData without
     * removing line breaks.
     */
    public String decrptData(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String jsonData = jsonObject.getString("sourceData");
        String decrypt = SE.DO_DECRYPT_BASE64(SE.MODETYPE.LOCALMODE, jsonData);
        JSONObject jso = new JSONObject();
        jso.put("decrptData", decrypt);

        JSONObject jsoJO = new JSONObject();
        jsoJO.put("content", jso);
        return jsoJO.toString();
    }

    /**
     * Empty data returns null with nothing tracked; otherwise parseData sends the event before the
     * acknowledgement is built.
     */
    public String dataTrack(String data) throws JSONException {
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = new JSONObject(data);
            parseData(jsonObject);
        } else {
            return null;
        }

        return returnString("dataTrack");
    }

    /**
     * The acknowledgement is still returned after the host activity is told to finish.
     */
    public String closeWebView() throws JSONException {
        if (mActivity != null) {
            mActivity.finish();
        }

        return returnString("closeWebView");
    }

    /**
     * Only checks that data is non-empty; the data itself is never read.
     */
    public String openWebView(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            LogUtils.e("openWebView data null");
            return null;
        }

        return returnString("openWebView");
    }

    /**
     * Plain acknowledgement {"method":name,"platform":"1"} with no content, shared by most
     * handlers.
     */
    public String returnString(String method) throws JSONException {
        JSONObject jsoJO = new JSONObject();
        jsoJO.put("method", method);
        jsoJO.put("platform", "1");
        return jsoJO.toString();
    }

    /**
     * Same shape with content added, returned to the caller for synchronous replies.
     */
    public String returnStringSync(String method, JSONObject content) throws JSONException {
        JSONObject jsoJO = new JSONObject();
        jsoJO.put("method", method);
        jsoJO.put("platform", "1");
        jsoJO.put("content", content);
        return jsoJO.toString();
    }

    /**
     * Sends through the handler stored by the latest webCallNativeAsyn; mCompletionHandler starts
     * null, so an async call must come first.
     */
    public void returnString(String method, JSONObject content) throws JSONException {
        JSONObject jsoJO = new JSONObject();
        jsoJO.put("method", method);
        jsoJO.put("platform", "1");
        jsoJO.put("content", content);
        mCompletionHandler.complete(jsoJO.toString());
    }


    /**
     * Opens shareString as a URI with ACTION_VIEW. If no activity handles it, startActivity throws
     * and jsbridgeParse returns an empty string.
     */
    public String zfShare(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String shareString = jsonObject.getString("shareString");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(shareString);
        intent.setData(uri);
        mActivity.startActivity(intent);
        return returnString("zfShare");
    }

    /**
     * Both overloads only log and acknowledge; the content check in jsbridgeParse decides which
     * one runs.
     */
    public String reportAliLog() throws JSONException {
        LogUtils.i("reportAliLog ===> ");
        return returnString("reportAliLog");
    }

    public String reportAliLog(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        LogUtils.i("reportAliLog (data) ===> ");
        return returnString("reportAliLog");
    }

    /**
     * Subclass hook that uiPageAppear calls with the page's pageCode, which may be empty.
     */
    public abstract void bottomButtonCall(String pageCode);

    public interface JSInterface {
        void updataNoticeView(int number);
    }

}
