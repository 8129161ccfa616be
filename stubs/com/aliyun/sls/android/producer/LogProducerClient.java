// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerClient). There is
// no log service here: it keeps the logs it is given (project/logstore topic {fields}) and prints
// each one short, as its logstore, the action and the values the app logged, e.g.
// "[sls] sdk-track upload_firebase_token {"firebase_token":"..."}".
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogProducerClient {
    /** Every log added to any client, as printed, in order. */
    public static final List<String> logs = new ArrayList<>();

    private final LogProducerConfig config;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        // The callback is dropped and never called, while the real client reports each send's
        // result to it.
        this.config = config;
    }

    public LogProducerResult addLog(Log log) {
        JSONObject fields = new JSONObject(log.getContent());
        String line = config.project + "/" + config.logstore + " " + config.topic + " " + fields;
        synchronized (logs) {
            logs.add(line);
        }
        JSONObject origin = fields.optJSONObject("ex.origin");
        System.out.println("[sls] " + config.logstore + " " + (origin == null ? fields
                : origin.optString("action") + " " + origin.opt("values")));
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
