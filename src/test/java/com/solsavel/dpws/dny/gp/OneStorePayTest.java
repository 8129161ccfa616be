/*
 * A OneStore purchase under pay type 13 ends with pay callback 0 and the server order paid. The
 * purchase is also no longer owned by OneStoreInappPay, because it was consumed.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torrevan.pay.third.OneStoreInappPay;

import org.junit.Test;

import standin.SdkServer;

public class OneStorePayTest extends StorePayTest {

    @Test
    public void pluginPurchaseIsReportedConsumedAndPaid() throws Exception {
        OneStoreInappPay.addPurchase("gem_60", "KRW");
        loginAndPay("13");
        assertEquals("0", sent("_SDKPayCallback"));
        assertEquals("paid", SdkServer.order(SdkServer.lastOrderId()).status);
        assertFalse(OneStoreInappPay.owns(SdkServer.lastOrderId()));
    }
}
