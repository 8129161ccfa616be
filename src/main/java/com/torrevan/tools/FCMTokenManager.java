/*
 * Keeps the latest FCM registration token in private SharedPreferences and broadcasts it within
 * the app's own package. init fetches the token asynchronously at startup and stores it only if it
 * differs from the saved one; onTokenRefreshed, called from the messaging service's onNewToken,
 * stores and broadcasts at once. Both paths end in notifyToken, so receivers registered for
 * ACTION_FCM_TOKEN_UPDATED get the token on every start as well as on each refresh.
 */
package com.torrevan.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public class FCMTokenManager {

    // 广播Action，可自定义，建议包名前缀
    public static final String ACTION_FCM_TOKEN_UPDATED = "com.torrevan.action.FCM_TOKEN_UPDATED";
    public static final String EXTRA_TOKEN = "extra_fcm_token";

    // SharedPreferences存储Key
    private static final String PREF_NAME = "fcm_token";
    private static final String KEY_TOKEN = "current_token";

    /**
     * 初始化并检测Token（建议在Application/首页调用）
     */
    public static void init(Context context) {
        checkTokenOnStart(context);
    }

    /**
     * 每次应用启动时调用，校验FCM Token是否变化
     */
    private static void checkTokenOnStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Captured before the asynchronous fetch, so the listener compares against this snapshot
        // rather than any value written later by onTokenRefreshed.
        String savedToken = sp.getString(KEY_TOKEN, "");

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String currentToken = task.getResult();
                        // A null result is neither stored nor broadcast.
                        if (currentToken != null) {
                            // 判断token是否变化
                            if (!currentToken.equals(savedToken)) {
                                // token变化，更新本地SP
                                Log.d("FCM", "Token发生变化，更新本地存储");
                                sp.edit().putString(KEY_TOKEN, currentToken).apply();
                            }
                            // 广播token，无论是否有变化都通知上层
                            notifyToken(context, currentToken);
                        }
                    } else {
                        // On failure only a log line is written; the stored token stays as it was
                        // and nothing is broadcast.
                        Log.e("FCM", "获取Token失败: " + task.getException());
                    }
                });
    }

    /**
     * 需要在自己的FirebaseMessagingService的onNewToken中调用
     * 用于Token变更时立即通知和存储
     */
    public static void onTokenRefreshed(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Stored without comparing to the saved value, and broadcast even if unchanged.
        sp.edit().putString(KEY_TOKEN, token).apply();
        notifyToken(context, token);
    }

    /**
     * 发送广播，通知token
     */
    private static void notifyToken(Context context, String token) {
        Intent intent = new Intent(ACTION_FCM_TOKEN_UPDATED);
        intent.putExtra(EXTRA_TOKEN, token);
        // Restricting the broadcast to this package keeps delivery to receivers inside the app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


}
