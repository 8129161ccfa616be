/*
 * Launches with the privacy agreement already stored as accepted and a deep link in the intent.
 * The SDK must initialise with no dialog, and GetDeepLinkURL must return the link on its first
 * call and an empty string on its second, so the link is consumed once read.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SecondLaunchTest extends AppTest {

    @Test
    public void anAgreedPlayerStartsWithoutTheDialogAndTheGameReadsTheLaunchLinkOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstPrivacyAgreement", Context.MODE_PRIVATE)
                .edit().putBoolean("PrivacyIsAccept", true).commit();
        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("gameapp://open/event?id=7")));
        assertTrue(LYSDKHelper.CheckInitSuccess());
        assertEquals("gameapp://open/event?id=7", MainActivity.GetDeepLinkURL());
        assertEquals("", MainActivity.GetDeepLinkURL());
    }
}
