// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerConfig): where
// logs go (endpoint, project, logstore), their topic and tags, and the access keys.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    private final Context context;
    final String endpoint;
    final String project;
    final String logstore;
    String topic;
    final Map<String, String> tags = new LinkedHashMap<>();
    /**
     * The drop settings, tags and access keys are only kept: nothing is sent here, while the real
     * producer applies them to its uploads.
     */
    int dropDelayLog;
    int dropUnauthorizedLog;
    String accessKeyId;
    String accessKeySecret;
    String securityToken;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore) throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("context is null");
        }
        this.context = context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public Context getContext() {
        return context;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setDropDelayLog(int dropDelayLog) {
        this.dropDelayLog = dropDelayLog;
    }

    public void setDropUnauthorizedLog(int dropUnauthorizedLog) {
        this.dropUnauthorizedLog = dropUnauthorizedLog;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
