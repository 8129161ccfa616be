// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.b.a.a_2): holds the registry of
// log steps (a_3), which WPKReporter fills at start and runs for each log in order.
package com.efs.sdk.base.b.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    public static class a_3 {
        private static final a_3 INSTANCE = new a_3();
        public final List<b> a = new CopyOnWriteArrayList<>();

        public static a_3 a() {
            return INSTANCE;
        }

        public void a(b step) {
            a.add(step);
        }
    }
}
