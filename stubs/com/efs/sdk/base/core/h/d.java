// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.h.d): the sender; its field a
// does the sending.
package com.efs.sdk.base.core.h;

public class d {
    public final a a = new a();

    public static class a_2 {
        private static final d INSTANCE = new d();

        public static d a() {
            return INSTANCE;
        }
    }
}
