/*
 * Opens the customer service page from the login view's button and checks that its address comes
 * from the init answer.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CustomerServiceTest extends WebTest {

    @Test
    public void loginViewButtonOpensTheServiceUrlOfTheInitAnswer() throws Exception {
        // Set before launch; a system property stays set for the rest of the JVM.
        System.setProperty("standin.announcements", "off");
        launch();
        run("SDKLogin", "tap login_custom");
        assertEquals("https://support.example/service/index.html", page());
    }
}
