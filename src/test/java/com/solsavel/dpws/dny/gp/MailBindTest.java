/*
 * Opens the mail-bind page for a logged-in account, then binds an e-mail on SdkServer and checks
 * the two bound types that GetMailBindedStatus reports.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.SdkServer;

public class MailBindTest extends WebTest {

    @Test
    public void mailBindPageAndTheBoundAccountTypes() throws Exception {
        launch();
        long user = SdkServer.registerAccount("player10", "secret10");
        login("secret10");
        run("ShowMailBindView");
        assertEquals("https://sdkapi.example/userCenter/bindEmail.html", page());
        run("back");

        // The binding is made on the server directly, so the status call must read it back from
        // there, not from the page.
        SdkServer.bindEmail(user, "player10@mail.example", "secret10");
        run("GetMailBindedStatus");
        assertEquals("[CUSTOMER, EMAIL]", sent("_SDKEmailBindCallback"));
    }
}
