/*
 * Lets web pages call native code through JavaScript-callable entry points, in both a synchronous
 * and a callback form. Each call carries JSON with a method name, a platform and an optional
 * content string. jsBridgeParse turns that into a reflective call to a public method of this
 * class. The bridge methods hand work to the host through OnWebCallListener and answer with JSON
 * marked with platform "1". The async entry point stores its CompletionHandler in a field, and the
 * two-argument returnString later completes that handler.
 */
package com.torrevan.toolsv2.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torrevan.toolsv2.tool.LogTool;
import com.safedk.android.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JSBridge {

    /**
     * Used only by zfShare, as the activity that launches the view intent.
     */
    private final Activity mActivity;
    private final OnWebCallListener listener;

    /**
     * Holds the handler from the latest non-null async call, and each such call replaces it. The
     * two-argument returnString completes whatever handler is stored here.
     */
    private CompletionHandler<String> mCompletionHandler;

    public JSBridge(Activity activity, OnWebCallListener listener) {
        super();
        this.mActivity = activity;
        this.listener = listener;
    }

    /**
     * Host callbacks that the bridge methods forward to; the bridge itself keeps no notice or
     * tracking data.
     */
    public interface OnWebCallListener{

        public void onOpenWebView(String url);

        public void closeWebView();

        public JSONArray onWebRequestNoticeList();

        public void onDataTrack(JSONObject obj);
    }

    /**
     * 网页同步调用原生方法
     */
    @JavascriptInterface
    public String webCallNativeSyn(Object o) {
        LogTool.e("webCallNativeSyn ========== "+o);
        // A null message yields an empty string for the page instead of an error.
        if(o == null){
            return "";
        }
        return jsBridgeParse(o);
    }

    /**
     * 网页异步调用原生方法
     */
    @JavascriptInterface
    public void webCallNativeAsyn(Object o, CompletionHandler<String> completionHandler) {
        LogTool.e("webCallNativeAsyn ========== "+o);
        if(o == null){
            // Null input completes right away with an empty string and leaves the stored handler
            // unchanged.
            completionHandler.complete("");
            return;
        }
        mCompletionHandler = completionHandler;

        // The handler is completed before this method returns, with the same result the
        // synchronous path would give.
        mCompletionHandler.complete(jsBridgeParse(o));
    }

    /**
     * Dispatches a message and returns its reply, or "" on any failure. For example,
     * {"method":"closeWebView","platform":"3"} has no content, so closeWebView() runs and returns
     * {"method":"closeWebView","platform":"1"}.
     */
    private String jsBridgeParse(Object o){
        String returnValue = "";
        try {
            JSONObject json;
            if(o instanceof JSONObject){
                json = (JSONObject) o;
            }else{
                // Any argument that is not a JSONObject is cast to String; any other type throws,
                // which the catch below turns into "".
                json = new JSONObject((String)o);
            }

            LogTool.d(json.toString());

            String method = json.optString("method");
            String platform = json.optString("platform");
            // org.json's optString returns the text form of a non-string value, so a nested
            // content object arrives here as its JSON string.
            String content = json.optString("content");
            LogTool.d("webCallNative ========== "+method+" ======= params: "+content);

            // Only messages whose platform is "3" are dispatched; everything else gets "" without
            // a method being invoked.
            if(!"3".equals(platform)){
                return "";
            }

            // Content that is empty or the literal text "null" picks the no-argument overload of
            // the method; any other content picks the String overload.
            if(TextUtils.isEmpty(content) || "null".equals(content)){
                returnValue = invokeWithoutContent(method);
            }else{
                returnValue = invokeWithString(method, content);
            }

            LogTool.d("webCallNative ========== "+method+" ======= returnValue: "+returnValue);

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("webCallNativeException ========== "+e.getMessage());
        }
        return returnValue;
    }

    protected String invokeWithString(String methodName, String args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod finds only public methods, including inherited ones, whose name matches
        // exactly and that take one String; the result is cast to String.
        Method method = this.getClass().getMethod(methodName, String.class);
        return (String) method.invoke(this, args);
    }

    protected String invokeWithoutContent(String methodName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = this.getClass().getMethod(methodName);
        return (String)method.invoke(this);
    }

    /**
     * The standard reply for bridge methods that have no data to return.
     */
    protected String returnString(String method) throws JSONException {
        JSONObject resultChannel = new JSONObject();
        resultChannel.put("method", method);
        resultChannel.put("platform", "1");
        return resultChannel.toString();
    }

    /**
     * webCallNativeAsyn must have stored a handler first, since this completes that handler
     * instead of returning a value.
     */
    public void returnString(String method, JSONObject content) throws JSONException {
        JSONObject resultObj = new JSONObject();
        resultObj.put("method", method);
        resultObj.put("platform", "1");
        resultObj.put("content", content);
        mCompletionHandler.complete(resultObj.toString());
    }

    public String zfShare(String paramString) throws JSONException {
        JSONObject json = new JSONObject(paramString);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The content must contain "shareString"; its value is parsed as a URI and opened with
        // ACTION_VIEW.
        intent.setData(Uri.parse(json.getString("shareString")));
        safedkStartActivity(mActivity, intent);
        return returnString("zfShare");
    }

    public String openWebView(String paramString) throws JSONException {
        JSONObject json = new JSONObject(paramString);
        listener.onOpenWebView(json.getString("url"));
        return returnString("openWebView");
    }

    public String closeWebView() throws JSONException {
        listener.closeWebView();
        return returnString("closeWebView");
    }

    /**
     * Ignores the content and returns the host's list under content.serverReturnData, for example
     * {"method":"sendNoticeList","platform":1,"content":{"serverReturnData":[...]}}.
     */
    public String sendNoticeList() throws JSONException {
        JSONArray noticeList = listener.onWebRequestNoticeList();

        JSONObject resultChannel = new JSONObject();
        resultChannel.put("method", "sendNoticeList");
        // Stored as the number 1, so in this reply platform appears unquoted, unlike the "1"
        // string used by returnString.
        resultChannel.put("platform", 1);

        JSONObject content = new JSONObject();
        content.put("serverReturnData", noticeList);

        resultChannel.put("content", content);
        return resultChannel.toString();
    }

    public String dataTrack(String paramString) throws JSONException {
        if(TextUtils.isEmpty(paramString)){
            return null;
        }
        JSONObject json = new JSONObject(paramString);
        listener.onDataTrack(json);
        return returnString("dataTrack");
    }

    /**
     * Same guard as the activity's helper: logs a trace line, ignores a null intent and otherwise
     * starts it from the given activity.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
