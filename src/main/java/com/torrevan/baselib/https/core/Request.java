/*
 * Mutable description of one HTTP request: URL, headers, body, method, a silent flag, an SE mode
 * and a context. The nested Builder writes straight into a single Request, and builder() hands
 * back that same object. A Builder must therefore not be reused, since further setter calls would
 * change the request already built. Fields left unset stay null or false.
 */
package com.torrevan.baselib.https.core;

import android.content.Context;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;

import java.util.Map;

/**
 * One HTTP request as HttpManger, RequestTask and HttpUtils send it. Built with {@link Builder}.
 * The callers name some fields differently when they set and read them: the body is set as
 * setParams and read as getBody/getContent, and the loading flag is set as setNotShowLoading and
 * read as isSilent.
 */
public class Request {

    public enum RequestType {
        GET,
        POST,
        PUT,
        DELETE,
        UPOST
    }

    private String url;
    private Map<String, String> headers;
    /**
     * One field backs both body names: setParams and setContent write it, and getBody and
     * getContent read it.
     */
    private String body;
    private RequestType requestType;
    private boolean silent;
    private SE.MODETYPE modeType;
    private Context context;
    /**
     * Raw type, so the parsed type of its results is not checked here.
     */
    private GsonCallback callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public String getContent() {
        return body;
    }

    /**
     * Replaces the body after building; getBody and getContent both return the new value.
     */
    public void setContent(String content) {
        this.body = content;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * true hides the loading dialog while the request runs.
     */
    public boolean isSilent() {
        return silent;
    }

    public SE.MODETYPE getModeType() {
        return modeType;
    }

    /**
     * The context the request was built with; the network timing report is tied to it.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Called by HttpUtils once the body has been written to the connection.
     */
    public void onBodyWritten() {
        // Only logs, and only when LogUtils is on.
        LogUtils.d("body written: " + url);
    }

    public static class Builder {
        /**
         * Created with the Builder, so each Builder owns exactly one Request.
         */
        private final Request request = new Request();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setParams(String params) {
            request.body = params;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            request.requestType = requestType;
            return this;
        }

        public Builder setCallback(GsonCallback callback) {
            request.callback = callback;
            return this;
        }

        public Builder setNotShowLoading(boolean notShowLoading) {
            // true means no loading dialog; isSilent returns this value.
            request.silent = notShowLoading;
            return this;
        }

        public Builder setModeType(SE.MODETYPE modeType) {
            request.modeType = modeType;
            return this;
        }

        public Builder setContext(Context context) {
            request.context = context;
            return this;
        }

        public Request builder() {
            // Returns the live object, not a copy.
            return request;
        }
    }
}
