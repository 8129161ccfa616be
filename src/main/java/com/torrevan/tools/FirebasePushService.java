/*
 * Receives FCM messages and token refreshes for the app. On creation it resolves a small
 * notification icon from the FIREBASE_SMALL_ICON manifest meta-data, falling back to a drawable
 * named ic_launcher and then to the application icon. Messages carrying a notification body are
 * shown as high-priority notifications that open the app's launch activity. New tokens are logged
 * through a reflectively loaded logger and handed to FCMTokenManager for storage and broadcast.
 */
package com.torrevan.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FirebasePushService extends FirebaseMessagingService {

    private static final String TAG = "FirebasePushService";
    /**
     * Every notification uses this request code with the same launch intent, so they all resolve
     * to one shared PendingIntent.
     */
    private final int NOTIFICATION_REQUEST_CODE = 1024;
    /**
     * Zero until initPush runs in onCreate, which happens before any message callback.
     */
    private int smallIcon;
    private static final String FIREBASEENTRYPATH = "FIREBASE_ENTRY_PATH";
    private static final String FIREBASESMALLICON = "FIREBASE_SMALL_ICON";

    @Override
    public void onCreate() {
        super.onCreate();
        initPush();
    }

    private void initPush() {
        Log.d(TAG, "initPush ");
        //获取Icon
        try {
            // The meta-data value is cast to int; a non-integer value throws, the catch below
            // swallows it, and the icon falls through to the application icon.
            Object smallIConObj = getMetaData(FIREBASESMALLICON);
            if (smallIConObj == null) {
                //获取默认icon
                smallIcon = getDrawableId(getApplication(), "ic_launcher");
            } else {
                //图标
                smallIcon = (int) smallIConObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //这种情况直接获取app的主图标
        if (smallIcon == 0) {
            try {
                smallIcon = getApplication().getPackageManager().getApplicationInfo(getApplication().getPackageName(), 0).icon;
            } catch (PackageManager.NameNotFoundException e) {
                Log.i(TAG, "PackageManager.NameNotFoundException");
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            sendNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String token) {
        logbysdk("Refreshed token: " + token);

        // Passed on so the token is saved and broadcast to the rest of the app.
        sendRegistrationToServer(token);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
        // FCMTokenManager writes the token to its preferences and broadcasts it within the
        // package.
        FCMTokenManager.onTokenRefreshed(getApplicationContext(), token);
    }

    /**
     * 显示一个通知通过android的通知服务。
     * Create and show a simple notification containing the received FCM message.
     *
     * @param notification message received.
     */
    private void sendNotification(RemoteMessage.Notification notification) {

        String messageBody = notification.getBody();
        // The package name is the single channel id for every message, and the app label is its
        // visible name.
        String channelId = getPackageName();
        String title = notification.getTitle();
        String tag = notification.getTag();
        String channelName = getString(getApplication().getApplicationInfo().labelRes);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //对于8.0以上的系统，需要设置channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //id是包名
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel whose id already exists does not reset the importance chosen
            // earlier, so repeated calls on each message are harmless.
            notificationManager.createNotificationChannel(channel);
        }
        //适配31安卓系列
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 a PendingIntent must declare its mutability, so the immutable flag
            // replaces the update flag there.
            pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
        }
        //设置按通知后开启的界面。
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_CODE /* Request code */, launchIntent,
                pendingIntentFlags);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(this.smallIcon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setFullScreenIntent(pendingIntent, true);
        // Math.random() is in [0, 1), so ids fall in 1000000 to 1999999; for example 0.25 gives
        // 250000 + 1000000 = 1250000. Random ids keep new notifications from replacing earlier
        // ones with the same tag.
        int notificationId = (int) (Math.random() * 1000000) + 1000000;
        try {
            // Any failure while posting is only logged, so that message is dropped without retry.
            notificationManager.notify(tag,notificationId, notificationBuilder.build());
        }
        catch (Exception e) {
            Log.e(TAG, "sendNotification Exception " + e.getMessage());
            Log.d(TAG, "sendNotification Exception msg = ", e);
        }
    }
    //获取drawable资源的id
    public int getDrawableId(Context context, String name) {
        // Returns 0 when no drawable with that name exists, which triggers the application icon
        // fallback in initPush.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    //获取meta-data中的值
    public Object getMetaData(String key){
        // Returns the value stored under the key in the manifest meta-data, or null when the key
        // is absent or the package lookup fails.
        try {
            ApplicationInfo appInfo = getApplicationContext().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            return bundle.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void logbysdk(String content){
        // Calls LogUtils.i(Object) by reflection; every failure is printed and swallowed, so
        // logging never interrupts token handling.
        try {
            Class<?> logUtilsClass = Class.forName("com.torrevan.baselib.log.LogUtils");
            Method info  = logUtilsClass.getMethod("i", Object.class);
            info.invoke(null, content);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    public static void getTokenSimple() {
        Log.d(TAG, "Token: onComplete ");
        // Fetches the current token and only logs it, with no storage or broadcast, unlike
        // FCMTokenManager.init.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        Log.d(TAG, "Token: onComplete ");
                        if (!task.isSuccessful()) {
                            Log.d(TAG, "Failed to get token ");
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d(TAG, "Token: " + token);
                    }
                });

    }
}
