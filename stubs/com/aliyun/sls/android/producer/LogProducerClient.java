// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerClient). There is
// no log service here: it keeps the logs it is given and prints each one, e.g.
// "[sls] project/logstore topic {fields}".
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogProducerClient {
    /** Every log added to any client, as printed, in order. */
    public static final List<String> logs = new ArrayList<>();

    private final LogProducerConfig config;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
    }

    public LogProducerResult addLog(Log log) {
        JSONObject fields = new JSONObject(log.getContent());
        String line = config.project + "/" + config.logstore + " " + config.topic + " " + fields;
        synchronized (logs) {
            logs.add(line);
        }
        System.out.println("[sls] " + line);
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
