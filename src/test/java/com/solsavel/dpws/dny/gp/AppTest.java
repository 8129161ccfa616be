/*
 * Base for the app tests. Each test gets its own Launcher, and the SdkServer starts once per test
 * class. The static record of messages sent to the game is emptied before each test, so sent()
 * only sees the current test's messages.
 */
package com.solsavel.dpws.dny.gp;

import android.content.Intent;

import com.unity3d.player.Launcher;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.SdkServer;

/** Drives the app the way the start command does: the launcher's own game calls and screen actions. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    protected final Launcher app = new Launcher();

    @BeforeClass
    public static void startServer() {
        SdkServer.start();
    }

    @Before
    public void clearMessages() {
        UnityPlayer.messages.clear();
    }

    /** Launches the app and agrees to the privacy terms on the first-run dialog, which starts the SDK init. */
    protected MainActivity launch() throws Exception {
        MainActivity activity = app.start(new Intent(Intent.ACTION_MAIN));
        // The two checkboxes are ticked before the agree button is tapped.
        run("tap privacy_and_useragreement_checkbox", "tap thirteen_year_old_checkbox", "tap edf_privacy_agree_btn");
        return activity;
    }

    protected void run(String... lines) throws Exception {
        // Lines run in order; the first that throws stops the rest.
        for (String line : lines) app.perform(line);
    }

    /** The payload of the last message of that name sent to the game, or null. */
    protected static String sent(String method) {
        String found = null;
        for (String m : UnityPlayer.messages) {
            // The prefix includes the opening parenthesis, so _SDKLogin does not match
            // _SDKLoginCallback, and a later match overwrites an earlier one. For
            // _GameRoot._SDKLoginCallback(1;42;t) the result is 1;42;t, with the last character
            // dropped.
            if (m.startsWith("_GameRoot." + method + "(")) found = m.substring(m.indexOf('(') + 1, m.length() - 1);
        }
        return found;
    }
}
