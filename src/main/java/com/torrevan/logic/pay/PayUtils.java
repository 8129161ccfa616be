package com.torrevan.logic.pay;

import android.app.Activity;

import com.torrevan.logic.pay.billing.GooglePayChannel;
import com.torrevan.logic.pay.billing.PayChannel;

import allarix.DmmPayChannel;
import qualalin.OneStorePay;
import solvolix.HuaweiBillingManager;

public class PayUtils {

    /**
     * Registers every channel whose store library is in the package, under its channel code, and
     * initialises it with the activity. Calling it again replaces the registered channels.
     */
    public static void init(Activity activity) {
        PayChannel[] channels = {new GooglePayChannel(), new HuaweiBillingManager(), new OneStorePay(), new DmmPayChannel()};
        for (PayChannel channel : channels) {
            if (channel.isSupported()) {
                channel.register();
                channel.init(activity);
            }
        }
    }

    /**
     * The channel registered under the code, registering the channels first when nothing has yet.
     * Null when that channel is not in the package.
     */
    public static PayChannel getChannel(Activity activity, int channelCode) {
        if (PayChannel.getChannelMap().isEmpty()) {
            init(activity);
        }
        return PayChannel.getChannelMap().get(channelCode);
    }
}
