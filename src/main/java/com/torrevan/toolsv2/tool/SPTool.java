/*
 * Stores announcement and face-photo settings as JSON text in one private SharedPreferences file
 * and reads them back. The "notice" and "facePhoto" entries each hold one JSON object whose flags
 * and page url are read through getJsonObject, which falls back to an empty object. List entries
 * hold a JSON array of strings, written by putStringList and read by getStringList.
 * updatePerOneDayList and findTodayRecordWithId work on such lists of JSON records keyed by "id"
 * and "timestamp". The class also looks up the app version and checks a query flag on a url.
 */
package com.torrevan.toolsv2.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 相关工具
 */
public class SPTool {

    /**
     * Every method uses this one file name, so all keys share a single namespace.
     */
    private static final String SP_ANNOUNCEMENT = "sp_announcement";

    /**
     * 刷脸照
     * key - 登录前是否展示
     */
    public static final String FACE_PHOTO_BEFORE_LOGIN = "showBeforeLogin";

    /**
     * 刷脸照
     * key - 登录后是否展示
     */
    public static final String FACE_PHOTO_AFTER_LOGIN = "showAfterLogin";

    /**
     * 公告
     * key - 登录前是否展示
     */
    public static final String NOTICE_SWITCH_BEFORE_LOGIN = "showBeforeLogin";

    /**
     * 公告
     * key - 登录后是否展示
     */
    public static final String NOTICE_SWITCH_AFTER_LOGIN = "showAfterLogin";

    /**
     * 刷脸照
     * key - 是否只显示一次
     */
    public static final String FACE_PHOTO_ONLY_ONE = "facePhotoOnlyOne";

