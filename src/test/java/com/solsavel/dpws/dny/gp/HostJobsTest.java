package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HostJobsTest extends AppTest {

    @Test
    public void networkTypeAndPermissionAnswers() throws Exception {
        launch();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("Wifi", MainActivity.GetNetWorkType());
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("None", MainActivity.GetNetWorkType());

        run("ReqMicPermissions", "grant");
        assertEquals("", sent("OnRequestMicPermissionsResult"));
        // a refused default request ends in the dialog whose button closes the game
        run("ReqDefaultPermissions", "deny");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
