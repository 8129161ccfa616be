/*
 * Checks host-side calls the game makes: the network type and its messages to the game, reading
 * assets, answers to permission requests, the close-game dialog after a refusal, a new activity's
 * storage request and saving a missing image.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

public class HostJobsTest extends AppTest {

    @Test
    public void networkTypeChangesAssetsAndPermissionAnswers() throws Exception {
        MainActivity activity = launch();
        // the system's connectivity changes reach NetWorkChangReceiver, which tells the game
        run("network wifi");
        assertEquals("Wifi", MainActivity.GetNetWorkType());
        run("network 4g", "network none");
        assertEquals("None", MainActivity.GetNetWorkType());
        // One message per change, in order; the filter keeps only network messages.
        assertEquals(Arrays.asList("_GameRoot.NetConnectWifi()", "_GameRoot.NetConnect4G()", "_GameRoot.NetUnConnect()"),
                UnityPlayer.messages.stream().filter(m -> m.startsWith("_GameRoot.Net")).collect(Collectors.toList()));

        // The bytes must equal the asset file as read from the module's source tree, relative to
        // the working directory.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/ly_developer_config.properties"))),
                new String(activity.LoadBytes("ly_developer_config.properties")));
        assertNull(activity.LoadBytes("no-such-asset"));

        run("ReqMicPermissions", "grant");
        assertEquals("", sent("OnRequestMicPermissionsResult"));
        // a refused default request ends in the dialog whose button closes the game
        run("ReqDefaultPermissions", "deny");
        // The denial leaves an alert dialog showing; its button1 is tapped next.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // the player closes the game with it and opens it again: the new activity asks for itself
        run("tap button1", "start", "RequestStoragePermission", "grant");
        // After the game is started again, its own storage request is granted; SaveImageToGallery
        // then returns false for a file that is not there.
        assertTrue(MainActivity.StorageIsOpen());
        // an image file that is not there is not saved to the gallery
        assertFalse(MainActivity.SaveImageToGallery("no-such.png"));
    }
}
