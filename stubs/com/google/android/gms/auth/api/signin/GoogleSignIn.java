// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): no Google account is on this
// device, so the account the run chose (standin.SignIn) signs in, or the person cancels.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import java.util.function.BiConsumer;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /** Calls back with (account, ID token), or (null, null) when cancelled. */
    public static void signIn(Activity activity, BiConsumer<String, String> user) {
        standin.SignIn.answer("https://accounts.google.com", user);
    }
}
