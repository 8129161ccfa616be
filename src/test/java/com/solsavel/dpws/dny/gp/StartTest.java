package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartTest extends AppTest {

    @Test
    public void launchInitialisesTheSdkAgainstTheServerAfterPrivacyConsent() throws Exception {
        app.start(new android.content.Intent(android.content.Intent.ACTION_MAIN));
        assertFalse(LYSDKHelper.CheckInitSuccess());
        run("tap privacy_and_useragreement_checkbox", "tap thirteen_year_old_checkbox", "tap edf_privacy_agree_btn");
        assertTrue(LYSDKHelper.CheckInitSuccess());
    }

    @Test
    public void networkTypeFollowsTheActiveConnection() throws Exception {
        launch();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("Wifi", MainActivity.GetNetWorkType());
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("None", MainActivity.GetNetWorkType());
    }

    @Test
    public void permissionAnswersReachTheGame() throws Exception {
        launch();
        run("ReqMicPermissions", "grant");
        assertEquals("", sent("OnRequestMicPermissionsResult"));
        run("ReqMicPermissions");
        assertEquals("true", sent("OnRequestMicPermissionsResult"));
    }
}
