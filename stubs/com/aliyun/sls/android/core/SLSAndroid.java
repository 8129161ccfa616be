// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.core.SLSAndroid). There is no log
// service here (the real one is a native library): it keeps the credentials, the feature switches and
// the credentials callback, and prints what it is given. The app's own logs go through
// producer.LogProducerClient.
package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.sender.Sender;

public class SLSAndroid {
    private static Credentials credentials;
    private static Configuration configuration;
    private static Sender.Callback credentialsCallback;

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    public static void initialize(Context context, Credentials credentials, OptionConfiguration optionConfiguration) {
        Configuration config = new Configuration();
        if (optionConfiguration != null) {
            optionConfiguration.onConfiguration(config);
        }
        SLSAndroid.credentials = credentials;
        SLSAndroid.configuration = config;
        System.out.println("[sls] initialize " + credentials.endpoint + " project=" + credentials.project
                + " crash=" + config.enableCrashReporter + " block=" + config.enableBlockDetection
                + " netDiagnosis=" + config.enableNetworkDiagnosis);
    }

    public static void registerCredentialsCallback(Sender.Callback callback) {
        // Kept but never called here, while the real SDK calls it when a feature's send is
        // unauthorized or its parameters are invalid, so that new credentials can be set.
        credentialsCallback = callback;
    }

    /** Only the fields that are set replace the kept ones. */
    public static void setCredentials(Credentials newCredentials) {
        if (credentials == null) {
            credentials = newCredentials;
        } else {
            if (newCredentials.accessKeyId != null) credentials.accessKeyId = newCredentials.accessKeyId;
            if (newCredentials.accessKeySecret != null) credentials.accessKeySecret = newCredentials.accessKeySecret;
            if (newCredentials.securityToken != null) credentials.securityToken = newCredentials.securityToken;
        }
        System.out.println("[sls] setCredentials accessKeyId=" + credentials.accessKeyId);
    }
}
