/*
 * Read-only holder of the order id; with no setter, the id is only read.
 */
package com.torrevan.logic.pay;

/**
 * Answer of the center billing pre-order: the order id the SDK pays under.
 */
public class CenterOrder {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
