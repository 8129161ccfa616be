/*
 * Checks first launch: the SDK stays uninitialised until both consent boxes are ticked and agree
 * is tapped. It then shows a PrivacyDialog built from a bean that has only a child-rule URL, and
 * reads the HTML its web view was given.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrevan.logic.login.bean.response.PrivacyTextBean;

import org.junit.Test;
import org.robolectric.Shadows;

import norvazo.PrivacyDialog;

public class StartTest extends AppTest {

    @Test
    public void launchInitialisesTheSdkAgainstTheServerAfterPrivacyConsent() throws Exception {
        MainActivity activity = app.start(new android.content.Intent(android.content.Intent.ACTION_MAIN));
        assertFalse(LYSDKHelper.CheckInitSuccess());
        run("tap privacy_and_useragreement_checkbox", "tap thirteen_year_old_checkbox", "tap edf_privacy_agree_btn");
        assertTrue(LYSDKHelper.CheckInitSuccess());

        // with no agreement text of its own, the default one links the child-protection rules too
        PrivacyTextBean bean = new PrivacyTextBean();
        bean.setChildRuleUrl("https://sdkapi.example/agreement/child.html");
        PrivacyDialog dialog = new PrivacyDialog(activity, bean, agreed -> { });
        dialog.show();
        String page = Shadows.shadowOf(dialog.webView).getLastLoadDataWithBaseURL().data;
        // The page must link the bean's URL and must no longer hold the childRuleUrl placeholder,
        // which proves the placeholder was substituted.
        assertTrue(page.contains("href='https://sdkapi.example/agreement/child.html'") && !page.contains("href='childRuleUrl'"));
    }
}
