/*
 * Acts as a static facade that loads optional analytics plugins by reflection and passes SDK calls
 * on to them. A static block creates each plugin class listed in INITPOINT that is present. Later
 * calls find plugins by class name and call their methods reflectively, and most paths log
 * failures and move on. init records the context, version and server type and picks a
 * PointDataProxy, either one the caller supplies or a default that reads the static user fields;
 * plugin setup runs only once the consent flag is true, either inside init or later through
 * initThirdAfterAgreedProtocol. Events go to the ThinkingAnalytics singleton and an optional
 * callback, and names found in ActionEvent also go to every plugin's doCustomizeEvent.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;
import com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.CommonData;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.jtlyanalyticsV2.plugin.CustomizeEventProxy;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.AdvertisingIdClient;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.Installation;
import com.tormerel.jtlyanalyticsV2.utils.Log;
import com.tormerel.jtlyanalyticsV2.utils.hardware.HardwareInfoTools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Point {
    private static final String TAG = "Point";
    /**
     * Fully qualified plugin class names. Several methods below pick a plugin by its position here
     * (indices 0, 2, 4, 7, 8, 9 and 10), so reordering this array changes which plugin each of
     * those calls targets.
     */
    private static final String[] INITPOINT = {
            "com.tormerel.jtlyanalyticsV2.plgin.AppsFlyer",
            "com.tormerel.jtlyanalyticsV2.plgin.FaceBookAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GoogleAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.HMSCoreAnalysis",
            "com.tormerel.jtlyanalyticsV2.plgin.BaiduOCPCAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GDTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GismSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TurboSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.AliyunslsSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.AliyunRumSDKAnalytics"
    };
    public static final String TYPE_FOR_SDK = "type_sdk";
    /**
     * Proxy that getPublicData and the session ID lookup use. It stays null until an init path
     * runs, and getPublicData returns an empty map while it is null.
     */
    private static PointDataProxy currentPointDataProxy;
    /**
     * Optional listener set by setEventCallback. The map-based doCustomizeEvent overloads notify
     * it; the string-based overloads do not.
     */
    private static CustomizeEventProxy mCustomizeEventProxy;
    /**
     * Plugin singletons in INITPOINT order, without any class that failed to load. Once one is
     * skipped, a list index no longer matches its INITPOINT index, which is why every lookup below
     * matches on class name instead.
     */
    private static ArrayList<Object> objects = new ArrayList<Object>();
    private static String SDKVersionName ;
    private static String SERVERTYPE ;
    private static String SDKBuildName ;

    public static Context mContext;
    /**
     * Consent flag. The default proxy reads it on every call and returns "" for device identifiers
     * while it is false, and thirdInvokeInit refuses to run until it is true.
     */
    private static boolean mAgreedProtocol;
    /**
     * Set only after the isEnable/init reflection succeeded for every plugin. A failed pass leaves
     * it false, so a later call retries all plugins, including any that were already initialized.
     */
    private static boolean thirdinit;

    /**
     * The user fields are written by setUserData and read at call time by the default proxy, so
     * values set after init still reach it.
     */
    private static String ChannelAccountId;
    private static String UserId;
    private static String UserName;
    private static String UserPhone;
    private static String OAID;

    /**
     * List of ActionEvent field values whose events may be forwarded to plugins, built on first
     * use in getConfigActionName.
     */
    private static ArrayList<String> POINTCACHE;

    private static final String DEVICEID = "DEVICEID";
    private static final String GOOGLEAPPINSTANCEID = "GOOGLEAPPINSTANCEID";
    private static final String ADID = "ADID";
    private static final String AFID = "APPSFLYERID";

    /**
     * Cached plugin lookups. Each stays null while its class is absent, and in that case the
     * lookup scan repeats on every call.
     */
    private static Object aliyunslsSDKAnalyticsObj;
    public static Object aliyunRumAnalyticsObj;
    private static Object TTSDKAnalyticsObj;
    /**
     * Queued tasks run one after another on one background thread, in the order they were
     * submitted.
     */
    private static final ExecutorService ADID_EXECUTOR = Executors.newSingleThreadExecutor();

    // 通过反射加载已集成的第三方统计插件单例
    static {
        for (String s : INITPOINT) {
            try {
                // Each plugin must expose a public static no-argument getInstance; invoke gets
                // null as its target because the method is static.
                Method getInstance = Class.forName(s).getMethod("getInstance");
                objects.add(getInstance.invoke(null));
            } catch (Exception e) {
                // A missing class is logged and skipped, so the remaining plugins still load.
                Log.e(TAG, "Can't find  : " + s + " part , please check config");
            }
        }
    }

    /**
     * 初始化第三方数据
     *
     * @param mContext
     * @param sdkServerType            sdk初始化接口类型
     * @param isUserAgreeProtocol       隐私协议通过状态
     * @param pointDataProxy
     */
    public static void init(Context mContext, String sdkServerType, boolean isUserAgreeProtocol, String SDKVersion, String SDK, PointDataProxy pointDataProxy) {
        // An empty server type returns before any state is touched, so the values from an earlier
        // init stay in place.
        if (TextUtils.isEmpty(sdkServerType)) {
            return;
        }
        Config.setSdkServerType(sdkServerType);
        try {
            DebugHelper debugHelper = DebugHelper.getInstance();
            debugHelper.setContext(mContext);
            // The supplied proxy is stored before consent is checked, so
            // initThirdAfterAgreedProtocol can reuse it later instead of building the default one.
            SDKInfoCache.getInstance().setPointDataProxy(pointDataProxy);
            currentPointDataProxy = pointDataProxy;
            Point.mContext = mContext;
            Point.mAgreedProtocol = isUserAgreeProtocol;
            Point.SDKVersionName = SDKVersion;
            Point.SDKBuildName = SDK;
            Point.SERVERTYPE = sdkServerType;
            AssetsUtil.initLyDeveloperConfigParams(mContext);
            // Without consent only the fields above are recorded, and plugin setup waits for
            // initThirdAfterAgreedProtocol.
            if (isUserAgreeProtocol) {
                // 用户已经同意SDK的协议，可以正常执行后续的步骤
                initAlyunSLS(mContext);
                initAlyunRUM(mContext);
                initAfterAgreeProtocal(mContext, pointDataProxy);
            }
        } catch (Exception e) {
            // Any exception from the steps above is logged and ends init early, so later steps in
            // the try block may not have run.
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * Builds an anonymous PointDataProxy whose getters read the static fields and the consent flag
     * at call time instead of copying them, so later setUserData calls or consent changes show up
     * through the same instance. Identifier getters (IMEI, IMSI, web view UA, OAID, Android ID)
     * return "" while consent is false, and package type and UI type are fixed strings.
     */
    private static PointDataProxy getDefaultProxy(){
        return new PointDataProxy() {
            @Override
            public String getCurrentImei(Context ctx) {
                if (mAgreedProtocol) {
                    return InitUtils.getCurrentImei(ctx);
                }
                return "";
            }

            @Override
            public String getLocalUUID(Context ctx) {
                return Installation.id(ctx);
            }

            @Override
            public String getIMSI(Context ctx) {
                if (mAgreedProtocol) {
                    return InitUtils.getCurrentImsi(ctx);
                }
                return "";
            }

            @Override
            public String getWebViewUA(Context ctx) {
                if (mAgreedProtocol) {
                    // If no user agent is stored yet, setWebViewUA is called to fill it and the
                    // value is read again. The result can still be empty if that call stores
                    // nothing.
                    String webViewUA = InitUtils.getWebViewUA(ctx);
                    if(TextUtils.isEmpty(webViewUA)){
                        InitUtils.setWebViewUA(ctx);
                        webViewUA = InitUtils.getWebViewUA(ctx);
                    }
                    return webViewUA;
                }
                return "";
            }

            @Override
            public String getNetworkTypeName(Context ctx) {
                return InitUtils.getNetworkTypeName(ctx);
            }

            @Override
            public String getPhoneMod(Context ctx) {
                return InitUtils.getPhoneMod(ctx);
            }

            @Override
            public String getOaid(Context ctx) {
                if (mAgreedProtocol) {
                    // Returns the OAID passed to setUserData, not one read from the device, and
                    // null if setUserData was never called.
                    return Point.OAID;
                }
                return "";
            }

            @Override
            public String getAndroidId(Context ctx) {
                if (mAgreedProtocol) {
                    return InitUtils.getAndroidId(ctx);
                }
                return "";
            }

            @Override
            public String getSessionId(Context ctx) {
                return InitUtils.getSessionId(ctx);
            }

            @Override
            public String getChannelSortId(Context ctx) {
                return InitUtils.getChannelSortId(ctx);
            }

            @Override
            public String getSubpackageId(Context ctx) {
                return AssetsUtil.getProjectId(ctx);
            }

            @Override
            public String getAccountId(Context ctx) {
                return Point.UserId;
            }

            @Override
            public String getChannelAccountId(Context ctx) {
                return Point.ChannelAccountId;
            }

            @Override
            public String getPhone(Context ctx) {
                return Point.UserPhone;
            }

            @Override
            public String getChannelId(Context ctx) {
                return InitUtils.getChannelId(ctx);
            }

            @Override
            public String getSdkServerType(Context ctx) {
                return Point.SERVERTYPE;
            }
            @Override
            public String getPackageType(Context ctx) {
                return "STANDARD";
            }

            @Override
            public String getSdkUiType(Context ctx) {
                return "UI";
            }

            @Override
            public String getSdkVersion(Context ctx) {
                return Point.SDKVersionName;
            }

            @Override
            public String getSdkBuild(Context ctx) {
                return Point.SDKBuildName;
            }
            @Override
            public String getAccountNum(Context ctx) {
                return Point.UserName;
            }

        };
    }

    /**
     * 初始化第三方数据
     *
     * @param mContext
     * @param sdkServerType          sdk初始化接口类型
     * @param isUserAgreeProtocol    隐私协议通过状态
     */
    public static void init(Context mContext, String sdkServerType, boolean isUserAgreeProtocol, String SDKVersion,String SDK) {
        if (TextUtils.isEmpty(sdkServerType)) {
            return;
        }
        Config.setSdkServerType(sdkServerType);
        try {
            DebugHelper debugHelper = DebugHelper.getInstance();
            debugHelper.setContext(mContext);

            // Unlike the other overload, this one does not give its proxy to SDKInfoCache here.
            // That only happens inside initAfterAgreeProtocal, so SDKInfoCache gets no proxy from
            // this call unless consent is true.
            PointDataProxy mDataProxy = getDefaultProxy();

            currentPointDataProxy = mDataProxy;
            Point.mContext = mContext;
            Point.mAgreedProtocol = isUserAgreeProtocol;
            Point.SDKVersionName = SDKVersion;
            Point.SDKBuildName = SDK;
            Point.SERVERTYPE = sdkServerType;
            AssetsUtil.initLyDeveloperConfigParams(mContext);

            if (isUserAgreeProtocol) {
                // 用户已经同意SDK的协议，可以正常执行后续的步骤
                initAlyunSLS(mContext);
                initAlyunRUM(mContext);
                // Passing null makes initAfterAgreeProtocal build a fresh default proxy instead of
                // reusing mDataProxy; both read the same static fields.
                initAfterAgreeProtocal(mContext, null);
            }
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * 同意协议后，初始化各SDK
     * @param mContext
     * @param pointDataProxy
     */
    private static void initAfterAgreeProtocal(Context mContext, PointDataProxy pointDataProxy) throws Exception {
        // Order matters: the proxy reaches SDKInfoCache before plugins start, because
        // setGoogleAndAFDeviceId, run from initAdid, reads the local UUID and OAID through
        // SDKInfoCache.
        currentPointDataProxy = (pointDataProxy == null) ? getDefaultProxy():pointDataProxy;
        SDKInfoCache.getInstance().setPointDataProxy(currentPointDataProxy);
        ThinkingAnalytics.getInstance().init(mContext);
        thirdInvokeInit(mContext);
        // initAdid only queues work, so the session ID below is set before the advertising ID is
        // stored.
        initAdid(mContext);
        CommonData.getCommonData().setSessionId(currentPointDataProxy.getSessionId(mContext));
    }

    /**
     * 初始化adid
     */
    private static void initAdid(final Context context) {
        // One single-thread executor, shared by every call, runs this work off the calling thread.
        // The ADID is written only if setGoogleAndAFDeviceId does not throw, because both share
        // one try block.
        ADID_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdClient.getGoogleAdId(context);
                    setGoogleAndAFDeviceId(context);
                    Log.e(TAG, "adid:" + adid);
                    // Stored under key ADID in the preferences file also named ADID. getGoogleADID
                    // and getPublicData read it from there and get null until this runs.
                    context.getSharedPreferences(ADID, Context.MODE_PRIVATE).edit().putString(ADID,adid).apply();
                } catch (Exception e) {
                    Log.e("egmc", "e.printStackTrace ", e);
                }
            }
        });
    }

    /**
     * 同意协议我们的初始化在同意之后，三方在使用 Point.init()方法初始化
     *
     * @param context
     */
    public static void initThirdAfterAgreedProtocol(Context context) {
        // The flag must be set first, because thirdInvokeInit returns early and the default proxy
        // hides identifiers while it is false.
        mAgreedProtocol = true;
        try {
            // 用户已经同意SDK的协议，可以正常执行后续的步骤
            if(SDKInfoCache.getInstance().getPointDataProxy() != null){
                currentPointDataProxy = SDKInfoCache.getInstance().getPointDataProxy();
            }else {
                currentPointDataProxy = getDefaultProxy();
            }
            initAfterAgreeProtocal(context,currentPointDataProxy);
            // Reached only if initAfterAgreeProtocal did not throw. It forwards consent to the
            // INITPOINT[4] plugin and to no other.
            setPrivacyStatusAgree(context);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * Same as the five-argument form, with an empty channel account ID.
     */
    public static void setUserData(String accountId, String account, String phone, String oaid) {
        setUserData(accountId,"",account,phone,oaid);
    }

    /**
     * 设置用户信息
     */
    public static void setUserData(String accountId, String ChannelAccountId, String account,String phone, String oaid){
        // Only assigns the static fields and pushes nothing to plugins; the default proxy picks up
        // the values on its next read. Null arguments are stored as null.
        UserId = accountId;
        Point.ChannelAccountId = ChannelAccountId;
        UserName = account;
        UserPhone = phone;
        OAID = oaid;
    }

    /**
     * 提供给第三方平台调用，需在用户同意协议后调用，只初始化一次
     */
    public static void thirdInvokeInit(Context context) throws Exception {
        // Returns early after a successful run, so a second call does not initialize plugins
        // twice.
        if (thirdinit) {
            Log.e("thirdInvokeInit", "init before don't init again");
            return;
        }
        if (!mAgreedProtocol) {
            Log.e("thirdInvokeInit", "must agreed protocol first");
            return;
        }
        ThinkingAnalytics.getInstance().init(context);
        Object obj;
        // Every plugin must declare a public isEnable(Context) that returns a boolean, and enabled
        // ones a public init(Context). A missing method throws out of this method, skips the
        // remaining plugins and leaves thirdinit false.
        for (int i = 0; i < objects.size(); i++) {
            obj = objects.get(i);
            Method isEnable = obj.getClass().getMethod("isEnable", Context.class);
            boolean bIsEnable = (boolean) isEnable.invoke(obj, context);

            Log.e("thirdInvokeInit", "isEnable :" + bIsEnable);
            if (bIsEnable) {
                //此处反射执行init方法
                Method init = obj.getClass().getMethod("init", Context.class);
                init.invoke(obj, context);
            }
        }
        thirdinit = true;
    }

    /**
     * The event always goes to the cache, the ThinkingAnalytics singleton and the optional
     * callback. It is forwarded to plugins only if its name appears among ActionEvent's field
     * values. The callback gets the same map object that doThirdEventCommit later writes into, so
     * a receiver that keeps it may see keys added afterwards.
     */
    public static void doCustomizeEvent(final Context context, final String eventName, HashMap<String, Object> map) throws Exception {
        SDKInfoCache.getInstance().addDataToCache(map);
        //TD 埋点添加数据
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventName, map);
        if (mCustomizeEventProxy != null) {
            mCustomizeEventProxy.doCustomizeEventNotify(context, eventName, map);
        }

        // Example: if ActionEvent has a field whose value is "sdk_login", the event name
        // "SDK_LOGIN" passes because the match ignores case. A name absent from ActionEvent stops
        // here and never reaches the plugins.
        boolean isCanUPloadEvent =getConfigActionName(eventName);
        if(!isCanUPloadEvent){
            Log.e("egmc", " can't upload in doCustomizeEvent()，suggest upload  the event by doThirdEventCommit()");
            return;
        }
        doThirdEventCommit(context, eventName, map);
    }

    /**
     * String payloads reach only the cache and the ThinkingAnalytics singleton: no callback and no
     * plugins.
     */
    public static void doCustomizeEvent(Context context, String eventName, String eventData) throws Exception {
        SDKInfoCache.getInstance().addDataStrToCache(eventData);
        ThinkingAnalytics.getInstance().doCustomizeEventByStr(context,eventName,eventData);
    }

    /**
     * Copies the top-level keys of a JSON object into a map, leaving nested values unconverted.
     * Text that does not parse is logged and yields an empty map.
     */
    private static HashMap<String, Object> jsonToMap(String json) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object o = jsonObject.get(key);
                hashMap.put(key, o);
            }
        } catch (JSONException exception) {
            Log.e("egmc", "jsonToMap", exception);
        }
        return hashMap;
    }

    private static void addComonData(Context context, String actionName, HashMap<String, Object> hashMap) {

        // For the two checkout events, role and server fields always come from CommonData and
        // overwrite the map's entries. setCommonParams has already run, so values given in this
        // same map come back unchanged, and missing ones are filled with the last known values.
        if(actionName.equals("sdk_initiated_checkout")||actionName.equals("sdk_initiated_success")){
            hashMap.put("role_id", CommonData.getCommonData().getRoleId());
            hashMap.put("role_name", CommonData.getCommonData().getRoleName());
            hashMap.put("server_id", CommonData.getCommonData().getServerId());
            hashMap.put("server_name", CommonData.getCommonData().getServerName());
            return;
        }
        // For login and register, a key that is present with a null value is filled from
        // SDKInfoCache. An absent key is not added.
        if(actionName.equals("sdk_login") || actionName.equals("sdk_register"))
        {
            if (hashMap.containsKey("account_id")) {
                if (hashMap.get("account_id") == null) {
                    String accountId = SDKInfoCache.getInstance().getValueByCache(context,"account_id");
                    hashMap.put("account_id", accountId);
                }
            }

            if (hashMap.containsKey("account_num")) {
                if (hashMap.get("account_num") == null) {
                    String accountName = SDKInfoCache.getInstance().getValueByCache(context,"account_num");
                    hashMap.put("account_num", accountName);
                }
            }
        }

    }
    /**
     * Unlike the map overload that takes only an event name, this one never forwards the event to
     * plugins.
     */
    public static void doCustomizeEvent(Context context, String eventAction,boolean type, String systemId, HashMap<String, Object> map) throws Exception{
        SDKInfoCache.getInstance().addDataToCache(map);
        //TD 埋点添加数据
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventAction, type, systemId, map);
        if (mCustomizeEventProxy != null) {
            mCustomizeEventProxy.doCustomizeEventNotify(context, eventAction, map);
        }

    }

    public static void doCustomizeEvent(Context context, String eventAction,boolean type, String systemId, String eventData) throws Exception{
        SDKInfoCache.getInstance().addDataStrToCache(eventData);
        ThinkingAnalytics.getInstance().doCustomizeEventByStr(context,eventAction,type,systemId,eventData);
    }

    /**
     * Property updates reach only the cache and the ThinkingAnalytics singleton.
     */
    public static void doPropertiesEvent(Context context, PropertiesType type, HashMap<String, Object> map){
        SDKInfoCache.getInstance().addDataToCache(map);
        ThinkingAnalytics.getInstance().doPropertiesEvent(context, type, map);
    }

    /**
     * Public entry that skips the ActionEvent check, so callers can send any event name to the
     * plugins. Only sdk_account_logout is dropped.
     */
    public static void doThirdEventCommit(Context context, String actionName, HashMap<String, Object> hashMap) throws Exception {
        if("sdk_account_logout".equals(actionName)) {
            return;
        }
        // setCommonParams must run before addComonData so the checkout events read back the values
        // supplied in this same map.
        setCommonParams(hashMap);
        addComonData(context,actionName,hashMap);
        Object obj;
        Log.i(TAG,"eventName:  "+actionName+"hashmap:  "+hashMap.toString());
        for (int i = 0; i < objects.size(); i++) {
            obj = objects.get(i);
            Log.i(TAG,obj+"   eventName:  "+actionName+"hashmap:  "+hashMap.toString());
            // Each plugin call has its own try. A plugin without an exact
            // doCustomizeEvent(Context, String, HashMap), or one that throws, is logged and the
            // rest still receive the event.
            try {
                Method doCustomizeEvent = obj.getClass().getMethod("doCustomizeEvent", Context.class, String.class, HashMap.class);
                doCustomizeEvent.invoke(obj, context, actionName, hashMap);
            } catch (Exception e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
    }

    /**
     * If no INITPOINT[9] plugin loaded, obj is null. The resulting NullPointerException is caught
     * by the final catch and logged, so init carries on.
     */
    public static void initAlyunSLS(Context context) {
        Object obj = getAliyunSLSObject();

        try {
            Method isEnableSls = obj.getClass().getMethod("isEnable", Context.class);
            boolean isEnableSlsEx = (boolean) isEnableSls.invoke(obj, context);
            Log.e("thirdInvokeInit", "isEnable :" + isEnableSlsEx);
            if (isEnableSlsEx) {
                //init alyun SLS
                Method initSd = obj.getClass().getMethod("init", Context.class);
                initSd.invoke(obj, context);
            }
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

    }

    /**
     * Scans for plugins whose class name is contained in INITPOINT[10] and keeps the last match.
     * The result is cached once it is non-null.
     */
    private static Object getAliyunRumObject() {
        Object obj;
        if (aliyunRumAnalyticsObj == null) {
            for (int i = 0; i < objects.size(); i++) {
                obj = objects.get(i);
                Log.i("egmc", "reportCustomLog =  " + obj.getClass().getName());
                if (INITPOINT[10].contains(obj.getClass().getName())) {
                    aliyunRumAnalyticsObj = obj;
                }
            }
        }
        return aliyunRumAnalyticsObj;
    }

    public static void initAlyunRUM(Context context) {
        // Same pattern as initAlyunSLS for the INITPOINT[10] plugin: an absent plugin ends in a
        // logged NullPointerException.
        Object obj = getAliyunRumObject();

        try {
            Method isEnableRum = obj.getClass().getMethod("isEnable", Context.class);
            boolean isEnableRumEx = (boolean) isEnableRum.invoke(obj, context);
            Log.e("thirdInvokeInit", "isEnable :" + isEnableRumEx);
            if (isEnableRumEx) {
                //init alyun RUM
                Method initSd = obj.getClass().getMethod("init", Context.class);
                initSd.invoke(obj, context);
            }
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

    }


    /**
     * Adds shared fields to the caller's map, which must not be null, then sends that same map to
     * the INITPOINT[9] and INITPOINT[10] plugins, each of which is optional. With a proxy in
     * SDKInfoCache six fields are added; without one, only applicationId taken from the package
     * name.
     */
    public static void reportCustomLog(Context context, String traceId, String eventLabel, String requestUrl, String httpCode, HashMap<String,Object> hashmap) {
        Object obj = getAliyunSLSObject();

        if (SDKInfoCache.getInstance().getPointDataProxy() != null) {
            hashmap.put("uuid", SDKInfoCache.getInstance().getLocalUUID(context));
            hashmap.put("userId", SDKInfoCache.getInstance().getValueByCache(context,"account_id"));
            hashmap.put("applicationId", SDKInfoCache.getInstance().getValueByCache(context, "package_name"));
            hashmap.put("sdk_version", SDKInfoCache.getInstance().getPointDataProxy().getSdkVersion(context));
            hashmap.put("sdk_build", SDKInfoCache.getInstance().getPointDataProxy().getSdkBuild(context));
            hashmap.put("sessionId", SDKInfoCache.getInstance().getPointDataProxy().getSessionId(context));
        } else {
            hashmap.put("applicationId", context.getPackageName());
        }
        Log.i(TAG, "reportCustomLog obj = " + obj);
        if (obj != null) {
            // Reflection failures are logged for each plugin separately, so the second plugin is
            // still tried. An exception thrown inside the plugin arrives wrapped as
            // InvocationTargetException and is logged as well.
            try {
                Method reportCustomLog = obj.getClass().getMethod("reportCustomLog", Context.class, String.class, String.class, String.class, String.class,HashMap.class);
                reportCustomLog.invoke(obj, context, traceId, eventLabel, requestUrl, httpCode, hashmap);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }

        Object obj1 = getAliyunRumObject();
        if (obj1 != null) {
            try {
                Method reportCustomLog = obj1.getClass().getMethod("reportCustomLog", Context.class, String.class, String.class, String.class, String.class,HashMap.class);
                reportCustomLog.invoke(obj1, context, traceId, eventLabel, requestUrl, httpCode, hashmap);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }

    }

    /**
     * Same cached scan as getAliyunRumObject, matching against INITPOINT[9].
     */
    private static Object getAliyunSLSObject() {
        Object obj;
        if (aliyunslsSDKAnalyticsObj == null) {
            for (int i = 0; i < objects.size(); i++) {
                obj = objects.get(i);
                Log.i("egmc", "reportCustomLog =  " + obj.getClass().getName());
                if (INITPOINT[9].contains(obj.getClass().getName())) {
                    aliyunslsSDKAnalyticsObj = obj;
                }
            }
        }
        return aliyunslsSDKAnalyticsObj;
    }

    /**
     * 平台活动使用的公共参数：参数存在时取出并写入 CommonData
     */
    private static void setCommonParams(HashMap<String, Object> map) {
        // Copies each known key that is present into CommonData as text through String.valueOf, so
        // a key mapped to null is stored as "null" and the number 42 as "42". Keys that are absent
        // leave CommonData untouched, and a null map does nothing.
        if (map == null) {
            return;
        }
        if (map.containsKey("account_id")) {
            String accountId = String.valueOf(map.get("account_id"));
            CommonData.getCommonData().setUserId(accountId);
        }
        if (map.containsKey("account_num")) {
            String account = String.valueOf(map.get("account_num"));
            CommonData.getCommonData().setAccount(account);
        }
        if (map.containsKey("role_id")) {
            String roleId = String.valueOf(map.get("role_id"));
            CommonData.getCommonData().setRoleId(roleId);
        }
        if (map.containsKey("role_name")) {
            String roleName = String.valueOf(map.get("role_name"));
            CommonData.getCommonData().setRoleName(roleName);
        }
        if (map.containsKey("server_id")) {
            String serverId = String.valueOf(map.get("server_id"));
            CommonData.getCommonData().setServerId(serverId);
        }
        if (map.containsKey("server_name")) {
            String serverName = String.valueOf(map.get("server_name"));
            CommonData.getCommonData().setServerName(serverName);
        }
        if (map.containsKey("channel_account_id")) {
            String ChannelAccountId = String.valueOf(map.get("channel_account_id"));
            CommonData.getCommonData().setChannelUserId(ChannelAccountId);
        }
        if (map.containsKey("phone")) {
            String phone = String.valueOf(map.get("phone"));
            CommonData.getCommonData().setPhone(phone);
        }
    }

    /**
     * 以下方法为 activity生命周期,需要第三方调用
     *
     * @param activity
     */
    public static void onResume(Activity activity) throws Exception {
        // Every loaded plugin must declare a public onResume(Activity). A missing method or a
        // plugin exception propagates, which skips the later plugins and the hardware resume hook.
        Object obj;
        for (int i = 0; i < objects.size(); i++) {
            obj = objects.get(i);
            Method onResume = obj.getClass().getMethod("onResume", Activity.class);
            onResume.invoke(obj, activity);
        }
        HardwareInfoTools.onActvityResume();
    }

    /**
     * Same rule as onResume: one failing plugin stops the rest and skips
     * HardwareInfoTools.onActivityPause.
     */
    public static void onPause(Activity activity) throws Exception {
        Object obj;
        for (int i = 0; i < objects.size(); i++) {
            obj = objects.get(i);
            Method onPause = obj.getClass().getMethod("onPause", Activity.class);
            onPause.invoke(obj, activity);
        }
        HardwareInfoTools.onActivityPause();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) throws Exception {
        // Only the plugin whose class name equals INITPOINT[4], ignoring case, receives the
        // permission result.
        for (Object obj:objects) {
            Log.e("egmc", obj.getClass().getName());
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                Method onRequestPermissionsResult = obj.getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
                onRequestPermissionsResult.invoke(obj, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 通知 BaiduOCPC 插件用户已同意隐私协议
     *
     * @param context
     */
    public static void setPrivacyStatusAgree(Context context) throws Exception {
        // Matching is on class name against INITPOINT[4]; if that plugin is not loaded, the loop
        // does nothing.
        for (Object obj:objects) {
            Log.e("egmc", obj.getClass().getName());
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                Method setPrivacyStatusAgree = obj.getClass().getMethod("setPrivacyStatusAgree", Context.class);
                setPrivacyStatusAgree.invoke(obj, context);
            }
        }
    }

    /**
     * 遍历第三方插件，返回第一个非空的 projectId
     *
     * @param context
     * @return
     */
    public static String getProjectId(Context context) throws Exception {
        // Example: with plugins A (disabled), B (returns "") and C (returns "p1"), A yields null,
        // B yields "", and the loop stops at C with "p1". If no plugin yields text, the last
        // plugin's result (null or "") is returned, and null if the plugin list is empty.
        String result = null;
        for (Object thirdObject : objects) {
            result = getThirdProjectId(context,thirdObject);
            if(!TextUtils.isEmpty( result)){
                break;
            }
        }
        return result;
    }
    /**
     * 调用第三方的 getProjectId
     *
     */
    private static String getThirdProjectId(Context context, Object thirdObject) {
        String result = null;
        //如果三方已启用并且实现了获取项目pid的方法
        if (isThirdEnable(context, thirdObject) && isSupportMethod(thirdObject , "getProjectId")) {
            Log.e("thirdInvokeInit", thirdObject.getClass().getName() + " call getProjectId");
            Object resultObject = null;
            Method getProjectId = null;
            try {
                getProjectId = thirdObject.getClass().getMethod("getProjectId", Context.class);
                resultObject = getProjectId.invoke(thirdObject, context);
                // Objects.toString keeps a null result as null instead of the text "null", so
                // TextUtils.isEmpty in getProjectId treats it as missing.
                result = Objects.toString(resultObject, null);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
        return result;
    }
    /**
     * 验证类里 是否 包含此方法 而不是继承
     * @param obj
     * @param methodName
     * @return
     */
    private static boolean isSupportMethod(Object obj, String methodName) {
        try {
            // getDeclaredMethods lists this class's methods at any visibility but none from
            // superclasses, and any parameter list matches the name.
            Method[] methods = obj.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    Log.i("egmc", obj.getClass().getName() + "  isSupportMethod :true");
                    return true;
                }
            }
        } catch (SecurityException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        Log.i("egmc", obj.getClass().getName() + "  isSupportMethod :false");
        return false;
    }

    /**
     * Returns false when isEnable(Context) is missing, inaccessible or throws.
     */
    private static boolean isThirdEnable(Context context, Object obj) {
        Method isEnable = null;
        boolean isEnableEx = false;
        try {
            isEnable = obj.getClass().getMethod("isEnable", Context.class);
            isEnableEx = (boolean) isEnable.invoke(obj, context);
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        Log.e("thirdInvokeInit", obj.getClass().getName() + "  isEnable :" + isEnableEx);
        return isEnableEx;
    }

    /**
     * Wraps the exception's stack trace text together with the event name and hands it to the
     * crash report singleton.
     */
    private static void doCrashReport(Context context, String eventName, Throwable exception) {
        CrashLogInfoData crashInfoData = new CrashLogInfoData(eventName, AssetsUtil.getStackTrace(exception),null);
        CmgeAnalytics.getInstance().doCrashReport(context, crashInfoData);
    }

    /**
     * Pushes IDs to up to four plugins chosen by exact class name (INITPOINT indices 0, 2, 4 and
     * 8). The first two get the local UUID and the other two the OAID from SDKInfoCache. A missing
     * setter throws out of the loop, and initAdid then skips storing the advertising ID.
     */
    private static void setGoogleAndAFDeviceId(Context context) throws Exception {
        String deviceId = SDKInfoCache.getInstance().getLocalUUID(context);
        // An empty local UUID is replaced by a fixed constant, so each setter receives a non-empty
        // string.
        if (TextUtils.isEmpty(deviceId)){
            deviceId = "00000000-0000-0000-0000-000000000000";
        }

        for (Object obj :objects) {
            Log.e("egmc", obj.getClass().getName());
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[0])) {
                Method setAppsFlyerUserId = obj.getClass().getMethod("setAppsFlyerUserId", Context.class, String.class);
                setAppsFlyerUserId.invoke(obj, context, deviceId);
            }
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[2])) {
                Method setFirebaseUserId = obj.getClass().getMethod("setFirebaseUserId", Context.class, String.class);
                setFirebaseUserId.invoke(obj, context, deviceId);
            }

            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                Method setOaid = obj.getClass().getMethod("setBaiduocpcOaid", String.class);
                setOaid.invoke(obj, SDKInfoCache.getInstance().getOaid(context));
            }

            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[8])) {
                Method setOaid = obj.getClass().getMethod("setKuaishouOaid",Context.class,String.class);
                setOaid.invoke(obj,context,SDKInfoCache.getInstance().getOaid(context));
            }

        }
    }

    /**
     * Returns null when no value was ever stored under this key in the ADID preferences file.
     */
    public static String getGoogleAppInstanceId(Context context){
        return context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(GOOGLEAPPINSTANCEID,null);
    }

    /**
     * Returns the value the initAdid task wrote, or null before that task has finished.
     */
    public static String getGoogleADID(Context context){
        return context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(ADID,null);
    }
    /**
     * 由于所有渠道都在使用device_id，而三方都在使用local_UUID，因此这里获取的ID将统一修改为local_UUID，
     * 以确保device_id和local_UUID内容一致，此方法已废弃
     */
    @Deprecated
    public static String getDeviceId(final Context context){
        final String[] deviceId = new String[1];
        // Returns the value stored under DEVICEID in the ADID preferences file, or null when none
        // is stored.
        deviceId[0] = context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(DEVICEID,null);
        if(deviceId[0] == null){
            new Thread(){
                @Override
                public void run() {
                    context.getSharedPreferences(ADID, Context.MODE_PRIVATE).edit().putString(DEVICEID,deviceId[0]).apply();
                }
            }.start();
        }
        return deviceId[0];
    }

    /**
     * Returns null when nothing is stored under the AFID key.
     */
    public static String getAFId(Context context){
        return context.getSharedPreferences(ADID, Context.MODE_PRIVATE).getString(AFID,null);
    }

    /**
     * Builds POINTCACHE once from the values of every field declared on ActionEvent, then matches
     * actionName against it ignoring case. If the class declares no fields, the list stays empty
     * and is rebuilt on every call.
     */
    private static boolean getConfigActionName(String actionName) {
        Class clz;
        Field[] fieldTag;
        String tag;
        if (POINTCACHE != null && POINTCACHE.size() != 0) {
            for(String oa: POINTCACHE) {
                if (actionName.equalsIgnoreCase(oa)) {
                    return true;
                }
            }
        } else {
            try {
                clz = Class.forName(ActionEvent.class.getName());
                fieldTag = clz.getDeclaredFields();//获取字段
                POINTCACHE = new ArrayList<String>();
                if (fieldTag.length != 0) {
                    for(Field field: fieldTag) {
                        // field.get receives the Class object as its target, which is ignored for
                        // a static field. An IllegalAccessException ends the loop, and the list
                        // keeps only the values read before it.
                        tag = String.valueOf(field.get(clz));
                        POINTCACHE.add(tag);
                    }
                } else {
                    Log.e(TAG, "  fieldTag  is  null");
                }
            } catch (ClassNotFoundException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }

            if (POINTCACHE != null && POINTCACHE.size() != 0) {
                for(String oa: POINTCACHE) {
                    if (actionName.equalsIgnoreCase(oa)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * 供主工程获取配置文件
     *
     * @param context
     * @return
     */
    public static HashMap<String, String> getPublicData(Context context) {
        // Returns an empty map before any init path has set a proxy. idfa and idfv are always
        // empty strings, os_version is "Android_" plus the release string (for example
        // "Android_13"), and the three preference-backed IDs are null when never stored.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (currentPointDataProxy == null) {
            Log.e("egmc", "PointDataProxy unsupport : plase init sdk first");
            return hashMap;
        }
        hashMap.put("session_id", currentPointDataProxy.getSessionId(context));
        hashMap.put("channel_sort_id", currentPointDataProxy.getChannelSortId(context));
        hashMap.put("package_name", context.getPackageName());
        hashMap.put("subpackage_id", currentPointDataProxy.getSubpackageId(context));
        hashMap.put("idfa", "");
        hashMap.put("idfv", "");
        hashMap.put("imei", currentPointDataProxy.getCurrentImei(context));
        hashMap.put("oaid", currentPointDataProxy.getOaid(context));
        hashMap.put("android_id", currentPointDataProxy.getAndroidId(context));
        hashMap.put("imsi", currentPointDataProxy.getIMSI(context));
        hashMap.put("uuid", currentPointDataProxy.getLocalUUID(context));
        hashMap.put("account_id", currentPointDataProxy.getAccountId(context));
        hashMap.put("user_agent", currentPointDataProxy.getWebViewUA(context));
        hashMap.put("os_version", "Android_" + Build.VERSION.RELEASE);
        hashMap.put("device_model", currentPointDataProxy.getPhoneMod(context));
        hashMap.put("appsflyer_id",getAFId(context));
        hashMap.put("adid",getGoogleADID(context));
        hashMap.put("appInstanceId",getGoogleAppInstanceId(context));
        hashMap.put("channel_account_id",currentPointDataProxy.getChannelAccountId(context));
        return hashMap;
    }

    /**
     * 供主工程获取渠道ID
     *
     * @param context
     * @return
     */
    public static String getChannelID(Context context) {
        // Reads from InitUtils directly, so it works before init and ignores any custom proxy.
        return InitUtils.getChannelId(context);
    }

    /**
     * 供主工程获取分区ID
     *
     * @param context
     * @return
     */
    public static String getChannelSortId(Context context) {
        // Like getChannelID, this bypasses the proxy and works before init.
        return InitUtils.getChannelSortId(context);
    }

    /**
     * 供主工程获取本地UUID
     *
     * @param context
     * @return
     */
    public static String getLocalUUID(Context context) {
        // Goes straight to Installation.id, the same source the default proxy uses for
        // getLocalUUID.
        return Installation.id(context);
    }

    /**
     * 供主工程获取会话ID
     *
     * @param context
     * @return
     */
    public static String getSessionId(Context context) {
        // Bypasses the proxy, so a custom proxy's session ID is not used here.
        return InitUtils.getSessionId(context);
    }

    /**
     * getMethod looks for a parameter declared exactly as Object, so a plugin method with a
     * narrower parameter type is not found and only a log line results. Nothing happens when the
     * INITPOINT[9] plugin is absent.
     */
    public static void setAliyunTokenProxy(AliyunSLSTokenProxy aliyunTokenProxy) {
        Object obj = getAliyunSLSObject();
        Log.i("Point", "setAliyunTokenProxy obj = " + obj);
        if (obj != null) {
            try {
                Method setAliyunTokenProxy = obj.getClass().getMethod("setAliyunTokenProxy", Object.class);
                setAliyunTokenProxy.invoke(obj, aliyunTokenProxy);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }

    }

    /**
     * 设置广告扩展ID
     * @param filedJson
     */
    public static void setAdExtendId (String filedJson) {
        SDKInfoCache.setAdExtendId(filedJson);
    }

    /**
     * Reads through the static mContext, so init must have run first. Returns a JSON object with
     * account, serverId and roleId, or null only when JSONException is thrown.
     */
    public static String getGameCommonData(){
        String account = SDKInfoCache.getInstance().getValueByCache(mContext, "account_num");
        String serverId = SDKInfoCache.getInstance().getValueByCache(mContext, "server_id");
        String roleId = SDKInfoCache.getInstance().getValueByCache(mContext, "role_id");
        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("serverId", serverId);
            object.put("roleId", roleId);
        } catch (JSONException e) {
            return null;
        }

        return object.toString();
    }

    public static void calibrateTime(long timeStamp) {
        ThinkingAnalytics.getInstance().calibrateTime(timeStamp);
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public static void setEventCallback(CustomizeEventProxy customizeEventProxy){
        mCustomizeEventProxy = customizeEventProxy;
    }

    public static void initHardwareInfo(Activity activity) {
        // For the two listed game IDs, hardware info collection is skipped. Other games start it
        // with a listener that ignores the results.
        if ("131".equals(AssetsUtil.getGameId(activity)) || "180".equals(AssetsUtil.getGameId(activity))) {
            android.util.Log.i("egmc", "skip initHardwareInfo");
        } else {
            HardwareInfoTools.initHardwareInfo(activity, new HardwareInfoTools.HardwareInfoListener() {
                @Override
                public void onHardwareInfoGet(String cpu, String gpu, String screen) {

                }
            });
        }
    }

    /**
     * Same cached scan as the other lookups, matching against INITPOINT[7].
     */
    private static Object getTTSDKAnalyticsObj() {
        Object obj;
        if (TTSDKAnalyticsObj == null) {
            for (int i = 0; i < objects.size(); i++) {
                obj = objects.get(i);
                Log.i("egmc", "reportCustomLog =  " + obj.getClass().getName());
                if (INITPOINT[7].contains(obj.getClass().getName())) {
                    TTSDKAnalyticsObj = obj;
                }
            }
        }
        return TTSDKAnalyticsObj;
    }

    /**
     * 查询回传附加字段
     */
    public static String getAttributionExFromApk(Context context) {
        // If the INITPOINT[7] plugin is absent, the null obj makes getMethod throw a
        // NullPointerException, which the last catch logs, and "" is returned. A plugin that
        // returns null makes this method return null.
        Object obj = getTTSDKAnalyticsObj();
        String attributionExFromApk = "";
        try {
            Method method = obj.getClass().getMethod("getAttributionExFromApk",Context.class);
            attributionExFromApk = (String) method.invoke(obj, context);
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        Log.i("egmc", "getAttributionExFromApk attributionExFromApk = " + attributionExFromApk);
        return attributionExFromApk;
    }
}
