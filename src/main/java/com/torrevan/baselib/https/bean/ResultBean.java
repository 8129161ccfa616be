package com.torrevan.baselib.https.bean;

/**
 * The server's answer: {"code":..,"msg":..,"data":..}.
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
