/*
 * Only records and prints UnitySendMessage calls, which Unity delivers to game objects; lifecycle
 * methods do nothing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here). It is the view the host
 * activity shows, and UnitySendMessage prints each message to the game and keeps it for the launcher.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        String line = gameObject + "." + method + "(" + payload + ")";
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("[game] <- " + line);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
