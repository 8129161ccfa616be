// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.b.d): log step with its own
// handler on the background thread. Message 3 clears files left in the reporter's folder (this
// stand-in keeps its logs in memory, so any file there is stale).
package com.efs.sdk.base.core.b;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackGroundThreadUtil;
import com.efs.sdk.base.protocol.ILogProtocol;

import java.io.File;

public class d implements com.efs.sdk.base.b.a.b, Handler.Callback {
    private static d instance;
    public final Handler a = new Handler(BackGroundThreadUtil.sHandlerThread.getLooper(), this);

    private d() {
    }

    public static synchronized void a(Context context) {
        if (instance == null) {
            instance = new d();
        }
    }

    public static d a() {
        return instance;
    }

    @Override
    public void a(ILogProtocol log) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 3) {
            File root = com.efs.sdk.base.core.util.a_2.a;
            File[] files = root == null ? null : root.listFiles();
            if (files != null) {
                for (File file : files) {
                    Log.d("WPK.Cache", "delete " + file + " " + file.delete());
                }
            }
        }
        return true;
    }
}
