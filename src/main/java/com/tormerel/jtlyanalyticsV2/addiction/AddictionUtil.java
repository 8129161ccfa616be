/*
 * Holds anti-addiction state as public static fields shared across the whole process, plus a
 * singleton whose only method hands stopping the statistics task to StatisticsUtil. Callers set
 * the fields directly, and nothing here checks or resets them.
 */
package com.tormerel.jtlyanalyticsV2.addiction;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionConfig;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;

/**
 * 防沉迷的当前状态：玩家、配置、实名信息与回调，StatisticsUtil 据此处理时长限制
 */
public class AddictionUtil {
    public static String uid;
    public static String packageName;
    public static String sdkVersion;
    public static AddictionConfig addictionConfig;
    public static AddictionRealNameInfo addictionRealNameInfo;
    public static AddictionCallBackInterface addictionCallBackInterface;

    private static final AddictionUtil INSTANCE = new AddictionUtil();

    public static AddictionUtil getInstatnce() {
        return INSTANCE;
    }

    public void stopStaticscicsTask(Context context) {
        StatisticsUtil.getInstance().stopStaticscicsTask(context);
    }

    /**
     * Callbacks implemented by the game; exit receives the type codes listed on that method.
     */
    public interface AddictionCallBackInterface {
        /**
         * 1 游客达到时长上限，2 未成年人达到当天时长上限，4 未成年人到达禁止游戏时间点
         */
        void exit(int type);

        void toreal();

        void continuegame();
    }
}
