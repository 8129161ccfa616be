// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). There is no
// analytics cloud here: it keeps the events it is given and prints each one, e.g.
// "[firebase] logEvent login {method=account, user_id=100}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class FirebaseAnalytics {
    /** Every logged event as printed, in order. */
    public static final List<String> events = new ArrayList<>();

    private static FirebaseAnalytics instance;
    /**
     * The id is new for each process here, whereas the real service keeps one per app install.
     */
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private boolean collectionEnabled = true;
    private String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id;
        System.out.println("[firebase] setUserId " + id);
    }

    /** Dropped while collection is switched off, as the real service does. */
    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        // Names and parameters go in unchecked here; the real service drops events whose names are
        // invalid or reserved.
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        String line = "logEvent " + name + " " + values + (userId == null ? "" : " user=" + userId);
        synchronized (events) {
            events.add(line);
        }
        System.out.println("[firebase] " + line);
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }
}
