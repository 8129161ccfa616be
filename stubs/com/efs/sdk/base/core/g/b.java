// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.g.b): the reporter's own
// usage stats: counts the logs of each type and, when flushed, sends the counts as one "wa" log
// through the reporter.
package com.efs.sdk.base.core.g;

import android.content.Context;

import com.efs.sdk.base.WPKReporter;
import com.efs.sdk.base.protocol.ILogProtocol;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class b {
    private final String appId;
    private final String version;
    private final WPKReporter reporter;
    private final Map<String, Integer> counts = new TreeMap<>();
    private long since;
    /** Whether the stats belong to the international region. */
    public boolean c;

    public b(String appId, String version, Context context, WPKReporter reporter) {
        this.appId = appId;
        this.version = version;
        this.reporter = reporter;
    }

    /** Starts counting. */
    public synchronized void a() {
        counts.clear();
        since = System.currentTimeMillis();
    }

    public synchronized void a(String logType) {
        Integer count = counts.get(logType);
        counts.put(logType, count == null ? 1 : count + 1);
    }

    /** Sends the counts so far and starts again; nothing is sent when nothing was counted. */
    public void b() {
        final JSONObject stat;
        synchronized (this) {
            if (counts.isEmpty()) {
                return;
            }
            stat = new JSONObject();
            try {
                stat.put("appId", appId);
                stat.put("version", version);
                stat.put("intl", c);
                stat.put("since", since);
                stat.put("counts", new JSONObject(counts));
            } catch (Exception e) {
                return;
            }
            a();
        }
        reporter.send(new ILogProtocol() {
            @Override
            public String getLogType() {
                return "wa";
            }

            @Override
            public String toString() {
                return stat.toString();
            }
        });
    }
}
