// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.d.a_2): the reporter's
// shared state, filled by WPKReporter.
package com.efs.sdk.base.core.d;

import android.content.Context;

import com.efs.sdk.base.WPKConfig;
import com.efs.sdk.base.listener.IWPKLogListener;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    /** Application context. */
    public static Context a;
    /** App id. */
    public static String b;
    /** App secret. */
    public static String c;
    /** Encrypts logs before they are sent; none when null. */
    public static ILogEncryptAction d;
    public static WPKConfig e;
    /** Version of this reporter, sent with its own usage stats. */
    public static final String f = "1.0";
    public static final List<IWPKLogListener> g = new CopyOnWriteArrayList<>();
}
