// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.core.sender.Sender): holds the
// callback type told about each send.
package com.aliyun.sls.android.core.sender;

import com.aliyun.sls.android.producer.LogProducerResult;

public class Sender {
    public interface Callback {
        void onCall(String feature, LogProducerResult result);
    }
}
