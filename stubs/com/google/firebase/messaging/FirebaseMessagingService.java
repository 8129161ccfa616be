// Stand-in for Firebase Cloud Messaging's service base class
// (com.google.firebase.messaging.FirebaseMessagingService): an Android service whose subclass gets
// incoming messages and new tokens. Nothing pushes here; a test delivers a RemoteMessage itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
