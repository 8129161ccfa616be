// Stand-in for the efs crash/performance reporting SDK (com.efs.sdk.base.WPKConfig): the reporter's settings,
// read by WPKReporter and the stand-in internals.
package com.efs.sdk.base;

public class WPKConfig {
    /** Folder under the app's files dir that belongs to the reporter. */
    public String mRootDirName = "efs";
    /** Count the reporter's own use and send it as "wa" logs. */
    public boolean mEnableWaStat = false;
    public boolean mIsIntl = false;
    /** Logs wait this long after start before the first is sent. */
    public long mLogSendDelayMills = 10000;
    public boolean mEnableSendLog = true;
    public String mUid;
}
