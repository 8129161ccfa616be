// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging). There is
// no push server here: the registration token is generated once per process and handed out by
// finished tasks.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = "fcm-" + UUID.randomUUID().toString().replace("-", "");
            System.out.println("[firebase] new messaging token " + token);
        }
        return Tasks.forResult(token);
    }
}
