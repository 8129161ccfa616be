// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.b.a_2): log step that drops
// nothing and adds nothing in this stand-in (there is no local log store to check against).
package com.efs.sdk.base.core.b;

import android.content.Context;

import com.efs.sdk.base.protocol.ILogProtocol;

public class a_2 implements com.efs.sdk.base.b.a.b {
    public a_2(Context context) {
    }

    @Override
    public void a(ILogProtocol log) {
    }
}
