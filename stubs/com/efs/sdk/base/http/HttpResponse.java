// Stand-in for the efs crash/performance reporting SDK (com.efs.sdk.base.http.HttpResponse): the answer to an
// upload.
package com.efs.sdk.base.http;

public class HttpResponse {
    public boolean succ;
    public int code;
    public String data;

    @Override
    public String toString() {
        return "HttpResponse{succ=" + succ + ", code=" + code + ", data=" + data + "}";
    }
}
