// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.util.a_2): the reporter's
// folder under the app's files dir.
package com.efs.sdk.base.core.util;

import java.io.File;

public class a_2 {
    public static File a;

    public static void a(String rootDirName) {
        a = new File(com.efs.sdk.base.core.d.a_2.a.getFilesDir(), rootDirName);
    }
}
