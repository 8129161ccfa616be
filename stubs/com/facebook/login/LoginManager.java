// Stand-in for Facebook Login (com.facebook.login.LoginManager): there is no Facebook app here, so the
// account the run chose (standin.SignIn) logs in, or the person cancels.
package com.facebook.login;

import android.app.Activity;

import java.util.function.BiConsumer;

public final class LoginManager {
    private LoginManager() {
    }

    /** Calls back with (user id, access token), or (null, null) when cancelled. */
    public static void logIn(Activity activity, BiConsumer<String, String> user) {
        standin.SignIn.answer("https://www.facebook.com", user);
    }
}
