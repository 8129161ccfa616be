// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.Log): one log record, a set
// of named fields kept in the order they were put.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Log {
    private final Map<String, Object> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public void putContent(String key, JSONObject value) {
        content.put(key, value);
    }

    public void putContent(String key, int value) {
        content.put(key, value);
    }

    public void putContent(String key, long value) {
        content.put(key, value);
    }

    public void putContent(String key, float value) {
        content.put(key, value);
    }

    public void putContent(String key, double value) {
        content.put(key, value);
    }

    public void putContent(String key, boolean value) {
        content.put(key, value);
    }

    public Map<String, Object> getContent() {
        return content;
    }
}
