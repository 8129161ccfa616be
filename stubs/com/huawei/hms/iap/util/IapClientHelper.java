package com.huawei.hms.iap.util;

import android.content.Intent;

/**
 * Stand-in for HMS IAP's IapClientHelper: reads a resolution page's result intent.
 */
public class IapClientHelper {

    public static int parseRespCodeFromIntent(Intent data) {
        return data.getIntExtra("returnCode", -1);
    }

    public static String parseCarrierIdFromIntent(Intent data) {
        return data.getStringExtra("carrierId");
    }
}
