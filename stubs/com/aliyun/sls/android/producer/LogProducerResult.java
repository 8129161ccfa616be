// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer.LogProducerResult): the
// outcome of sending logs.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_SEND_UNAUTHORIZED,
    LOG_PRODUCER_PARAMETERS_INVALID;

    /** The code is the position in this list; unknown codes give null. */
    public static LogProducerResult fromInt(int code) {
        // The real SDK has more results, so codes need not match.
        LogProducerResult[] values = values();
        return code >= 0 && code < values.length ? values[code] : null;
    }
}
