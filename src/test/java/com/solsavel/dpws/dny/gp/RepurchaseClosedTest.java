/*
 * Opens the repurchase dialog by hand for the user id taken from field 1 of the login callback,
 * then closes it before the refunded-order list arrives, and checks that the dialog's static shown
 * flag is cleared.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import norvazo.RepurchaseDialog;

public class RepurchaseClosedTest extends PayJobTest {

    @Test
    public void thePlayerClosesTheListBeforeItArrives() throws Exception {
        startAndLogin("tap tourist_notice_refuse_btn");
        // shown as at login: it asks the server for the refunded orders, and the close comes before the answer
        new RepurchaseDialog(app.top(), sent("_SDKLoginCallback").split(";")[1]).show();
        run("tap edf_confirm_go_to_login");
        assertFalse(RepurchaseDialog.isShow);
    }
}
