// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.util.concurrent.WorkThreadUtil):
// runs work in order on one worker thread.
package com.efs.sdk.base.core.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WorkThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "efs-work");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void submit(Runnable runnable) {
        EXECUTOR.submit(runnable);
    }
}
