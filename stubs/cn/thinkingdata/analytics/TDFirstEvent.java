// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.analytics.TDFirstEvent): an event meant to
// count once per check id.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDFirstEvent {
    final String eventName;
    final JSONObject properties;
    /**
     * Null unless set; the real SDK defaults to the device ID.
     */
    String firstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }
}
