/*
 * Reports custom analytics events to Aliyun SLS and sets up the SLS Android SDK with credentials
 * taken from a token proxy. init reads project settings from a properties asset. On a background
 * thread it then builds Credentials from the proxy's JSON token, starts the LogTools producer and
 * posts SDK initialization to the main thread. reportCustomLog flattens caller data into a JSON
 * event and either sends it through LogTools or, until the main-thread step has run, queues it in
 * reportCache for replay. When a send fails as unauthorized or with invalid parameters, a
 * registered callback fetches a new token and pushes it into both SLS and LogTools.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 阿里云SLS上报、初始化代码
* */

public class AliyunslsSDKAnalytics {

    private AliyunslsSDKAnalytics() {
    }

    /**
     * Lazily builds the single instance through the holder class, which the JVM initializes once
     * on first access, so concurrent first calls get the same object.
     */
    public static AliyunslsSDKAnalytics getInstance() {
        return Instance.INSTANCE;
    }
    private static class Instance {
        static AliyunslsSDKAnalytics INSTANCE = new AliyunslsSDKAnalytics();
    }

    private static final String ALIYUNSLS = "ALIYUNSLS_ENABLE_CONFIG";
    private String endpoint;
    private String instanceId;
    private String project;
    private String secretKey;
    /**
     * Set at the end of init, before the background thread finishes, so a second init returns at
     * once even while credentials are still being fetched.
     */
    private boolean isInit = false;
    /**
     * Guards the refresh in registerCredentialsCallback: it is set when a refresh starts and
     * cleared only once its result is applied on the main thread, so failures arriving meanwhile
     * start no second fetch.
     */
    private boolean retry = false;
    /**
     * Becomes true only in the main-thread step after SDK setup and cache replay; until then
     * reportCustomLog queues events instead of sending them.
     */
    private boolean initsuccess = false;
    /**
     * Counts token refreshes since the last successful send and is reset to zero on
     * LOG_PRODUCER_OK.
     */
    private int retryTimes = 0;

    private String uuid = "";
    private String userId = "";
    private String applicationId = "";
    private String sdk_version = "";
    private String sdk_build = "";
    private String sessionId = "";
    /**
     * Holds the last token JSON parsed by getSLSParams, replaced on each init run and on each
     * credential refresh.
     */
    private JSONObject SLSParams = new JSONObject();

    /**
     * Queued events stored as "type|json" strings, filled by reportCustomLog before initsuccess
     * and drained by reportCache.
     */
    private ArrayList<String> reportCache = new ArrayList<String>();
    Map<String, String> paramsMap = null;

