/*
 * Refusing the JP age confirmation ends the pay with callback code 1, and SdkServer records no
 * order at all.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import standin.SdkServer;

public class JpAgeRefusedTest extends JpAgeTest {

    @Test
    public void refusingTheAgeConfirmationFailsThePayWithoutAnOrder() throws Exception {
        loginAndPay();
        run("tap jp_legal_refuse_btn");
        assertEquals("1", sent("_SDKPayCallback"));
        assertNull(SdkServer.lastOrderId());
    }
}
