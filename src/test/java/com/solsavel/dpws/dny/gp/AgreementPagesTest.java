/*
 * Opens the privacy policy and user agreement pages and checks that each loads the address given
 * in the init answer.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AgreementPagesTest extends WebTest {

    @Test
    public void privacyPolicyAndUserAgreementOpenTheUrlsOfTheInitAnswer() throws Exception {
        launch();
        run("showProtocol");
        assertEquals("https://sdkapi.example/agreement/privacy.html", page());
        // back closes the privacy page before the second page is asked for.
        run("back", "ShowUserAgreementView");
        assertEquals("https://sdkapi.example/agreement/user.html", page());
    }
}