    private Object aliyunSLSTokenProxy;
    /**
     * The proxy may be any object with a public no-argument getToken method. It must be set before
     * init's background thread reads it, or the credentials get empty keys.
     */
    public void setAliyunTokenProxy(Object proxy){
        this.aliyunSLSTokenProxy = proxy;
    }
    /**
     * Returns "{}" when no proxy is set or the reflective call throws; this parses to an empty
     * object, so every key lookup below yields an empty string.
     */
    private String getToken(){
        String token = "{}";
        if (aliyunSLSTokenProxy != null){
            try {
                Method getTokenMethod = aliyunSLSTokenProxy.getClass().getMethod("getToken");
                // The proxy is usually an anonymous class of another package; a JVM refuses to invoke
                // its public method unless access checks are turned off.
                getTokenMethod.setAccessible(true);
                token = String.valueOf(getTokenMethod.invoke(aliyunSLSTokenProxy));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * Parses the proxy's token text. If the text is not valid JSON, for example "null" from a
     * proxy that returned null, the JSONException is caught and an empty object is returned.
     */
    private JSONObject getSLSParams() {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * These three getters use optString, which yields an empty string for a missing key, so a
     * partial token gives empty credential fields rather than null.
     */
    private String getaccessKeyId(JSONObject json) {
        return json.optString("accessKeyId");
    }

    private String getaccessKeySecret(JSONObject json) {
        return json.optString("accessKeySecret");
    }

    private String getToken(JSONObject json) {
        return json.optString("token");
    }

    public boolean isEnable(Context context) {
        Log.i("egmc", Thread.currentThread().getStackTrace()[3] + "===>" + getAnalyticsPluginName() +
                "  isSupport = " + isSupport() +
                "  isTurnedOn = " + isTurnedOn(context));
        // isTurnedOn always returns true, so this depends only on whether the SLS SDK class can be
        // loaded.
        return isSupport() && isTurnedOn(context);
    }

    public boolean isSupport() {
        return AliyunslsConstants.getClass("com.aliyun.sls.android.core.SLSAndroid") != null;
    }

    public boolean isTurnedOn(Context context) {
        return true;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public String getAnalyticsPluginName() {
        return "AliyunslsSDKAnalytics";
    }

    /**
     * Reads the four SLS settings from the properties asset into fields. It returns false in every
     * case, so the check in init never stops there.
     */
    private boolean getParams(Context context) {
        paramsMap = AliyunslsConstants.getAssetPropConfig(context, "jtly_AliyunSLS_hw.properties");
        instanceId = paramsMap.get("instanceId");
        endpoint = paramsMap.get("endpoint");
        project = paramsMap.get("project");
        secretKey = paramsMap.get("secretKey");
        return false;
    }

    /**
     * Returns early without setting isInit when the plugin is disabled, so a later call can try
     * again. The network work runs on a new thread. SDK initialization, callback registration and
     * cache replay are then posted to the main looper in that order, so cached events are sent
     * only after SLS is initialized and initsuccess is set only after the replay.
     */
    public void init(final Context context) {
        Log.i("egmc", "AliyunslsSDKAnalytics init start");
        if (isInit) {
            Log.i("egmc", "AliyunslsSDKAnalytics inited ");
            return;
        }

        if (!isEnable(context)) {
            return;
        }

        // 配置获取
        if (getParams(context)) {
            return;
        }

        // 异步获取 STS 凭证
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Credentials credentials = new Credentials();
                credentials.instanceId = instanceId;
                credentials.endpoint = endpoint;
                credentials.project = project;
                // The token is read here on the background thread, and the same three keys go to
                // both the SLS credentials and the network diagnosis credentials.
                SLSParams = getSLSParams();
                Log.i("egmc", "AliyunslsSDKAnalytics Thread 0= ");
                credentials.accessKeyId = getaccessKeyId(SLSParams);
                credentials.accessKeySecret = getaccessKeySecret(SLSParams);
                credentials.securityToken = getToken(SLSParams);
                Log.i("egmc", "AliyunslsSDKAnalytics Thread 1= " + Thread.currentThread().getName());
                credentials.networkDiagnosisCredentials = credentials.getNetworkDiagnosisCredentials();
                credentials.networkDiagnosisCredentials.secretKey = secretKey;
                credentials.networkDiagnosisCredentials.endpoint = endpoint;
                credentials.networkDiagnosisCredentials.project = project;
                credentials.networkDiagnosisCredentials.accessKeyId = getaccessKeyId(SLSParams);
                credentials.networkDiagnosisCredentials.accessKeySecret = getaccessKeySecret(SLSParams);
                credentials.networkDiagnosisCredentials.securityToken = getToken(SLSParams);
                Log.i("egmc", "AliyunslsSDKAnalytics Thread 2= " + Thread.currentThread().getName());
                // Reloads the properties asset on this thread before the producer is started with
                // the diagnosis endpoint and project set just above.
                getParams(context);
                // This call passes no keys with the fixed logstore name; the only key update shown
                // for LogTools is updateAccessKey after a refresh.
                LogTools.getInstance().initProducer(context, credentials.networkDiagnosisCredentials.endpoint,
                        credentials.networkDiagnosisCredentials.project, "sdk-android-oversea-7873-track-processed");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("egmc", "AliyunslsSDKAnalytics Thread 3= " + Thread.currentThread().getName());
                        SLSAndroid.initialize(context, credentials, new SLSAndroid.OptionConfiguration() {
                            @Override
                            public void onConfiguration(Configuration configuration) {
                                configuration.enableCrashReporter = true;
                                configuration.enableBlockDetection = true;
                                configuration.enableNetworkDiagnosis = true;
                            }
                        });
                        registerCredentialsCallback();
                        reportCache();
                        // Set after the replay, so events reported before this point are cached
                        // rather than sent directly.
                        initsuccess = true;
                    }
                });
            }
        }).start();

