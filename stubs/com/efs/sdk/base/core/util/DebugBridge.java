// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.util.DebugBridge): the
// debug switch; debug messages are logged only when it is on.
package com.efs.sdk.base.core.util;

public class DebugBridge {
    private static volatile boolean debug;

    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
