/*
 * Turns connectivity broadcasts into Unity messages for _GameRoot. A connected, available network
 * sends NetConnectWifi or NetConnect4G according to its type, and any other state sends
 * NetUnConnect.
 */
package com.solsavel.dpws.dny.gp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NetWorkChangReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the CONNECTIVITY_CHANGE action is handled. A broadcast without a NetworkInfo extra
        // sends nothing.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkInfo netWorkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netWorkInfo != null) {
                // A connected network that is neither Wi-Fi nor mobile sends no message at all.
                if (NetworkInfo.State.CONNECTED == netWorkInfo.getState() && netWorkInfo.isAvailable()) {

                    //处理网络已连接的操作；
                    if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.i("basetest", "wifi");

                        UnityPlayer.UnitySendMessage("_GameRoot", "NetConnectWifi", "");

                    }
                    if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("basetest", "数据");

                        UnityPlayer.UnitySendMessage("_GameRoot", "NetConnect4G", "");
                    }
                } else {
                    //当前网络已断开
                    //处理网络断开的操作；
                    Log.i("basetest", "网络断开");

                    UnityPlayer.UnitySendMessage("_GameRoot", "NetUnConnect", "");
                }
            }
        }
    }
}
