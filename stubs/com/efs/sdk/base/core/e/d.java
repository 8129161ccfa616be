// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.e.d): the send schedule on
// the background thread. Message 0 opens sending: logs held back until then go out, later ones go
// straight away.
package com.efs.sdk.base.core.e;

import android.os.Handler;
import android.os.Message;

import com.efs.sdk.base.core.util.concurrent.BackGroundThreadUtil;

public class d extends Handler {
    private static d instance;

    private d() {
        super(BackGroundThreadUtil.sHandlerThread.getLooper());
    }

    public static synchronized d a() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            com.efs.sdk.base.core.h.d.a_2.a().a.b();
        }
    }
}
