package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for HMS IAP's IapApiException: the failure of an IAP call, with its Status.
 */
public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getErrorString());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
