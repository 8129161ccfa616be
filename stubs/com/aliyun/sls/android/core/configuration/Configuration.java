// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.core.configuration.Configuration): the
// features switched on at initialize.
package com.aliyun.sls.android.core.configuration;

public class Configuration {
    public boolean enableCrashReporter;
    public boolean enableBlockDetection;
    public boolean enableNetworkDiagnosis;
}
