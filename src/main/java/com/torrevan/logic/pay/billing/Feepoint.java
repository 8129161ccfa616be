/*
 * One entry of the product id lookup, read through getters only.
 */
package com.torrevan.logic.pay.billing;

/**
 * One fee point as the server maps it: its id, the store product id and whether it is a
 * subscription (0 no, 1 yes).
 */
public class Feepoint {
    private int feepointId;
    private String payAppId;
    /**
     * An int flag, unlike the boolean subscribe in GooglePlayInfo.
     */
    private int subscribe;

    public int getFeepointId() {
        return feepointId;
    }

    public String getPayAppId() {
        return payAppId;
    }

    public int getSubscribe() {
        return subscribe;
    }
}
