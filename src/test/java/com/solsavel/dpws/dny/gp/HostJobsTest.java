package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

public class HostJobsTest extends AppTest {

    @Test
    public void networkTypeChangesAssetsAndPermissionAnswers() throws Exception {
        MainActivity activity = launch();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("Wifi", MainActivity.GetNetWorkType());
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("None", MainActivity.GetNetWorkType());

        // the system's connectivity broadcasts reach NetWorkChangReceiver, which tells the game
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        for (NetworkInfo info : new NetworkInfo[]{wifi, lte, lost}) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("_GameRoot.NetConnectWifi()", "_GameRoot.NetConnect4G()", "_GameRoot.NetUnConnect()"),
                UnityPlayer.messages.stream().filter(m -> m.startsWith("_GameRoot.Net")).collect(Collectors.toList()));

        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/ly_developer_config.properties"))),
                new String(activity.LoadBytes("ly_developer_config.properties")));
        assertNull(activity.LoadBytes("no-such-asset"));

        run("ReqMicPermissions", "grant");
        assertEquals("", sent("OnRequestMicPermissionsResult"));
        // a refused default request ends in the dialog whose button closes the game
        run("ReqDefaultPermissions", "deny");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
