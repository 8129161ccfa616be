// Stand-in for the LINE SDK's login (com.linecorp.linesdk.auth.LineLoginApi): there is no LINE app
// here, so the account the run chose (standin.SignIn) logs in, or the person cancels.
package com.linecorp.linesdk.auth;

import android.app.Activity;

import java.util.function.BiConsumer;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    /** Calls back with (account, ID token), or (null, null) when cancelled. */
    public static void login(Activity activity, BiConsumer<String, String> user) {
        standin.SignIn.answer("https://access.line.me", user);
    }
}
