// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.e.f): sets up the sending
// part (its schedule) at start.
package com.efs.sdk.base.core.e;

public class f {
    public static class a_2 {
        public static void a() {
            d.a();
        }
    }
}
