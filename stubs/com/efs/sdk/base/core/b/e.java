// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.b.e): log step that counts
// each app log for the reporter's own usage stats, when those are on.
package com.efs.sdk.base.core.b;

import com.efs.sdk.base.b.b.a_2;
import com.efs.sdk.base.protocol.ILogProtocol;

public class e implements com.efs.sdk.base.b.a.b {
    @Override
    public void a(ILogProtocol log) {
        if (a_2.a != null && !"wa".equalsIgnoreCase(log.getLogType())) {
            a_2.a.a(log.getLogType());
        }
    }
}
