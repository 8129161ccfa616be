// Stand-in for the DMM GAMES SDK's login (com.dmm.games.api.opensocial): there is no DMM GAMES app
// here, so the account the run chose (standin.SignIn) logs in, or the person cancels.
package com.dmm.games.api.opensocial;

import android.app.Activity;

import java.util.function.BiConsumer;

public final class DmmGamesLoginApi {
    private DmmGamesLoginApi() {
    }

    /** Calls back with (account, token), or (null, null) when cancelled. */
    public static void login(Activity activity, BiConsumer<String, String> user) {
        standin.SignIn.answer("https://accounts.dmm.com", user);
    }
}
