// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.analytics.TDAnalytics). There is no
// analytics cloud here: it keeps the events and user properties it is given and prints each one,
// e.g. "[thinkingdata] track sdk_login {json}". Calls before init are dropped.
package cn.thinkingdata.analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TDAnalytics {
    /** Everything recorded, as printed, in order. */
    public static final List<String> events = new ArrayList<>();

    private static TDConfig config;
    private static String accountId;
    private static long timeOffset;

    public static void init(TDConfig tdConfig) {
        config = tdConfig;
        record("init appId=" + tdConfig.appId + " server=" + tdConfig.serverUrl);
    }

    public static void enableAutoTrack(int autoTrackType) {
        // Only recorded here, while the real SDK then tracks app start, end and similar events by
        // itself.
        record("enableAutoTrack " + autoTrackType);
    }

    public static void track(String eventName, JSONObject properties) {
        record("track " + eventName + " " + properties);
    }

    public static void track(TDFirstEvent event) {
        record("track_first " + event.eventName + " checkId=" + event.firstCheckId + " " + event.properties);
    }

    public static void login(String loginId) {
        accountId = loginId;
        record("login " + loginId);
    }

    public static void logout() {
        record("logout " + accountId);
        accountId = null;
    }

    public static void userSet(JSONObject properties) {
        record("user_set " + properties);
    }

    public static void userSetOnce(JSONObject properties) {
        record("user_setOnce " + properties);
    }

    public static void userAdd(JSONObject properties) {
        record("user_add " + properties);
    }

    /** timeStamp is the server time in milliseconds; its offset from the local clock is kept. */
    public static void calibrateTime(long timeStamp) {
        // The offset is kept, but no later record uses it, while the real SDK stamps later events
        // with the calibrated time.
        timeOffset = timeStamp - System.currentTimeMillis();
        record("calibrateTime " + timeStamp + " offset=" + timeOffset + "ms");
    }

    private static void record(String line) {
        if (config == null) {
            return;
        }
        synchronized (events) {
            events.add(line);
        }
        System.out.println("[thinkingdata] " + line);
    }
}
