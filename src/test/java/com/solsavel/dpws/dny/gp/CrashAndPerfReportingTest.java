/*
 * Checks two reporting paths. An uncaught error on a worker thread is tracked as an sdk_crash
 * event before the process would end, and a WPKReporter instance sends one app log, checked by its
 * line with uid and body.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.efs.sdk.base.WPKConfig;
import com.efs.sdk.base.WPKReporter;
import com.efs.sdk.base.protocol.ILogProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.security.Permission;

import cn.thinkingdata.analytics.TDAnalytics;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CrashAndPerfReportingTest {

    @Test
    public void anUncaughtErrorIsReportedAsSdkCrashBeforeTheAppEnds() throws Exception {
        // the crash handler ends the process after reporting; here the end is stopped at System.exit
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, including the later removal of this manager.
            @Override public void checkPermission(Permission perm) { }
            // Turns System.exit into an exception on the crashing thread, so the JVM running the
            // tests keeps going.
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom in a worker"); });
        crashing.start();
        // join returns only after the thread, and with it the uncaught-error handling, has
        // finished, so the event is in place before the check.
        crashing.join();
        // Removed again so later tests are not blocked from exiting.
        System.setSecurityManager(null);
        assertTrue(TDAnalytics.events.stream().anyMatch(e -> e.startsWith("track sdk_crash ") && e.contains("boom in a worker")));
    }

    /** The README's WPKReporter example. */
    @Test
    public void wpkReporterSendsAnAppLog() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        WPKConfig config = new WPKConfig();
        config.mLogSendDelayMills = 0; // send at once, not 10 s after start
        WPKReporter reporter = WPKReporter.createInstanceEx(application, "app-id", "app-secret", false, config);
        reporter.setUid("42");
        reporter.send(new ILogProtocol() {
            @Override public String getLogType() { return "perf"; }
            @Override public String toString() { return "{\"launch_ms\":850}"; }
        });
        // prints: [efs] perf uid=42 {"launch_ms":850}
        for (int i = 0; i < 50 && com.efs.sdk.base.core.h.a.sent.isEmpty(); i++) Thread.sleep(100);
        // The loop above waits at most 50 × 100 ms = 5 s and stops as soon as the polled
        // collection is not empty.
        assertTrue(com.efs.sdk.base.core.h.a.sent.contains("perf uid=42 {\"launch_ms\":850}"));
    }
}
