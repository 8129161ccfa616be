/*
 * Callback that receives the parsed answer of a request, both on success and on failure.
 */
package com.torrevan.baselib.https.callback;

/**
 * Result of an HttpManger request. HttpManger reads T from the first generic interface of the
 * implementing class and parses the answer into it with Gson.
 */
public interface GsonCallback<T> {
    void onFinish(T result);

    void onFailure(T result);
}
