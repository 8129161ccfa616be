/*
 * Fills the register view's email tab with a code ending in x and checks for the server's [2154]
 * error toast and that no login happened. Retyping the code the server recorded for that email
 * then logs in. It also sends an email bind callback containing EMAIL.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** View mode: the register view's email tab registers with the code the server sent, then logs in. */
public class ViewRegisterEmailTest extends AppTest {

    @Test
    public void emailTabRegistersWithTheSentCode() throws Exception {
        SdkServer.clearAnnouncements();
        launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 1", "tap register", "tap register_tab_email",
                "type register_email fan@mail.example", "tap register_send_code",
                "type register_password pass1234", "type register_password_confirm pass1234",
                "type register_verify_code 000000x", "tap register_commit");
        assertEquals("[2154]wrong verify code", ShadowToast.getTextOfLatestToast());
        assertNull(sent("_SDKLoginCallback"));

        run("type register_verify_code " + SdkServer.verifyCode("fan@mail.example"), "tap register_commit");
        assertTrue(sent("_SDKLoginCallback").startsWith("1;"));
        assertTrue(sent("_SDKEmailBindCallback").contains("EMAIL"));
    }
}
