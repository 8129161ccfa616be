/*
 * A plain data holder for the anti-addiction limits and for the messages shown when a player is
 * warned or sent out. Every field is public and mutable with no checks. The four texts start with
 * English defaults that callers may overwrite.
 */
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
    public String textWhenKickTouristForGameTime = "You have reached the play-time limit for players who have not verified their identity. The game will close.";
    public String textBeforeKickTouristForGameTime = "You will soon reach the play-time limit for players who have not verified their identity.";
    public String textWhenKickJuvenileForGameTime = "You have reached today's play-time limit for minors. The game will close.";
    public String textWhenKickJuvenileForDateTime = "Minors cannot play at this time of day. The game will close.";
}
