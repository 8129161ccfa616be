// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.b.b.a_2): holds the reporter's
// own usage stats while they are switched on (WPKConfig.mEnableWaStat).
package com.efs.sdk.base.b.b;

public class a_2 {
    public static com.efs.sdk.base.core.g.b a;

    public static void a(boolean isIntl) {
        if (a != null) {
            a.c = isIntl;
        }
    }
}
