/*
 * Holds one shared Gson behind a lazily created singleton, converting JSON text into a
 * string-keyed map and a string-to-string map back into JSON text.
 */
package com.solsavel.dpws.dny.gp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class JsonUtils {
    private Gson gson;

    /**
     * 单例模式
     */
    private volatile static JsonUtils singleton;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static JsonUtils getSingleton() {
        if (singleton == null) {
            synchronized (JsonUtils.class) {
                if (singleton == null) {
                    singleton = new JsonUtils();
                }
            }
        }
        return singleton;
    }

    private JsonUtils() {
        gson = new Gson();
    }

    public HashMap<String, Object> getHashMap(String value) {
        // The TypeToken keeps the generic map type, so Gson builds a HashMap; because values are
        // typed Object, JSON numbers come back as Double.
        return gson.fromJson(value, new TypeToken<HashMap<String, Object>>(){}.getType());
    }

    public String getString(HashMap<String, String> map) {
        return gson.toJson(map);
    }
}
