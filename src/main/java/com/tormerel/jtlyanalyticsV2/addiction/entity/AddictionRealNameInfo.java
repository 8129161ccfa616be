/*
 * An immutable wrapper around one age-type code, set once in the constructor and exposed
 * read-only, with a debug log line.
 */
package com.tormerel.jtlyanalyticsV2.addiction.entity;

import com.tormerel.jtlyanalyticsV2.utils.Log;

/**
 * 当前玩家的实名状态；既不是未实名也不是成年人的类型按未成年人处理
 */
public class AddictionRealNameInfo {
    /**
     * 0 marks an unverified player and 18 an adult. Any other code reaches callers unchanged.
     */
    public static final int AGE_TYPE_UN_REALNAME = 0;
    public static final int AGE_TYPE_ADULT = 18;

    private final int realNameAgeType;

    public AddictionRealNameInfo(int realNameAgeType) {
        this.realNameAgeType = realNameAgeType;
    }

    public int getRealNameAgeType() {
        return realNameAgeType;
    }

    public void debugRealNameType() {
        Log.d("egmc", "realNameAgeType = " + realNameAgeType);
    }
}
