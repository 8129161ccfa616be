/*
 * Opens LoginView's More ways dialog and checks that it lists five login types by name. It closes
 * the dialog with its own close button, then closes LoginView, which must send the failing
 * callback 0;1;.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.SdkServer;

/** View mode: LoginView's "More ways" dialog holds the login types after the first three; its close button closes it; closing LoginView tells the game. */
public class ViewMoreLoginTest extends AppTest {

    @Test
    public void moreWaysListsTheOtherTypesAndClosingLoginViewFailsTheLogin() throws Exception {
        SdkServer.clearAnnouncements();
        launch();
        run("SDKLogin", "tap agreelicense", "tap login_way_more");
        String more = app.screen();
        assertTrue(more.contains("[login_item_type: Google]") && more.contains("[login_item_type: Facebook]") && more.contains("[login_item_type: LINE]")
                && more.contains("[login_item_type: Twitter]") && more.contains("[login_item_type: DMM]"));

        run("tap dialog_title_close");
        // Facebook appears only in the More ways dialog, so its absence shows the dialog closed
        // while LoginView stayed.
        assertFalse(app.screen().contains("Facebook"));
        run("tap title_close");
        assertEquals("0;1;", sent("_SDKLoginCallback"));
    }
}
