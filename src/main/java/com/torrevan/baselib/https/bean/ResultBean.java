/*
 * Generic envelope for a server reply: a numeric code, a message and a typed payload, filled by
 * JSON libraries through its fields or its setters.
 */
package com.torrevan.baselib.https.bean;

/**
 * The server's answer: {"code":..,"msg":..,"data":..}.
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data field.
     */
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

    // fastjson fills a bean through its setters (LoginDialog reads a failed answer back this way)
    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
