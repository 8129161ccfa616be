// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.d.a.c): the reporter's remote
// settings. b() refreshes them from the app's IConfigRefreshAction (a JSON object of string values)
// and tells the config listeners.
package com.efs.sdk.base.core.d.a;

import com.efs.sdk.base.IConfigRefreshAction;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.listener.IWPKConfigListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class c {
    private static final c INSTANCE = new c();
    private final Map<String, String> config = new ConcurrentHashMap<>();
    public final d d_2 = new d();
    public final List<IWPKConfigListener> e_2 = new CopyOnWriteArrayList<>();
    public volatile IConfigRefreshAction b_3;

    public static c a() {
        return INSTANCE;
    }

    /** Without a refresh action, or when it gives no valid JSON, the settings stay as they are. */
    public void b() {
        IConfigRefreshAction action = b_3;
        if (action == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(action.refresh());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                config.put(key, json.optString(key));
            }
        } catch (Exception e) {
            Log.e("WPK.Config", "refresh failed", e);
            return;
        }
        Map<String, String> current = c();
        for (IWPKConfigListener listener : e_2) {
            listener.onChange(current);
        }
    }

    public String a(String key, String defaultValue) {
        String value = config.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> c() {
        return new HashMap<>(config);
    }
}
