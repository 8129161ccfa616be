/*
 * Opens the register view from the account view and backs out, checking that the account view's
 * login button shows again. It then registers newview1 with a matching password and confirmation.
 * The user id in the login callback must name a server account with that name.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.SdkServer;

/** View mode: AccountLoginView's register link opens the register view; back returns to it; a new account is logged in. */
public class ViewRegisterAccountTest extends AppTest {

    @Test
    public void registerViewRegistersAnAccountAndLogsItIn() throws Exception {
        SdkServer.clearAnnouncements();
        launch();
        run("SDKLogin", "tap agreelicense", "tap login_item_type 1", "tap register", "tap title_back");
        assertTrue(app.screen().contains("[login_commit: Log in]"));

        run("tap register", "type register_account newview1", "type register_password pass1234",
                "type register_password_confirm pass1234", "tap register_commit");
        String payload = sent("_SDKLoginCallback");
        assertTrue(payload.startsWith("1;"));
        assertEquals("newview1", SdkServer.account(Long.parseLong(payload.split(";")[1])).account);
    }
}
