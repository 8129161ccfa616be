/*
 * Builds the common property JSON attached to ThinkingData events, reading each value from
 * SDKInfoCache with the static Point.mContext. The instance buildJson starts from an empty object,
 * while the static one parses an event JSON string and writes the cached fields over it. Both go
 * through addAllKeytoJSON and addKeyToJson, which skip empty cached values except subpackage_id.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingData implements JsonParseInterface {

    @Override
    public String getDataType() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject buildJson() {
        // A JSONException from a put is logged, and the object comes back with the keys added
        // before the failure.
        JSONObject resultJson = new JSONObject();
        Context mContext = Point.mContext;

        try {
            addAllKeytoJSON(mContext, resultJson);

            return resultJson;
        } catch (JSONException e2) {
            Log.e("egmc", "e.printStackTrace " , e2);
        }

        return resultJson;
    }

    /**
     * Returns null when the string cannot be parsed, and the partly filled object if a put fails
     * after parsing. A cached value replaces a same-named key from the string only when it is
     * non-empty, except subpackage_id, which is always replaced.
     */
    public static JSONObject buildJson(String eventData) {
        JSONObject resultJson = null;
        Context mContext = Point.mContext;

        try {
            resultJson = new JSONObject(eventData);
            addAllKeytoJSON(mContext, resultJson);

            return resultJson;
        } catch (JSONException e2) {
            Log.e("egmc", "e.printStackTrace " , e2);
        }

        return resultJson;
    }

    @Override
    public String getShortName() {
        return null;
    }

    /**
     * Each key is looked up in SDKInfoCache and written under the same name as a string; keys with
     * no cached value are left out.
     */
    private static void addAllKeytoJSON(Context mContext, JSONObject resultJson) throws JSONException {
        addKeyToJson(mContext, resultJson, "session_id");
        addKeyToJson(mContext, resultJson, "channel_sort_id");
        addKeyToJson(mContext, resultJson, "package_name");
        addKeyToJson(mContext, resultJson, "subpackage_id");
        addKeyToJson(mContext, resultJson, "ad_extend_id");

        addKeyToJson(mContext, resultJson, "idfa");
        addKeyToJson(mContext, resultJson, "idfv");
        addKeyToJson(mContext, resultJson, "imei");
        addKeyToJson(mContext, resultJson, "oaid");
        addKeyToJson(mContext, resultJson, "android_id");
        addKeyToJson(mContext, resultJson, "imsi");
        addKeyToJson(mContext, resultJson, "uuid");

        addKeyToJson(mContext, resultJson, "channel_id");
        addKeyToJson(mContext, resultJson, "ad_id");
        addKeyToJson(mContext, resultJson, "app_instance_id");
        //追加generate appsflyerID
        addKeyToJson(mContext, resultJson, "appsflyer_id");

        addKeyToJson(mContext, resultJson, "sdk_server_type");
        addKeyToJson(mContext, resultJson, "sdk_package_type");
        addKeyToJson(mContext, resultJson, "sdk_ui_type");
        addKeyToJson(mContext, resultJson, "sdk_version");
        addKeyToJson(mContext, resultJson, "sdk_build");
        addKeyToJson(mContext, resultJson, "app_version");
        addKeyToJson(mContext, resultJson, "app_build");
        addKeyToJson(mContext, resultJson, "os_version");
        addKeyToJson(mContext, resultJson, "app_version");
        addKeyToJson(mContext, resultJson, "platform_type");
        addKeyToJson(mContext, resultJson, "device_model");
        addKeyToJson(mContext, resultJson, "user_agent");

        addKeyToJson(mContext, resultJson, "account_id");
        addKeyToJson(mContext, resultJson, "account_num");
        addKeyToJson(mContext, resultJson, "channel_account_id");
        addKeyToJson(mContext, resultJson, "phone");

        addKeyToJson(mContext, resultJson, "server_id");
        addKeyToJson(mContext, resultJson, "server_name");
        addKeyToJson(mContext, resultJson, "role_id");
        addKeyToJson(mContext, resultJson, "role_name");

        addKeyToJson(mContext, resultJson, "is_simulator");

        addKeyToJson(mContext, resultJson, "sdk_analysis_version");
        addKeyToJson(mContext, resultJson, "sdk_analysis_build");
    }

    /**
     * For subpackage_id the second put always runs, sending null as "", so that key is on every
     * event; other keys with an empty or null value are skipped.
     */
    private static void addKeyToJson(Context mContext, JSONObject resultJson, String key) throws JSONException {
        String keyValue = SDKInfoCache.getInstance().getValueByCache(mContext, key);
        if (!TextUtils.isEmpty(keyValue)) {
            resultJson.put(key, keyValue);
        }
        // subpackage_id 即使为空也要上报
        if ("subpackage_id".equals(key)) {
            resultJson.put(key, keyValue == null ? "" : keyValue);
        }
    }
}
