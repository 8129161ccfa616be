package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launchInitialisesTheSdkAgainstTheServerAfterPrivacyConsent() throws Exception {
        app.start(new android.content.Intent(android.content.Intent.ACTION_MAIN));
        assertFalse(LYSDKHelper.CheckInitSuccess());
        run("tap privacy_and_useragreement_checkbox", "tap thirteen_year_old_checkbox", "tap edf_privacy_agree_btn");
        assertTrue(LYSDKHelper.CheckInitSuccess());
    }
}
