// Stand-in for HUAWEI Account Kit (com.huawei.hms.support.account.AccountAuthManager): no HUAWEI ID is
// on this device, so the account the run chose (standin.SignIn) signs in, or the person cancels.
package com.huawei.hms.support.account;

import android.app.Activity;

import java.util.function.BiConsumer;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    /** Calls back with (account, ID token), or (null, null) when cancelled. */
    public static void signIn(Activity activity, BiConsumer<String, String> user) {
        standin.SignIn.answer("https://accounts.huawei.com", user);
    }
}
