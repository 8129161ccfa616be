/*
 * Generic result callback: onSuccess receives a typed value, and onFailure receives a code and a
 * message.
 */
package com.torrevan.baselib.https.base;

/**
 * Result of an SDK call as the game and the SDK's own flows receive it.
 */
public interface IGameCallBack<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
