/*
 * Both values are set once in the constructor; the field named payToken holds the pay type.
 */
package com.torrevan.logic.login.bean.request;

/**
 * Body of the reorder of a refunded order: its id and the pay type to pay it with.
 */
public class ReOrderBean {
    private String orderId;
    private int payToken;

    public ReOrderBean(String orderId, int payToken) {
        this.orderId = orderId;
        this.payToken = payToken;
    }
}
