/*
 * An immutable value object holding one crash event's name, stack trace and optional extra text.
 * All three are set in the constructor and exposed through getters, and null is accepted for any
 * of them.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * 一次崩溃上报的内容
 */
public class CrashLogInfoData {
    private final String eventName;
    private final String stackTrace;
    private final String extra;

    public CrashLogInfoData(String eventName, String stackTrace, String extra) {
        this.eventName = eventName;
        this.stackTrace = stackTrace;
        this.extra = extra;
    }

    public String getEventName() {
        return eventName;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getExtra() {
        return extra;
    }
}
