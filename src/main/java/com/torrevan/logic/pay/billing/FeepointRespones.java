/*
 * Holds the lookup result as a public array, which is null until it is set.
 */
package com.torrevan.logic.pay.billing;

/**
 * Answer of /charge/pay/listProductId.
 */
public class FeepointRespones {
    public Feepoint[] payAppIds;

    public Feepoint[] getPayAppIds() {
        return payAppIds;
    }
}
