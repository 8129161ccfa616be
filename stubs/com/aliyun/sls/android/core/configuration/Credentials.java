// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.core.configuration.Credentials): where
// to send and the access keys, with a second set for network diagnosis.
package com.aliyun.sls.android.core.configuration;

public class Credentials {
    public String instanceId;
    public String endpoint;
    public String project;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public NetworkDiagnosisCredentials networkDiagnosisCredentials;

    /** Made on first use. */
    public NetworkDiagnosisCredentials getNetworkDiagnosisCredentials() {
        if (networkDiagnosisCredentials == null) {
            networkDiagnosisCredentials = new NetworkDiagnosisCredentials();
        }
        return networkDiagnosisCredentials;
    }

    public static class NetworkDiagnosisCredentials {
        public String secretKey;
        public String endpoint;
        public String project;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
    }
}
