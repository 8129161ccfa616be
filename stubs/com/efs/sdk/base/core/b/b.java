// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.b.b): the common headers
// every upload carries (WPKReporter.addHeader). As a log step it adds nothing; the sender applies the
// headers.
package com.efs.sdk.base.core.b;

import com.efs.sdk.base.protocol.ILogProtocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b implements com.efs.sdk.base.b.a.b {
    public final Map<String, String> a = new ConcurrentHashMap<>();

    @Override
    public void a(ILogProtocol log) {
    }

    public static class a_2 {
        private static final b INSTANCE = new b();

        public static b a() {
            return INSTANCE;
        }
    }
}
