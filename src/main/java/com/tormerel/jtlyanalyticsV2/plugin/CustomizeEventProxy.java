/*
 * A host-implemented listener; it receives the same context, event name and map that the event was
 * reported with.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

import java.util.HashMap;

/**
 * 自定义事件回调，Point.doCustomizeEvent 上报后通知主工程
 */
public interface CustomizeEventProxy {
    void doCustomizeEventNotify(Context context, String eventName, HashMap<String, Object> hashMap);
}
