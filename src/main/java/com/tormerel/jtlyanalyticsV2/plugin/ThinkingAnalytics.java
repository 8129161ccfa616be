/*
 * Connects the ThinkingData SDK to the analytics plugin framework through one lazily created
 * instance. init reads the app id and server URL from config, starts TDAnalytics and sets the
 * static init flag; every tracking path checks that flag and otherwise only logs and drops the
 * event. Event calls merge a base JSON of cached SDK fields, built by ThinkingData, with per-event
 * data, add derived fields for some event names and track the result. Some event names also log
 * the SDK user in or out and clear cached account or role fields in SDKInfoCache.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.TDFirstEvent;

import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.hardware.HardwareInfoTools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalytics extends AbsAnalytics{
    /**
     * Config key that getCurrentConfigParamsEnable passes to getConfigParamsEnable to decide
     * whether this plugin is on.
     */
    private static final String THINKINGANALYTICS = "THINKINGANALYTICS_ENABLE_CONFIG";
    /**
     * TGA 的 应用id
     */
    private static String THINKING_DEV_APPID;
    private static final String THINGKING_PARAMS = "TA_APP_ID";
    /**
     * TGA 的上報服務器的 URL
     */
    public static String THINKING_SERVER_URL;
    private static final String THINGKING_SERVER_URL = "TA_SERVER_URL";
    /**
     * Cached result of the enable check: 0 means not read yet, 1 means on, 2 means off. Setting it
     * back to 0 through setParamsEnableStyle makes the next check read the config again.
     */
    private int paramsEnableStyle = 0;
    private ThinkingAnalytics() {
    }


    @Override
    public String getAnalyticsPluginName() {
        return "ThinkingAnalytics";
    }


    @Override
    protected String getSimpleName() {
        return "ThinkingAnalytics";
    }

    /**
     * Set to true only at the end of a successful init and never reset here. The track paths and
     * calibrateTime return early while it is false; the enter_game login call runs before that
     * check.
     */
    public static boolean init = false;

    /**
     * 判斷当前plugin是否使用
     *
     * @param context
     * @return
     */
    @Override
    public boolean isTurnedOn(Context context) {
        return getCurrentConfigParamsEnable(context);
    }

    @Override
    public boolean isSupport() {
        // isSupport is true only when AssetsUtil.getClass returns a non-null class for this SDK
        // class name.
        Class cls = AssetsUtil.getClass("cn.thinkingdata.analytics.ThinkingAnalyticsSDK");
        return cls != null;
    }

    protected boolean getCurrentConfigParamsEnable(Context context) {
        // The config lookup runs only on the first call; later calls reuse the stored 1 or 2.
        if (paramsEnableStyle == 0) {
            paramsEnableStyle = getConfigParamsEnable(context, THINKINGANALYTICS) ? 1 : 2;
        }
        return paramsEnableStyle == 1;
    }

    /**
     * Reads both values into the static fields and returns true when either is empty, so true
     * means init must stop; for example, an app id with no server URL returns true.
     */
    private boolean getParams(Context context) {
        THINKING_DEV_APPID = getParams(context, THINGKING_PARAMS);
        THINKING_SERVER_URL = getParams(context, THINGKING_SERVER_URL);
        return TextUtils.isEmpty(THINKING_DEV_APPID) || TextUtils.isEmpty(THINKING_SERVER_URL);
    }

    public static ThinkingAnalytics getInstance() {
        return ThinkInstance.INTSANCE;
    }

    @Override
    public void init(Context mContext) {
        if (!isEnable(mContext)) {
            Log.i("egmc", "isEnable(context)：false = ThinkingData is not enable ");
            return;
        }
        // A true result means a value is missing, so the SDK is left uninitialised and init stays
        // false.
        if (getParams(mContext)) {
            return;
        }
        mContext.getPackageName();

        // init is set only after TDAnalytics.init and enableAutoTrack return, so an exception from
        // either leaves it false.
        TDConfig config = TDConfig.getInstance(mContext, THINKING_DEV_APPID, THINKING_SERVER_URL);
        TDAnalytics.init(config);
        // 63：开启全部自动采集事件类型
        TDAnalytics.enableAutoTrack(63);
        init = true;
    }

    @Override
    public void doCustomizeEvent(Context mContext, String eventId, HashMap<String, Object> mEventData) {

        // The name is matched ignoring case, so "Activate" also takes the first-event path with
        // the locally stored UUID as the check id; every other name is tracked as a normal event.
        if (eventId.equalsIgnoreCase("activate")) {
            String planCheckId = SDKInfoCache.getInstance().getLocalUUID(mContext);

            doCustomizeEvent(mContext, eventId, true, planCheckId, mEventData);
        } else {
            doCustomizeEvent(mContext, eventId, false, null, mEventData);
        }
    }

    public void doCustomizeEventByStr(Context mContext, String eventId, String eventDataStr) {
        // Same split as the map version, for event data given as a JSON string.
        if (eventId.equalsIgnoreCase("activate")) {
            String planCheckId = SDKInfoCache.getInstance().getLocalUUID(mContext);

            doCustomizeEventByStr(mContext, eventId, true, planCheckId, eventDataStr);
        } else {
            doCustomizeEventByStr(mContext, eventId, false, null, eventDataStr);
        }
    }

    /**
     * Steps run in this order: copy the map, add fields chosen by event name, merge them over the
     * common JSON, track, then apply the cache changes for role switch and account logout.
     * isEnable is checked before any change, init only after the JSON is built.
     */
    public void doCustomizeEvent(Context mContext, String eventId, boolean isFristEvent, String planCheckId, HashMap<String, Object> hashMap) {
        // Works on a copy so fields added below, such as retained_day or hardware info, never
        // appear in the caller's map.
        HashMap<String, Object> mEventData = new HashMap<>(hashMap);
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent eventName = " + eventId + " hashMap = " + mEventData);
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent" + !isEnable(mContext));
        if (!isEnable(mContext)) {
            com.tormerel.jtlyanalyticsV2.utils.Log.i("egmc", "isEnable(context)：false = ThinkingData is not enable ");
            return;
        }
        if ("enter_game".equals(eventId)) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK login");
            // Sets the SDK account id to the cached role_id before the enter_game event is
            // tracked, so the event is attributed to that role.
            TDAnalytics.login(SDKInfoCache.getInstance().getValueByCache(mContext, "role_id"));
        } else if ("sdk_login".equals(eventId) || "sdk_register".equals(eventId)) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK sdk_login");
            // Clears cached account fields before getDataJson reads the cache, so a login or
            // register event carries no account_id, account_num, channel_account_id or phone from
            // an earlier session.
            resetLoginData();
            addHardwareInfo(mEventData);
        } else if ("open_game".equals(eventId)) {
            // The first open stores today's local midnight; later opens keep that value, so
            // retained_day counts from the first open.
            if (0 == getActiveTimestamp(mContext)) {
                setActiveTimestamp(mContext);
            }
            long timestamp = getActiveTimestamp(mContext);
            // If the stored value still reads 0, the default of getActiveTimestamp, the event is
            // not tracked at all.
            if (timestamp == 0) {
                return;
            }
            // Truncates now to local midnight the same way setActiveTimestamp does, so both ends
            // of the difference below are midnights.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long today = calendar.getTimeInMillis();

            // Whole days from the first-open midnight to today's midnight, rounded, as a day with a
            // daylight-saving switch is an hour short or long. Example: 3 × 86,400,000 ms between
            // the two gives retained_day 3, and the first day gives 0.
            long day = Math.round((today - timestamp) / (double) DateUtils.DAY_IN_MILLIS);
            mEventData.put("retained_day", (int) day);

        } else if ("sdk_initiated_checkout".equals(eventId) || "sdk_initiated_success".equals(eventId)) {
            // Replaces charging_money with handleMoney's result, e.g. 1999 becomes 19.99; when the
            // caller sent no charging_money, 0.0 is still added.
            double chargingMoney = handleMoney(mEventData);
            mEventData.put("charging_money", chargingMoney);
        } else if ("sdk_activate".equals(eventId)) {
            addHardwareInfo(mEventData);
        }
        // The base JSON holds the cached common fields; event fields are put afterwards, so an
        // event key with the same name replaces the cached value.
        JSONObject dataJSON = getDataJson();
        // The try wraps the whole loop, so a JSONException from one put, such as a NaN or infinite
        // double, skips the remaining keys while the event is still tracked with what was added.
        try {
            Set<String> set = mEventData.keySet();
            for (String key : set) {
                Object obj = mEventData.get(key);
                dataJSON.put(key, obj);
            }
        } catch (JSONException e2) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "e.printStackTrace ", e2);
        }

        if (DebugHelper.getInstance().isDebugOn()) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData = " + dataJSON.toString());
        }

        // Without a successful init, the built properties are only logged; the event and the
        // role-switch and logout cache clearing below are skipped.
        if (init == false) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }

        // First events go through TDFirstEvent; the check id is attached only when it is
        // non-empty.
        if (isFristEvent) {
            TDFirstEvent event = new TDFirstEvent(eventId, dataJSON);
            if (!TextUtils.isEmpty(planCheckId)) {
                event.setFirstCheckId(planCheckId);
            }
            TDAnalytics.track(event);
        } else {
            TDAnalytics.track(eventId, dataJSON);
        }

        // These run after tracking, so the switch_roles event itself still carries the old server
        // and role fields, while later events go out without them.
        if ("switch_roles".equals(eventId)) {
            //切换角色需要登出，调用此接口
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK switch_roles");
            TDAnalytics.logout();
            clearCacheRoleData();
        } else if ("sdk_account_logout".equals(eventId)) {
            // An account logout clears both account and role keys, but unlike switch_roles does
            // not call TDAnalytics.logout.
            clearCacheWhenSwitchRole();
        }
    }

    /**
     * String variant: ThinkingData.buildJson parses the data and adds the common fields, and none
     * of the event-name handling of the map variant runs, including the post-track logout and
     * cache clearing.
     */
    public void doCustomizeEventByStr(Context mContext, String eventId, boolean isFristEvent, String planCheckId, String eventDataStr) {
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent eventName = " + eventId + " eventData = " + eventDataStr);
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent" + !isEnable(mContext));
        if (!isEnable(mContext)) {
            com.tormerel.jtlyanalyticsV2.utils.Log.i("egmc", "isEnable(context)：false = ThinkingData is not enable ");
            return;
        }

        try {
            // Cached common fields are written over same-named keys in the string. If the string
            // cannot be parsed, buildJson returns null; with debug logging on, toString then
            // throws and the catch below logs it.
            JSONObject dataJSON = ThinkingData.buildJson(eventDataStr);

            if (DebugHelper.getInstance().isDebugOn()) {
                com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData = " + dataJSON.toString());
            }

            if (init == false) {
                com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
                return;
            }

            if (isFristEvent) {
                TDFirstEvent event = new TDFirstEvent(eventId, dataJSON);
                if (!TextUtils.isEmpty(planCheckId)) {
                    event.setFirstCheckId(planCheckId);
                }
                TDAnalytics.track(event);
            } else {
                TDAnalytics.track(eventId, dataJSON);
            }
        } catch (Exception e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "", e);
        }

    }

    /**
     * Logs, checks init, tracks as a first or normal event, then applies the switch_roles and
     * sdk_account_logout cache changes, the same tail as the map-based doCustomizeEvent.
     */
    private void callTrack(String eventId, JSONObject dataJSON, boolean isFristEvent, String planCheckId) {
        if (DebugHelper.getInstance().isDebugOn()) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData = " + dataJSON.toString());
        }

        if (init == false) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }

        if (isFristEvent) {
            TDFirstEvent event = new TDFirstEvent(eventId, dataJSON);
            if (!TextUtils.isEmpty(planCheckId)) {
                event.setFirstCheckId(planCheckId);
            }
            TDAnalytics.track(event);
        } else {
            TDAnalytics.track(eventId, dataJSON);
        }

        if ("switch_roles".equals(eventId)) {
            //切换角色需要登出，调用此接口
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK switch_roles");
            TDAnalytics.logout();
            clearCacheRoleData();
        } else if ("sdk_account_logout".equals(eventId)) {
            clearCacheWhenSwitchRole();
        }
    }

    @Override
    public void doPointRole(Context mContext, String mPoint, HashMap<String, Object> mEventData) {

    }

    @Override
    public void loginPoint(Context mContext, String mPoint) {

    }

    @Override
    public void registPoint(Context mContext, String mPoint) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void payPoint(Context mContext, HashMap<String, Object> mEventData) {

    }

    @Override
    public void preOrder(Context mContext, HashMap<String, Object> mEventData) {

    }

    /**
     * Writes "0" for any of cpu, gpu or screen that is missing or empty; a null map from
     * HardwareInfoTools leaves the event data unchanged.
     */
    private void addHardwareInfo(HashMap<String, Object> mEventData) {
        HashMap<String, String> map = HardwareInfoTools.getHardwareInfo();
        if (null != map) {
            String cpu = map.get("cpu");
            mEventData.put("cpu_device_name", TextUtils.isEmpty(cpu) ? "0" : cpu);
            String gpu = map.get("gpu");
            mEventData.put("gpu_device_name", TextUtils.isEmpty(gpu) ? "0" : gpu);
            String screen = map.get("screen");
            mEventData.put("screen_resolution", TextUtils.isEmpty(screen) ? "0" : screen);
        }
    }

    /**
     * JSON counterpart of addHardwareInfo that changes and returns the same object; a
     * JSONException stops at the failing put and is only logged.
     */
    private JSONObject addHardwareInfoJSON(JSONObject mEventData) {
        HashMap<String, String> map = HardwareInfoTools.getHardwareInfo();
        if (null != map) {
            try {
                String cpu = map.get("cpu");
                mEventData.put("cpu_device_name", TextUtils.isEmpty(cpu) ? "0" : cpu);
                String gpu = map.get("gpu");
                mEventData.put("gpu_device_name", TextUtils.isEmpty(gpu) ? "0" : gpu);
                String screen = map.get("screen");
                mEventData.put("screen_resolution", TextUtils.isEmpty(screen) ? "0" : screen);

            } catch (JSONException e) {
                com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "addHardwareInfoJSON error = " + e);
            }
        }
        return mEventData;
    }

    /**
     * Returns the object it was given, so calls can be chained; a failed put is logged and leaves
     * the object without that key.
     */
    private JSONObject addPropertyToJSON(JSONObject mEventData, String propertyKey, Object keyValue) {
        try {
            mEventData.put(propertyKey, keyValue);

        } catch (JSONException e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "addPropertyToJSON error = " + e);
        }
        return mEventData;
    }

    /**
     * A new ThinkingData per call, so the base JSON reflects the cache at the moment the event is
     * built.
     */
    private JSONObject getDataJson() {
        ThinkingData data = new ThinkingData();
        return data.buildJson();
    }


    /**
     * Account keys only; clearCacheWhenSwitchRole clears these plus the role keys, and
     * clearCacheRoleData only the role keys.
     */
    private void resetLoginData() {
        SDKInfoCache.getInstance().clearValue("account_id");
        SDKInfoCache.getInstance().clearValue("account_num");
        SDKInfoCache.getInstance().clearValue("channel_account_id");
        SDKInfoCache.getInstance().clearValue("phone");
    }

    private void clearCacheWhenSwitchRole() {
        SDKInfoCache.getInstance().clearValue("account_id");
        SDKInfoCache.getInstance().clearValue("account_num");
        SDKInfoCache.getInstance().clearValue("channel_account_id");
        SDKInfoCache.getInstance().clearValue("phone");
        SDKInfoCache.getInstance().clearValue("server_id");
        SDKInfoCache.getInstance().clearValue("role_id");
        SDKInfoCache.getInstance().clearValue("role_name");
    }

    private void clearCacheRoleData() {
        SDKInfoCache.getInstance().clearValue("server_id");
        SDKInfoCache.getInstance().clearValue("role_id");
        SDKInfoCache.getInstance().clearValue("role_name");
    }

    /**
     * set and setOnce get the common cached fields plus every value turned into a string with "" +
     * value, so 5 becomes "5" and null becomes "null". user_add gets only the numeric values from
     * createProperties and no common fields. Other types send nothing, and no init check is made
     * here.
     */
    public void doPropertiesEvent(Context context, PropertiesType propertiesType, HashMap<String, Object> typeHashMap) {
        if (!isEnable(context)) {
            Log.i("egmc", "isEnable(context)：false = ThinkingData is not enable ");
            return;
        }
        ThinkingData data = new ThinkingData();
        JSONObject dataJSON = data.buildJson();
        try {
            Set<String> propertiesKey = typeHashMap.keySet();
            for (String typeKey : propertiesKey) {
                Object keyValues = typeHashMap.get(typeKey);
                String keyValue = "" + keyValues;
                dataJSON.put(typeKey, keyValue);
            }
        } catch (JSONException e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "e.printStackTrace ", e);
        }

        switch (propertiesType) {
            case user_add:
                JSONObject plus = createProperties(typeHashMap);
                TDAnalytics.userAdd(plus);
                break;
            case user_set:
                TDAnalytics.userSet(dataJSON);
                break;
            case user_setOnce:
                TDAnalytics.userSetOnce(dataJSON);
                break;
            default:
                break;
        }
    }

    /**
     * 只保留数值类型的属性
     *
     * @param properties 待转换的属性
     * @return JSONObject 格式的properties
     */
    private JSONObject createProperties(HashMap<String, Object> properties) {
        // For {"level": 5, "name": "a", "gold": null} the result is {"level": 5}: null keys and
        // values are dropped without a log, non-numbers with a debug log; a null map gives an
        // empty object.
        JSONObject jsonProperties = new JSONObject();
        if (properties == null) {
            return jsonProperties;
        }

        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // Check if key-value pair is valid
            if (key != null && value != null) {
                // validate value is a Number instance or not
                if (value instanceof Number) {
                    try {
                        jsonProperties.put(key, value);
                    } catch (JSONException e) {
                        com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "JSON put error for key: " + key, e);
                    }
                } else {
                    // Log message for non-Number values
                    com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "Key [" + key + "] is not a Number, skipped.");
                }
            }
        }

        return jsonProperties;
    }

    /**
     * Stores the current day's local midnight in milliseconds under "Timestamp" in the "ADID"
     * preferences; apply updates the in-memory preferences at once, so getActiveTimestamp sees the
     * value right away.
     */
    public void setActiveTimestamp(Context mContext) {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();
        SharedPreferences sp = mContext.getSharedPreferences("ADID", Context.MODE_PRIVATE);
        sp.edit().putLong("Timestamp", today).apply();
    }

    /**
     * Returns 0 when nothing has been stored yet, which the open_game branch treats as the first
     * open.
     */
    public long getActiveTimestamp(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ADID", Context.MODE_PRIVATE);
        return sp.getLong("Timestamp", 0);
    }

    /**
     * Treats charging_money as an integer count of cents: 1999 gives 19.99. A missing key or null
     * value returns 0, while a value whose string form is not an int, such as 19.99, makes
     * parseInt throw NumberFormatException to the caller.
     */
    public double handleMoney(HashMap mEventData) {
        boolean isMoney = mEventData.containsKey("charging_money");
        if (!isMoney) {
            return 0;
        }
        Object money = mEventData.get("charging_money");

        if (money == null) {
            return 0;
        }
        double realMoney = Integer.parseInt(String.valueOf(money)) / 100.0;
        return realMoney;
    }

    /**
     * Same cents conversion as handleMoney, for a JSONObject, with the same NumberFormatException
     * for non-integer values.
     */
    public double handleMoneyJson(JSONObject mEventData) {
        boolean isMoney = mEventData.has("charging_money");
        if (!isMoney) {
            return 0;
        }
        Object money = mEventData.opt("charging_money");

        if (money == null) {
            return 0;
        }
        double realMoney = Integer.parseInt(String.valueOf(money)) / 100.0;
        return realMoney;
    }

    /**
     * Passes the timestamp to the SDK unchanged, only after a successful init; before that the
     * call is logged and ignored.
     */
    public void calibrateTime(long timeStamp) {
        if (init == false) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }
        TDAnalytics.calibrateTime(timeStamp);
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK calibrateTime to " + timeStamp);
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialisation makes that happen once, even across threads.
     */
    private static class ThinkInstance {
        static final ThinkingAnalytics INTSANCE = new ThinkingAnalytics();
    }

    /**
     * 0, 1 or 2 with the meanings given at the field.
     */
    public int getParamsEnableStyle() {
        return paramsEnableStyle;
    }

    public void setParamsEnableStyle(int paramsEnableStyle) {
        this.paramsEnableStyle = paramsEnableStyle;
    }
}