    /**
     * 刷脸照
     * key - 是否只每天显示一次
     */
    public static final String FACE_PHOTO_ONLY_ONE_PER_DAY = "facePhotoOnlyOnePerDay";

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public static void putValue(Context context, String key, String value) {
        SharedPreferences.Editor spBuilder = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE).edit();
        spBuilder.putString(key, value);
        spBuilder.apply();
    }

    public static void cleanFacePhotoAndNoticeConfig(Context context) {
        SharedPreferences.Editor spBuilder = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE).edit();
        // When applying, the editor performs clear() before the puts whatever the call order. The
        // file therefore ends with only "notice" and "facePhoto" set to "{}", and the getters then
        // return 0.
        spBuilder.putString("notice", "{}");
        spBuilder.putString("facePhoto", "{}");
        spBuilder.clear();
        spBuilder.apply();
    }

    /**
     * 获取公告登录前展示状态
     */
    public static int getNoticeSwitchBeforeLogin(Context context) {
        // If "notice" is missing or not valid JSON, the object is empty and optInt returns 0. A
        // stored "1" or 1 both give 1.
        return getJsonObject(context, "notice").optInt(NOTICE_SWITCH_BEFORE_LOGIN);
    }

    /**
     * 获取公告登录后展示状态
     */
    public static int getNoticeSwitchAfterLogin(Context context) {
        return getJsonObject(context, "notice").optInt(NOTICE_SWITCH_AFTER_LOGIN);
    }

    /**
     * 获取刷脸照登录前展示状态
     */
    public static int getFacePhotoSwitchBeforeLogin(Context context) {
        return getJsonObject(context, "facePhoto").optInt(FACE_PHOTO_BEFORE_LOGIN);
    }

    /**
     * 获取刷脸照登录后展示状态
     */
    public static int getFacePhotoSwitchAfterLogin(Context context) {
        return getJsonObject(context, "facePhoto").optInt(FACE_PHOTO_AFTER_LOGIN);
    }

    public static String getPageUrl(Context context) {
        // An absent pageUrl yields an empty string rather than null.
        return getJsonObject(context, "notice").optString("pageUrl");
    }

    public static boolean getOutsideState(String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        String value = uri.isOpaque() ? null : uri.getQueryParameter("outside");
        // Only the exact value "1" counts. An absent parameter, or an opaque link (mailto:, tel:)
        // that has no query, gives null and so false.
        return "1".equals(value);
    }

    public static JSONObject getJsonObject(Context context, String key) {
        JSONObject jsonObject = new JSONObject();
        // A missing key, or text that is not a JSON object, makes the parse below throw. The
        // exception is logged and the empty object built above is returned, so callers never get
        // null.
        String jsonStr = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE).getString(key, "");
        LogTool.d("getJsonObject: " + jsonStr);
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            LogTool.e(e.getMessage());
            Log.i("EDF", "jsonStr: " + jsonStr, e);
        }
        LogTool.d("jsonObject: " + jsonObject);
        return jsonObject;
    }

    /**
     * 兼容不同版本的方式获取版本号
     *
     * @param context 上下文环境
     * @return 应用版本号，获取失败时为 -1
     */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from P on and also carries versionCodeMajor in its upper
            // 32 bits. Older devices only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            } else {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 添加到当前key对应的数组
     */
    public static void updateList(Context context, String key, String value) {
        List<String> list = getStringList(context, key);
        // There is no duplicate check, so the same value added twice is stored twice, in the order
        // added.
        list.add(value);
        Log.i("EDF", "updataList: " + list);
        putStringList(context, key, list);
    }

    /**
     * 存入前移除列表中与 value 的 id 相同的数据，同一 id 只保留最新传入的一条
     */
    public static void updatePerOneDayList(Context context, String key, String value) {
        // Invalid input is logged and ignored, and the stored list stays unchanged.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            Log.w("EDF UpdateListUtils", "Invalid arguments: context=" + context + ", key=" + key + ", value=" + value);
            return;
        }

        List<String> list = getStringList(context, key);
        if (list == null) {
            list = new ArrayList<>();
        }

        // 获取value的ID
        String targetId = getIdFromJson(value);
        // getIdFromJson returns null only for text that is not a JSON object. A valid object
        // without "id" gives "" and goes on, so it then replaces other entries that also lack an
        // id.
        if (targetId == null) {
            Log.w("UpdateListUtils", "Failed to parse id from value: " + value);
            return;
        }

        // 移除同id数据
        list.removeIf(item -> {
            String currentId = getIdFromJson(item);
            return targetId.equals(currentId);
        });

        // 添加新数据
        list.add(value);

        Log.i("UpdateListUtils", "Updated list: " + list);
        putStringList(context, key, list);
    }

    /**
     * 增加只每天显示一次数据时，解析数据id用
     *
     * @param jsonString 待解析的数据
     * @return 数据的 id，为空或解析失败时为 null
     */
    private static String getIdFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return null;

        try {
            JSONObject json = new JSONObject(jsonString);
            return json.optString("id");
        } catch (JSONException e) {
            Log.e("UpdateListUtils", "Failed to parse JSON: " + jsonString, e);
            return null;
        }
    }

    /**
     * 存储一个字符串List到SharedPreferences
     */
    public static void putStringList(Context context, String key, List<String> list) {
        // Each string becomes one array element, so an element that is itself JSON is stored
        // escaped as a string, and getStringList reads it back unchanged.
        SharedPreferences.Editor spBuilder = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE).edit();
        JSONArray jsonArray = new JSONArray();
        for (String str : list) {
            jsonArray.put(str);
        }
        spBuilder.putString(key, jsonArray.toString());
        spBuilder.apply();
    }

    /**
     * 获取一个字符串List从SharedPreferences
     */
    public static List<String> getStringList(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        // A missing key defaults to an empty array. Text that is not a JSON array is printed as an
        // error and gives an empty list; the result is never null.
        String jsonString = prefs.getString(key, "[]");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 判断给定时间戳是否为今天
     */
    public static boolean isToday(long timestamp) {
        // Both calendars use the device's default time zone, so "today" means the local date.
        // Comparing year, month and day together stops the same day in another month or year from
        // matching.
        Calendar recordCal = Calendar.getInstance();
        recordCal.setTimeInMillis(timestamp);

        Calendar today = Calendar.getInstance();
        return recordCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && recordCal.get(Calendar.MONTH) == today.get(Calendar.MONTH) && recordCal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 查找 id 相同且时间戳为今天的记录
     */
    public static JSONObject findTodayRecordWithId(List<String> stringList, String targetId) {
        if (stringList == null || targetId == null) {
            return null;
        }
        for (String jsonString : stringList) {
            try {
                JSONObject json = new JSONObject(jsonString);
                // A missing timestamp reads as 0 and so is never today. Entries that fail to parse
                // are skipped, and the first match in list order is returned.
                if (json.optString("id").equals(targetId) && isToday(json.optLong("timestamp"))) {
                    return json;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
