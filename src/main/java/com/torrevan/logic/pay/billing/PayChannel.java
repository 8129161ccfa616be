/*
 * Base type for payment channels, with a static map from channel code to channel instance that all
 * subclasses share. Subclasses report whether the package supports them, add themselves to the map
 * in register, and set up and start payments through init and pay.
 */
package com.torrevan.logic.pay.billing;

import android.app.Activity;

import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;

import java.util.HashMap;

public abstract class PayChannel {
    public static final int PAY_TYPE_HUAWEI = 5;
    public static final int PAY_TYPE_ONESTORE = 13;
    public static final int PAY_TYPE_DMM = 21;
    public static final int PAY_TYPE_SPECIAL = 22;
    public static final int PAY_TYPE_GOOGLE = 4;
    /**
     * Static, so one map is shared by every subclass and instance; keys are the channel codes.
     */
    public static final HashMap<Integer, PayChannel> channelMap = new HashMap<>();

    public static HashMap<Integer, PayChannel> getChannelMap() {
        return channelMap;
    }

    /**
     * Although this is an instance method, it empties the static map for all channels.
     */
    public void clearChannels() {
        channelMap.clear();
    }

    /**
     * Check whether the current package supports this payment channel
     */
    public abstract boolean isSupported();

    public abstract void register();

    public abstract void init(Activity activity);

    public abstract void pay(Activity activity, PayParams.PreOrderParamBean preOrderParam, PayManager.PayCallBackListener callBack);

}
