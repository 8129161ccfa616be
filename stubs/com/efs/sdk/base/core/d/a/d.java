// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.d.a.d): which region's
// settings apply, international or not.
package com.efs.sdk.base.core.d.a;

public class d {
    public volatile boolean a;

    public void a(boolean isIntl) {
        a = isIntl;
    }
}
