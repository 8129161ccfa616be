// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.h.d$1): runs one send task on
// the worker thread.
package com.efs.sdk.base.core.h;

import com.efs.sdk.base.core.f.b;

public class d$1 implements Runnable {
    private final d sender;
    private final b task;

    public d$1(d sender, b task) {
        this.sender = sender;
        this.task = task;
    }

    @Override
    public void run() {
        sender.a.a(task);
    }
}
