// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.b.a.b): a step every log passes
// through before it is sent.
package com.efs.sdk.base.b.a;

import com.efs.sdk.base.protocol.ILogProtocol;

public interface b {
    void a(ILogProtocol log);
}
