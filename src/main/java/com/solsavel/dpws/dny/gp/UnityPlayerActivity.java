/*
 * Hosts the Unity player as the whole content view of a plain activity, and relays lifecycle and
 * window-focus events to it. The player is built in onCreate, so every later callback relies on
 * that field already being set.
 */
package com.solsavel.dpws.dny.gp;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The host activity the game runs in: it creates the Unity player, shows it and forwards the
 * lifecycle to it.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.setId(R.id.unitySurfaceView);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before super.onDestroy, the reverse of its creation order in
        // onCreate.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
