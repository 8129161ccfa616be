package com.tormerel.jtlyanalyticsV2.addiction.entity;

/**
 * 防沉迷时长限制配置，时长单位为秒，时间点为时间戳
 */
public class AddictionConfig {
    /**
     * 0 关闭时长限制
     */
    public int gameTimeLimitSwitch;
    /**
     * 游客限制时间重置方式 0：15天重置，1：每天重置
     */
    public int resetTouristGameTime;
    public long touristLimitGameTime;
    public long touristAlertGameTime;
    public long juvenileLimitGameTime;
    public long juvenileLimitDatetime;
    public int gameTimeReportInterval;
    public String textWhenKickTouristForGameTime;
    public String textBeforeKickTouristForGameTime;
    public String textWhenKickJuvenileForGameTime;
    public String textWhenKickJuvenileForDateTime;
}
