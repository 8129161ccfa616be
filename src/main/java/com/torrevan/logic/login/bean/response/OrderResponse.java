/*
 * Read-only answer for paying a refunded order again: the new order id, the zfMn and currency
 * strings, and Google Play details of the type PreOrderResponse defines. Nothing here can change
 * them.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.logic.pay.PreOrderResponse;

/**
 * Answer of the reorder of a refunded order.
 */
public class OrderResponse {
    private String orderId;
    private String zfMn;
    private String currency;
    private PreOrderResponse.GooglePlayInfo googlePlayInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getZfMn() {
        return zfMn;
    }

    public String getCurrency() {
        return currency;
    }

    public PreOrderResponse.GooglePlayInfo getGooglePlayInfo() {
        return googlePlayInfo;
    }
}
