/*
 * A read-only response body with no setters. Values arrive only through reflective
 * deserialization, such as the Gson callback in LYReport.
 */
package com.tormerel.jtlyanalyticsV2.addiction.entity;

/**
 * 游戏时长上报的返回：当天累计秒数、总累计秒数与服务器当前时间戳
 */
public class DurationTime {
    private long curDayDuration;
    private long totalDuration;
    private long currentTime;

    public long getCurDayDuration() {
        return curDayDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
