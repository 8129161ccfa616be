// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.b.c): log step that notes
// each log in the debug log.
package com.efs.sdk.base.core.b;

import android.content.Context;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.protocol.ILogProtocol;

public class c implements com.efs.sdk.base.b.a.b {
    private final String packageName;

    public c(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    public void a(ILogProtocol log) {
        Log.d("WPK.Log", packageName + " log " + log.getLogType());
    }
}