        Log.i("egmc", "AliyunslsSDKAnalytics init done");
        isInit = true;
    }

    /**
     * Replays each cached event through LogTools with an empty extra map; the type part of the
     * entry is only logged. The list is cleared only after every entry is handed over, so an
     * exception on any entry, such as one without a pipe, leaves the list as it was.
     */
    private void reportCache() {
        Log.i("egmc", "reportCache = " + reportCache.size());
        String[] caches = null;
        try {
            for (String cache : reportCache) {
                // Entries are stored as "type|json" and split at the first pipe, so pipes in the
                // json stay. The pipe is escaped because split takes a regex. If type itself
                // contains a pipe, caches[1] holds only part of the entry.
                caches = cache.split("\\|", 2);
                Log.i("egmc", "reportCache cache " + caches[0] + " : " + caches[1]);
                LogTools.getInstance().addLog(new HashMap<String, Object>(), new JSONObject(caches[1]));
                Log.i("egmc", "reportCache done");
            }
            reportCache.clear();
        } catch (Exception e) {
            Log.i("egmc", "Exception = " + e.getMessage());
        }
    }


    /**
     * Refreshes credentials when SLS reports a send as unauthorized or its parameters as invalid.
     * The check is retryTimes > 15 before the increment, so counts 0 through 15 pass, giving at
     * most 16 refreshes until a LOG_PRODUCER_OK resets the count.
     */
    private void registerCredentialsCallback() {
        Log.i("egmc", "registerCredentialsCallback start");
        SLSAndroid.registerCredentialsCallback(new Sender.Callback() {
            @Override
            public void onCall(String feature, final LogProducerResult logProducerResult) {
                Log.i("egmc", "AliyunslsSDKAnalytics registerCredentialsCallback  onCall  feature = " + feature);
                Log.i("egmc", "AliyunslsSDKAnalytics registerCredentialsCallback  onCall  logProducerResult = " + logProducerResult.name());
                if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == logProducerResult || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == logProducerResult) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (retry) {
                                Log.i("egmc", "AliyunslsSDKAnalytics registerCredentialsCallback retry,skip");
                                return;
                            }
                            if (retryTimes > 15) {
                                Log.i("egmc", "AliyunslsSDKAnalytics registerCredentialsCallback retryTimes over 15,skip");
                                return;
                            }
                            retry = true;
                            retryTimes++;
                            // The refreshed Credentials carries only the three key fields;
                            // endpoint and project are not set on it.
                            final Credentials credentials = new Credentials();
                            SLSParams = getSLSParams();
                            credentials.accessKeyId = getaccessKeyId(SLSParams);
                            credentials.accessKeySecret = getaccessKeySecret(SLSParams);
                            credentials.securityToken = getToken(SLSParams);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared on the main thread after the new keys are in place,
                                    // so the next failure can start another refresh.
                                    retry = false;
                                    Log.i("egmc", "AliyunslsSDKAnalytics Thread5 = " + Thread.currentThread().getName());
                                    SLSAndroid.setCredentials(credentials);
                                    LogTools.getInstance().updateAccessKey(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken);
                                }
                            });
                        }
                    }).start();
                }
                if (LogProducerResult.LOG_PRODUCER_OK == logProducerResult) {
                    Log.i("egmc", "AliyunslsSDKAnalytics registerCredentialsCallback LOG_PRODUCER_OK ,reset retryTimes");
                    retryTimes = 0;
                }
            }

        });
        Log.i("egmc", "registerCredentialsCallback done");
    }

    /**
     * Requires a non-null hashMap whose identity entries, if present, are Strings, since they are
     * cast. Those six entries are moved out of the map into fields and removed, so the caller's
     * map changes and "values" holds only what remains. For example {uuid=u1, level=5} with action
     * "login" gives "action":"login", "uuid":"u1", "security":{"is_simulator":false} and
     * "values":{"level":5}, plus module and source if they are non-empty.
     */
    public void reportCustomLog(final Context context, final String type, String module, String action, String source, final HashMap<String, Object> hashMap) {
        Log.i("egmc", "reportCustomLog = { type = " + type + " module = " + module + " action = " + action + " source = " + source + "hashMap = " + hashMap);
        if (!isEnable(context)) {
            return;
        }

        // 此处添加日志上传代码
        JSONObject json = new JSONObject();
        // A missing key stores null in the field, which addvalueNoNull then leaves out; no value
        // carries over from an earlier call.
        uuid = (String) hashMap.get("uuid");
        hashMap.remove("uuid");
        userId = (String) hashMap.get("userId");
        hashMap.remove("userId");
        applicationId = (String) hashMap.get("applicationId");
        hashMap.remove("applicationId");
        sdk_version = (String) hashMap.get("sdk_version");
        hashMap.remove("sdk_version");
        sdk_build = (String) hashMap.get("sdk_build");
        hashMap.remove("sdk_build");
        sessionId = (String) hashMap.get("sessionId");
        hashMap.remove("sessionId");
        addvalueNoNull(json, "action", action);
        addvalueNoNull(json, "uuid", uuid);
        addvalueNoNull(json, "user_id", userId);
        addvalueNoNull(json, "sessionId", sessionId);
        addvalueNoNull(json, "application_id", applicationId);
        addvalueNoNull(json, "sdk_version", sdk_version);
        addvalueNoNull(json, "sdk_build", sdk_build);
        addvalueNoNull(json, "source", source);
        addvalueNoNull(json, "module", module);
        addJsonObjectNoNull(json, "security", getsecurity(context));
        addJsonObjectNoNull(json, "values", getValueByHashMap(hashMap));

        Log.i("egmc", "reportCustomLog = " + json.toString());
        // Before initsuccess the event is queued with its type. On replay the stripped hashMap is
        // not kept, and an empty map is passed instead.
        if (initsuccess) {
            LogTools.getInstance().addLog(hashMap, json);
            Log.i("egmc", "reportCustomLog done");
        } else {
            reportCache.add(type + "|" + json.toString());
            Log.i("egmc", "add to reportCache done");
        }
    }

    /**
     * Copies every entry into a JSON object. Android's put throws JSONException for a null key or
     * a NaN or infinite number; null is then returned, so reportCustomLog leaves "values" out.
     */
    private JSONObject getValueByHashMap(HashMap<String, Object> hashMap) {
        JSONObject json = new JSONObject();
        try {
            Set<Map.Entry<String, Object>> entrys = hashMap.entrySet();
            for (Map.Entry<String, Object> entry : entrys) {
                String key = entry.getKey();
                Object value = entry.getValue();
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    //   "security":{"is_simulator": false},
    private JSONObject getsecurity(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("is_simulator", false);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Skips null and empty strings, so absent fields are left out of the event instead of
     * appearing as empty values.
     */
    private void addvalueNoNull(JSONObject json, String key, String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                json.put(key, value);
            } else {
                Log.i("egmc", "AliyunslsSDKAnalytics value is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the key out when a builder above returned null after a JSON error.
     */
    private void addJsonObjectNoNull(JSONObject json, String key, JSONObject value) {
        if (value == null) {
            Log.i("egmc", "value is null");
            return;
        }

        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void doCustomizeEvent(final Context context, final String eventName, final HashMap<String, Object> hashMap) {
    }
}
