/*
 * Builds an intent that carries the event name and the params map as JSON text, and broadcasts it.
 * setPackage limits delivery to receivers in the app's own package.
 */
package image;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 把统计事件以应用内广播通知出去：action 为 ACTION_SDK_EVENT，附带事件名和 JSON 格式的参数
 */
public class EventNotifier {
    public static final String ACTION_SDK_EVENT = "com.torrevan.action.SDK_EVENT";
    public static final String EXTRA_EVENT_NAME = "extra_event_name";
    public static final String EXTRA_EVENT_PARAMS = "extra_event_params";

    public static void notifyEvent(Context context, String eventName, HashMap<String, Object> params) {
        Intent intent = new Intent(ACTION_SDK_EVENT);
        intent.putExtra(EXTRA_EVENT_NAME, eventName);
        // The map becomes JSON text through JSONObject's map constructor, so receivers must parse
        // it back. An empty map gives {}.
        intent.putExtra(EXTRA_EVENT_PARAMS, new JSONObject(params).toString());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
