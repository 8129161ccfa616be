/*
 * Wraps the SDK's HTTP layer for the login and payment endpoints named in ApiPaths. Endpoint
 * methods build a JSON body, usually with Gson, or pass none, and hand it to a header helper that
 * sets the Authorization header. That helper calls a transport method, which appends the common
 * query string to the suffix, prefixes the host and calls HttpManger.request. The transports
 * differ in request type (POST, UPOST or GET), whether loading is suppressed, and host:
 * postToCenter alone targets the center host in CENTERMODE. One instance is shared through
 * getInstance, and each request rebuilds the shared commonParams map.
 */
package app.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.PayConsoleBean;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.login.bean.request.PayRedeemCode;
import com.torrevan.logic.login.bean.request.ReOrderBean;
import com.torrevan.logic.login.bean.response.OrderResponse;
import com.torrevan.logic.login.bean.response.RepurchaseItem;
import com.torrevan.logic.pay.PayParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HwApiClient {
    /**
     * Joins pairs in buildQueryString, and it is placed only between pairs, never before the first
     * one.
     */
    public static final String PARAM_SEPARATOR  = "&";
    public static final String EQUALS_SIGN      = "=";


    /**
     * Read by get, post, uploadPost and postRequest to choose TEST_BASE_URL or PROD_BASE_URL, and
     * by ApiPaths.BASE_URL.
     */
    public static final boolean DEBUG_MODE =ConstantUtils.IS_DEBUG;

    /**
     * Reassigned to a new map on every buildCommonParams call, so it holds the parameters built
     * for the latest request unless some caller replaces it, since it is public.
     */
    public Map<String, String> commonParams = new HashMap<>();

    /**
     * It is volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public volatile static HwApiClient instance;

    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock makes two threads racing on the first call create just one instance.
     */
    public static HwApiClient getInstance() {
        if (instance == null) {
            synchronized (HwApiClient.class) {
                if (instance == null) {
                    instance = new HwApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sends no body, but the token header and the common query are still added, and the result is
     * left as Object for the caller to interpret.
     */
    public void queryBindList(Context context,GsonCallback<ResultBean<Object>> callback) {
        postWithTokenAndQuery(context,ApiPaths.BIND_LIST,null, callback);
    }

    public void queryBindStatus(Context context,GsonCallback<ResultBean<Object>> callback) {
        postWithTokenAndQuery(context,ApiPaths.BIND_STATUS,null, callback);
    }

    /**
     * Goes through postWithToken, so unlike the other query methods this request is sent as UPOST.
     */
    public void queryPayResult(Context context,String orderId, GsonCallback<ResultBean<Integer>> callback) {
        String url= ApiPaths.QUERY_RESULT;
        PayConsoleBean payConsoleBean = new PayConsoleBean();
        payConsoleBean.setOrderId(orderId);
            postWithToken(context,url, new Gson().toJson(payConsoleBean),callback);
    }

    public void listRefundSnapshots(Context context,String userId, GsonCallback<ResultBean<ArrayList<RepurchaseItem>>> callback) {
        // An empty or null userId fails at once with a blank ResultBean, and no request is made.
        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResultBean<>());
            return;
        }
        String url = ApiPaths.REFUND_SNAPSHOT_LIST;
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("productUserId", userId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String jsonString = jsonRequest.toString();
        LogUtils.d("Url="+url);
        // false reaches postRequest as notShowLoading, so the loading indicator is not suppressed
        // for this call.
        postWithLoadingFlag(context,url, jsonString,false,callback);
    }

    public void reorder(Context context,String orderId,int payToken ,GsonCallback<ResultBean<OrderResponse>> callback) {
        String url = ApiPaths.REORDER_PATH;
        // JSON
        ReOrderBean reOrderBean=new ReOrderBean(orderId,payToken);
        String  paramsJson = new Gson().toJson(reOrderBean);
        LogUtils.d("payUrl=" + url+"/   data="+paramsJson);
        postWithLoadingFlag(context,url, paramsJson,false,callback);
    }

    public void listRedeemCodes(Context context,int payType, GsonCallback<ResultBean<Object>> callback) {
        String suffix = ApiPaths.LIST_REDEEM_CODE;
        PayRedeemCode payRedeemCode=new PayRedeemCode();
        payRedeemCode.setPayType(payType);
        String  paramsJson = new Gson().toJson(payRedeemCode);
        LogUtils.d("payUrl=" + suffix+"/   data="+paramsJson);
        // Unlike reorder and listRefundSnapshots, this goes through post, which sets no loading
        // flag on the request.
        postWithTokenAndQuery(context,suffix, paramsJson,callback);
    }

    public void payInit(Context context,PayParams.PreOrderParamBean preOrderParam, GsonCallback<ResultBean<PayInitBean>> callback) {
        String  url= ApiPaths.PAY_INIT;
        PayParams payParams=new PayParams();
        payParams.setPreOrderParam(preOrderParam);
        String  paramsJson = new Gson().toJson(payParams);
        // The Gson output is parsed again so that payNotifyUrl can be added inside the nested
        // preOrderParam object, copied from cpNotifyUrl; e.g. {"preOrderParam":{...}} becomes
        // {"preOrderParam":{...,"payNotifyUrl":cpNotifyUrl}}.
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            JSONObject params = jsonObject.optJSONObject("preOrderParam");
            Objects.requireNonNull(params).put("payNotifyUrl",preOrderParam.getCpNotifyUrl());
            paramsJson=  jsonObject.toString();
        } catch (JSONException e) {
            // On a parse failure the unmodified Gson string is sent, without payNotifyUrl.
            e.printStackTrace();
        }
        LogUtils.d("payUrl=" + url+"/   data="+paramsJson);
        postWithTokenAndQuery(context,url, paramsJson,callback);
    }

    /**
     * The Authorization header is added only when Global.USER_TOKEN is non-empty; otherwise the
     * request goes out with an empty header map.
     */
    public void postWithToken(Context context,String suffix, String  paramsJson, GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) headers.put("Authorization", Global.USER_TOKEN);
        // uploadPost builds the request as UPOST, and postWithTokenAndQuery below does the same
        // except that it sends a plain POST.
        uploadPost(context,suffix+ buildCommonQuery(),paramsJson, headers, callback);
    }

    public void postWithTokenAndQuery(Context context,String   suffix, String  paramsJson, GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) headers.put("Authorization", Global.USER_TOKEN);
        post(context,suffix+ buildCommonQuery(),paramsJson, headers, callback);
    }

    public String buildCommonQuery() {
        return buildQueryString(buildCommonParams());
    }

    /**
     * Rebuilds the map on each call so every request gets a new r value: nextInt(89999999) yields
     * 0 to 89999998, and adding 10000000 gives 10000000 to 99999998, always eight digits. p comes
     * from Global.APP_PACKAGE_NAME and is dropped by buildQueryString if it is empty.
     */
    public final Map<String, String> buildCommonParams() {
        commonParams = new HashMap<>();
        commonParams.put("v", "2.31.0.38");
        // 8位随机数
        int min=10000000;
        int max=99999999;
        Random random=new Random();
        int     randomNumber=random.nextInt(max-min) + min;
        commonParams.put("r",randomNumber+"");
        commonParams.put("p", Global.APP_PACKAGE_NAME);
        return commonParams;
    }

    /**
     * Joins the non-empty pairs as key=value with & between them, in HashMap iteration order, so
     * parameter order is not fixed; e.g. {r=12345678, p=com.app} may give "p=com.app&r=12345678".
     * Values are appended without URL encoding.
     */
    public final String buildQueryString(Map<String, String> params) {
        StringBuilder queryString = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (queryString.length() > 0) {
                    queryString.append(PARAM_SEPARATOR); // 添加参数之间的分隔符
                }
                queryString.append(key).append(EQUALS_SIGN).append(value);
            }
        }
        LogUtils.d(queryString.toString());
        return queryString.toString();
    }

    /**
     * Sends to the center host through postToCenter with loading suppressed, and puts the given
     * token into the header without checking it for empty.
     */
    public  void postWithExplicitTokenAndQuery( Context context,String token ,String baseUrl, String suffix,
                                            String paramsJson, GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token); // token
        postToCenter(context,baseUrl,suffix+ buildCommonQuery(),paramsJson, headers,true, callback);
    }

    /**
     * Same as postWithTokenAndQuery, but with a caller-supplied token in place of
     * Global.USER_TOKEN.
     */
    public  void  postWithExplicitToken(Context context,String token ,String suffix, String paramsJson, GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token); // token
        post(context,suffix+ buildCommonQuery(),paramsJson, headers, callback);
    }

    /**
     * loadingFlag is passed straight through as notShowLoading, so true asks for no loading
     * indicator and false leaves it on.
     */
    public void postWithLoadingFlag(Context context,String suffix, String paramsJson, boolean loadingFlag,
                                    GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) {
            headers.put("Authorization", Global.USER_TOKEN); // token
        }
        postRequest(context,suffix+ buildCommonQuery(),paramsJson, headers, loadingFlag,callback);
    }

    /**
     * Sends a GET with no body and no headers, and loading suppressed.
     */
    public void get(Context context,String suffix, GsonCallback callback) {
        HttpManger.request(context,new Request.Builder()
                .setUrl((DEBUG_MODE ? ApiPaths.TEST_BASE_URL : ApiPaths.PROD_BASE_URL) + suffix)
                .setContext(context)
                .setRequestType(Request.RequestType.GET)
                .setCallback(callback)
                .setNotShowLoading(true)
                .setModeType(SE.MODETYPE.LOCALMODE)
                .setContext(context)
                .builder(), callback);
    }

    // 通用 POST 请求方法
    public final void post(Context context,String suffix, String paramsJson, Map<String, String> headers, GsonCallback callback) {
        // Plain POST in LOCALMODE with no loading flag set; the suffix must already carry its
        // query string, since nothing is appended here.
        HttpManger.request(context,new Request.Builder()
                .setUrl((DEBUG_MODE ? ApiPaths.TEST_BASE_URL : ApiPaths.PROD_BASE_URL) + suffix)
                .setParams(paramsJson)
                .setHeaders(headers)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .setModeType(SE.MODETYPE.LOCALMODE)
                .setContext(context)
                .builder(), callback);
    }

    public final void uploadPost(Context context,String suffix, String paramsJson, Map<String, String> headers, GsonCallback callback) {
        // Identical to post except for the UPOST request type.
        HttpManger.request(context,new Request.Builder()
                .setUrl((DEBUG_MODE ? ApiPaths.TEST_BASE_URL : ApiPaths.PROD_BASE_URL) + suffix)
                .setParams(paramsJson)
                .setHeaders(headers)
                .setRequestType(Request.RequestType.UPOST)
                .setCallback(callback)
                .setModeType(SE.MODETYPE.LOCALMODE)
                .setContext(context)
                .builder(), callback);
    }
    public final void postRequest(Context context,String suffix, String paramsJson, Map<String, String> headers,boolean notShowLoading, GsonCallback callback) {
        // Like post, but also sets notShowLoading from the caller.
        HttpManger.request(context,new Request.Builder()
                .setUrl((DEBUG_MODE ? ApiPaths.TEST_BASE_URL : ApiPaths.PROD_BASE_URL) + suffix)
                .setParams(paramsJson)
                .setHeaders(headers)
                .setNotShowLoading(notShowLoading)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .setModeType(SE.MODETYPE.LOCALMODE)
                .setContext(context)
                .builder(), callback);
    }

    public final void postToCenter(Context context,String baseUrl, String suffix, String paramsJson, Map<String, String> headers,boolean notShowLoading, GsonCallback callback) {
        // A null or empty baseUrl falls back to DEFAULT_CENTER_URL; otherwise the caller's host is
        // used as given, and the request runs in CENTERMODE instead of LOCALMODE.
        String apibaseUrl=TextUtils.isEmpty(baseUrl)? ApiPaths.DEFAULT_CENTER_URL:baseUrl;
        HttpManger.request(context,new Request.Builder()
                .setUrl(apibaseUrl + suffix)
                .setParams(paramsJson)
                .setHeaders(headers)
                .setNotShowLoading(notShowLoading)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .setModeType(SE.MODETYPE.CENTERMODE)
                .setContext(context)
                .builder(), callback);
    }

}
