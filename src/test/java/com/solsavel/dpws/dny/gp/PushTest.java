/*
 * Covers Firebase push. The first test starts from a push intent and agrees to the terms. It then
 * checks the push-open event, the notification permission request, the token uploads and a posted
 * notification. The second test sets a small icon in the app metadata and checks that a
 * notification uses it. Uploads are counted in LogProducerClient's logs and events in
 * TDAnalytics.events.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.torrevan.tools.FirebasePushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.thinkingdata.analytics.TDAnalytics;

public class PushTest extends AppTest {

    @Test
    public void tokenUploadOnChangeNotificationPermissionMessagesAndPushOpen() throws Exception {
        // The google.message_id extra marks the launch as coming from a push, and m-1 must
        // reappear as sdk_message_id in the tracked event.
        MainActivity activity = app.start(new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m-1"));
        run("tap privacy_and_useragreement_checkbox", "tap thirteen_year_old_checkbox", "tap edf_privacy_agree_btn");
        assertTrue(TDAnalytics.events.stream().anyMatch(e -> e.startsWith("track sdk_push_open ") && e.contains("\"sdk_message_id\":\"m-1\"")));
        // The last permission request must be POST_NOTIFICATIONS alone.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // the start-up token was uploaded; the same token again is not, a new one is
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(1, uploads(token));
        FirebasePushService service = Robolectric.buildService(FirebasePushService.class).create().get();
        service.onNewToken(token);
        // Repeating the token already uploaded adds nothing, while fcm-new is uploaded once;
        // idling runs the posted work before the counts are taken.
        service.onNewToken("fcm-new");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, uploads(token));
        assertEquals(1, uploads("fcm-new"));

        // A message with a title and body posts a notification whose full-screen intent opens
        // MainActivity.
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Hi", "Come back", null)));
        Notification posted = Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(posted.fullScreenIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNotificationShowsTheSmallIconTheAppDeclares() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int icon = context.getResources().getIdentifier("edf_login_close_icon", "drawable", context.getPackageName());
        // The icon id is written into the package metadata under FIREBASE_SMALL_ICON before the
        // service is created.
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putInt("FIREBASE_SMALL_ICON", icon);
        FirebasePushService service = Robolectric.buildService(FirebasePushService.class).create().get();
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Hi", "Come back", null)));
        Notification posted = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(icon, posted.getSmallIcon().getResId());
    }

    /**
     * Counts the log lines that hold both the upload marker and the token, so each token is
     * counted on its own.
     */
    private static long uploads(String token) {
        return LogProducerClient.logs.stream().filter(l -> l.contains("upload_firebase_token") && l.contains(token)).count();
    }
}
