/*
 * Sends a game's analytics events to Firebase Analytics through one shared GoogleAnalytics object.
 * Firebase calls are gated by isEnable, which needs both the Firebase Analytics class and the
 * FIREBASE config flag read through GoogleConstants. doCustomizeEvent is the main entry: it checks
 * the gate once, then routes each incoming event name either to a point method or to a direct
 * logEvent call, turning the caller's parameter map into a Bundle. State shared across calls lives
 * in the SharedPreferences file "ADID": the activation-day timestamp, one flag for each retention
 * event already sent, and the last fetched app instance id.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.TimeZone;

public class GoogleAnalytics {

    /**
     * Key handed to GoogleConstants.getConfigParamsEnable to read whether Firebase reporting is
     * switched on.
     */
    private static final String FIREBASE = "FIREBASE_ENABLE_CONFIG";

    /**
     * Private so that the holder's instance is the one callers reach through getInstance().
     */
    private GoogleAnalytics() {
    }

    public boolean isSupport(){
        // Counts any non-null result from GoogleConstants.getClass for the Firebase Analytics
        // class name as support, so the check names the class by string rather than touching it.
        return GoogleConstants.getClass("com.google.firebase.analytics.FirebaseAnalytics") != null;
    }

    public  boolean isTurnedOn(Context context) {
        return GoogleConstants.getConfigParamsEnable(context,FIREBASE);
    }

    public String getAnalyticsPluginName() {
        return "GoogleAnalytics";
    }

    public static GoogleAnalytics getInstance() {
        return AnalyticsInstance.INSTANCE;
    }

    /**
     * Holder idiom: the nested class is initialized only when getInstance first reads INSTANCE,
     * and the JVM runs class initialization once, so every caller gets the same object without
     * locking.
     */
    private static class AnalyticsInstance {
        private static GoogleAnalytics INSTANCE = new GoogleAnalytics();
    }

    public boolean isEnable(Context context){
        // isSupport runs first, so when the Firebase class is absent the && stops before the
        // config flag is read.
        return isSupport()&&isTurnedOn(context);
    }
    //初始化
    public void init(Context context) {
        if (!isEnable(context)){
            Log.i("egmc","isEnable(context)：false = Firebase is not enable ");
            return;
        }

        // With the gate closed the method has already returned, leaving Firebase's collection
        // setting as it was.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    /**
     * Does not check isEnable itself; doCustomizeEvent checks it before dispatching here.
     */
    public void loginPoint(Context context, HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        //获取Google App Instance Id
        getGoogleFirebaseAppInstanceId(context);
        // The instance id call above only starts an asynchronous task, so this login event is
        // logged before that id is stored. String.valueOf turns a null lookup result into the text
        // "null" instead of dropping the key.
        bundle.putString("method", String.valueOf(GoogleConstants.getHashMapParams(params,"generic_enum")));
        bundle.putString("user_id", String.valueOf(GoogleConstants.getHashMapParams(params,"account_id")));
        FirebaseAnalytics.getInstance(context).logEvent("login",bundle);
    }
    /*
    注册
     */
    public void registPoint(Context context, HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        bundle.putString("method",String.valueOf(GoogleConstants.getHashMapParams(params,"generic_enum")));
        bundle.putString("user_id", String.valueOf(GoogleConstants.getHashMapParams(params,"account_id")));
        FirebaseAnalytics.getInstance(context).logEvent("sign_up",bundle);
    }

    public void sdkLoginPoint(Context context, HashMap<String, Object> params) {
        // Unlike loginPoint, the value goes into a map that GoogleConstants.getBundle converts, so
        // user_id is not forced to a String here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id",GoogleConstants.getHashMapParams(params,"account_id"));
        FirebaseAnalytics.getInstance(context).logEvent("sdk_login",GoogleConstants.getBundle(map));
    }

    public void createNewRolePoint(Context context, HashMap<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("role_id", GoogleConstants.getHashMapParams(params,"role_id"));
        map.put("role_name", GoogleConstants.getHashMapParams(params,"role_name"));
        map.put("server_id", GoogleConstants.getHashMapParams(params,"server_id"));
        FirebaseAnalytics.getInstance(context).logEvent("create_new_role",GoogleConstants.getBundle(map));
    }

    public void enterGamePoint(Context context, HashMap<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("role_id", GoogleConstants.getHashMapParams(params,"role_id"));
        map.put("role_name", GoogleConstants.getHashMapParams(params,"role_name"));
        map.put("server_id", GoogleConstants.getHashMapParams(params,"server_id"));
        map.put("level", GoogleConstants.getHashMapParams(params,"level"));
        map.put("vip_level", GoogleConstants.getHashMapParams(params,"vip_level"));
        map.put("power_value", GoogleConstants.getHashMapParams(params,"power_value"));
        FirebaseAnalytics.getInstance(context).logEvent("enter_game",GoogleConstants.getBundle(map));
    }

    public void preInitiatedCheckoutOrder(Context context, HashMap<String, Object> params) {
        // value comes from handleMoney, and currency, item_id and transaction_id are renamed from
        // the game's charging_money_type, product_id and channel_order_id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("value", handleMoney(params));
        map.put("currency", GoogleConstants.getHashMapParams(params,"charging_money_type"));
        map.put("item_id", GoogleConstants.getHashMapParams(params,"product_id"));
        map.put("transaction_id", GoogleConstants.getHashMapParams(params,"channel_order_id"));
        map.put("role_id", GoogleConstants.getHashMapParams(params,"role_id"));
        map.put("role_name", GoogleConstants.getHashMapParams(params,"role_name"));
        map.put("server_id", GoogleConstants.getHashMapParams(params,"server_id"));
        FirebaseAnalytics.getInstance(context).logEvent("pre_initiated_checkout",GoogleConstants.getBundle(map));
    }

    public void initiatedCheckoutOrder(Context context, HashMap<String, Object> params) {
        // Same parameters as preInitiatedCheckoutOrder with only the event name changed, so a
        // field added to one usually belongs in both.
        HashMap<String, Object> map = new HashMap<>();
        map.put("value", handleMoney(params));
        map.put("currency", GoogleConstants.getHashMapParams(params,"charging_money_type"));
        map.put("item_id", GoogleConstants.getHashMapParams(params,"product_id"));
        map.put("transaction_id", GoogleConstants.getHashMapParams(params,"channel_order_id"));
        map.put("role_id", GoogleConstants.getHashMapParams(params,"role_id"));
        map.put("role_name", GoogleConstants.getHashMapParams(params,"role_name"));
        map.put("server_id", GoogleConstants.getHashMapParams(params,"server_id"));
        FirebaseAnalytics.getInstance(context).logEvent("initiated_checkout",GoogleConstants.getBundle(map));
    }

    public void initiatedCheckoutSuccess(Context context, HashMap<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("currency", GoogleConstants.getHashMapParams(params,"charging_money_type"));
        map.put("item_id", GoogleConstants.getHashMapParams(params,"product_id"));
        map.put("transaction_id", GoogleConstants.getHashMapParams(params,"channel_order_id"));
        map.put("role_id", GoogleConstants.getHashMapParams(params,"role_id"));
        map.put("role_name", GoogleConstants.getHashMapParams(params,"role_name"));
        map.put("server_id", GoogleConstants.getHashMapParams(params,"server_id"));
        Bundle mapPurchase = GoogleConstants.getBundle(map);
        // value is added after the Bundle is built, through putDouble, so Firebase gets a double
        // however getBundle converts map values.
        mapPurchase.putDouble("value", handleMoney(params));
        FirebaseAnalytics.getInstance(context).logEvent("purchase",mapPurchase);
    }

    public  void doCustomizeEvent(Context context,String event_name,HashMap<String,Object> params) {
        // The gate is checked here once per event, so the point methods below run without their
        // own check.
        if (!isEnable(context)) {
            Log.i("egmc", "isEnable(context)：false = Firebase is not enable ");
            return;
        }
        // event_name must not be null, since a switch on a null String throws
        // NullPointerException. Names not listed fall to default and are sent unchanged with all
        // params.
        switch (event_name){
                case "sdk_register":
                    registPoint(context, params);
                    break;
                case "sdk_login":
                    loginPoint(context, params);
                    break;
                case "sdk_initiated_success":
                    initiatedCheckoutSuccess(context, params);
                    break;
                case "sdk_initiated_checkout":
                    initiatedCheckoutOrder(context, params);
                    break;
                case "create_new_role":
                    createNewRolePoint(context, params);
                    break;
                case "enter_game":
                    enterGamePoint(context, params);
                    break;
                case "pre_initiated_checkout":
                    preInitiatedCheckoutOrder(context, params);
                    break;
                case "client_delivery":
                    // product_id is cast to String, so it must be a String or absent; an absent or
                    // empty id is reported through GoogleConstants.logPrint and nothing is sent.
                    // For example product_id "gem_60" sends "buy_product_gem_60" carrying the full
                    // params Bundle.
                    String product_id_cd =  (String) params.get("product_id");
                    if (TextUtils.isEmpty(product_id_cd)){
                        GoogleConstants.logPrint("client_delivery", "product_id");
                        return;
                    }
                    FirebaseAnalytics.getInstance(context).logEvent("buy_product_"+product_id_cd,GoogleConstants.getBundle(params));
                    break;
                case "tutorial_begin":
                    FirebaseAnalytics.getInstance(context).logEvent("tutorial_begin",GoogleConstants.getBundle(params));
                    break;
                case "tutorial_completion":
                    FirebaseAnalytics.getInstance(context).logEvent("tutorial_complete",GoogleConstants.getBundle(params));
                    break;
                case "trigger_levelup":
                    // String.valueOf turns a missing level_type into the text "null", which is not
                    // empty, so it passes this check and then fails the "level" test below,
                    // sending nothing.
                    String level_type =  String.valueOf(params.get("level_type"));
                    if (TextUtils.isEmpty(level_type)){
                        GoogleConstants.logPrint("trigger_levelup", "level_type");
                        return;
                    }
                    // Only level_type "level", in any letter case, sends an event; other types end
                    // the case without logging.
                    if (level_type.equalsIgnoreCase("level")){
                        // Objects.toString keeps a missing after_level as null so the emptiness
                        // check catches it. An Integer 12 gives "achieved_level_12", while a
                        // Double 12.0 gives "achieved_level_12.0".
                        String after_level =  Objects.toString(params.get("after_level"), null);
                        if (TextUtils.isEmpty(after_level)){
                            GoogleConstants.logPrint("trigger_levelup", "after_level");
                            return;
                        }
                        FirebaseAnalytics.getInstance(context).logEvent("achieved_level_"+after_level,GoogleConstants.getBundle(params));
                    }
                    break;
                case "pass_dungeon":
                    String is_important_cd = String.valueOf(params.get("is_important"));
                    // Only dungeons with is_important equal to 1 produce a
                    // pass_dungeon_<dungeon_id> event. The game's JSON numbers arrive as Double
                    // ("1.0"); a missing value gives none.
                    if (params.get("is_important") != null && 1 == Double.parseDouble(is_important_cd)) {
                        // dungeon_id must be a String; an absent or empty one is reported and
                        // nothing is sent.
                        String dungeon_id_cd = (String) params.get("dungeon_id");
                        if (TextUtils.isEmpty(dungeon_id_cd)){
                            GoogleConstants.logPrint("pass_dungeon", "dungeon_id ");
                            return;
                        }
                        FirebaseAnalytics.getInstance(context).logEvent("pass_dungeon_"+dungeon_id_cd,GoogleConstants.getBundle(params));
                    }
                    break;
                case "open_game":
                    // On the first open_game the stored timestamp is still its default 0, so
                    // today's local midnight becomes the activation day. apply updates the
                    // in-memory preferences at once, so retain below already sees it and, with
                    // zero days elapsed, sends nothing.
                    long activeTimestamp = getActiveTimestamp(context);
                    if (0L == activeTimestamp) {
                        setActiveTimestamp(context);
                    }
                    retain(context, params);
                    break;
                default:
                    FirebaseAnalytics.getInstance(context).logEvent(event_name,GoogleConstants.getBundle(params));
        }
    }

    /**
     * Returns 0 when the lookup gives null. Otherwise the value's text must parse as an int: 999
     * or "999" gives 9.99, while "9.99" or "999.0" throws NumberFormatException to the caller.
     */
    public double handleMoney(HashMap map) {
        Object value = GoogleConstants.getHashMapParams(map, "charging_money");
        if (value==null){
            return 0D;
        }
        return Integer.parseInt(String.valueOf(value)) / 100.0D; //价格乘100后的结果
    }

    //获取Google Firebase App Instance Id

    private void getGoogleFirebaseAppInstanceId(Context context) {
        // Has its own gate because it calls Firebase directly. The id arrives later through the
        // listeners below, which write the outcome to "ADID" under GOOGLEAPPINSTANCEID.
        if (!isEnable(context)){
            Log.i("egmc","isEnable(context)：false = Firebase is not enable ");
            return;
        }
        FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                try {
                    if (task.isSuccessful()) {
                        // An empty result returns without writing, leaving any earlier stored id
                        // in place.
                        if (TextUtils.isEmpty(task.getResult())) {
                            return;
                        }
                        String appInstanceId = Objects.requireNonNull(task.getResult()).toString(); //AppInstanceId
                        Log.e("Point","  ================ Google appInstanceId "+appInstanceId);
                        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit()
                                .putString("GOOGLEAPPINSTANCEID", appInstanceId).apply();
                    }
                } catch (Exception e) {
                    Log.e("Point","  ================ Google appInstanceId FAILED");
                    // Putting null through a SharedPreferences editor removes the key, so a
                    // failure clears an earlier stored id; the failure listener below does the
                    // same.
                    context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit()
                            .putString("GOOGLEAPPINSTANCEID", null).apply();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("Point","  ================ Google appInstanceId FAILED");
                context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit()
                        .putString("GOOGLEAPPINSTANCEID", null).apply();
            }
        });
    }

    // 设置Firebase用户ID
    public void setFirebaseUserId(Context context,String user_id) {
        if (!isEnable(context)){
            Log.i("egmc","isEnable(context)：false = Firebase is not enable ");
            return;
        }
        FirebaseAnalytics.getInstance(context).setUserId(user_id);
    }

    // 记录首次激活当天零点的时间戳，用于留存统计
    public void setActiveTimestamp(Context context) {
        // Uses the device's default time zone, as retain does, so both compare midnights on the
        // same local clock. Each call overwrites the stored value; doCustomizeEvent calls it only
        // while that value is still 0.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentTime = calendar.getTimeInMillis();
        Log.i("Point", " eventName ==  setActiveTimestamp: " + currentTime);
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit()
                .putLong("Timestamp", currentTime)
                .apply();
    }

    public long getActiveTimestamp(Context context) {
        // Returns 0 when no activation day has been stored; doCustomizeEvent and retain both read
        // 0 as that case.
        return context.getSharedPreferences("ADID", Context.MODE_PRIVATE)
                .getLong("Timestamp", 0);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    //留存时上报
    public void retain(Context context,HashMap<String, Object> map) {
        String eventName = "";
        long activeTime = getActiveTimestamp(context);
        if (activeTime == 0L) {
            return;
        }
        // Today is cut to local midnight the same way setActiveTimestamp does, so opens at any
        // hour of one day give the same difference.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentTime = calendar.getTimeInMillis();
        long timeS = currentTime - activeTime;
        Log.i("Point", " eventName ==  activeTime: " + activeTime + " ,currentTime :" + currentTime + " , timeS: " + timeS);

        // Whole days between the two local midnights, rounded, as a day with a daylight-saving
        // switch is an hour short or long: for example 172800000 ms / 86400000 = 2. 1,
        // 2 and 6 map to dev_ratain_2, _3 and _7 (day 2, 3 and 7 counted from activation day as
        // day 1). Any other count, including 0 on the activation day itself, logs nothing.
        int countDays = (int) Math.round(timeS / (double) DateUtils.DAY_IN_MILLIS);
        if (countDays == 1) {
            eventName = "dev_ratain_2";
            Log.i("Point", " eventName == 1  timeS: " + timeS);
        } else if (countDays == 2) {
            eventName = "dev_ratain_3";
            Log.i("Point", " eventName == 3  timeS: " + timeS);
        } else if (countDays == 6) {
            eventName = "dev_ratain_7";
            Log.i("Point", " eventName ==7  timeS: " + timeS);
        } else {
            Log.i("Point", " eventName : dev_ratain_ , <1 times >7 ");
            return;
        }
        // Each retention event is sent at most once: its name is saved as a true flag in "ADID"
        // before logEvent runs, so later opens on that same day return here.
        if (context.getSharedPreferences("ADID", Context.MODE_PRIVATE).getBoolean(eventName, false)) {
            return;
        }
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putBoolean(eventName, true).apply();
        FirebaseAnalytics.getInstance(context).logEvent(eventName,GoogleConstants.getBundle(map));
    }

}
