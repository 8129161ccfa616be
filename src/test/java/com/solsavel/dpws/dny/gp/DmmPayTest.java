/*
 * With a purchase of gem_60 ready in the plugin, a pay with 21 marks the server order paid and the
 * purchase consumed.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.torrevan.pay.third.DmmInappPay;

import org.junit.Test;

import standin.SdkServer;

public class DmmPayTest extends StorePayTest {

    @Test
    public void pluginPurchaseIsReportedAndConsumedWithoutAPayCallback() throws Exception {
        DmmInappPay.addPurchase("gem_60");
        loginAndPay("21");
        assertEquals("paid", SdkServer.order(SdkServer.lastOrderId()).status);
        // owns returning false for the order id shows the purchase was consumed after being
        // reported.
        assertFalse(DmmInappPay.owns(SdkServer.lastOrderId()));
        // the DMM channel reports only failures to the game
        assertNull(sent("_SDKPayCallback"));
    }
}
