// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.util.concurrent.BackGroundThreadUtil):
// the reporter's background looper thread.
package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

public class BackGroundThreadUtil {
    public static final HandlerThread sHandlerThread = new HandlerThread("efs-background");

    static {
        sHandlerThread.setDaemon(true);
        sHandlerThread.start();
    }
}
