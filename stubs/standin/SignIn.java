/*
 * Stand-in for the person at the third-party sign-in services (Google, Facebook, Huawei, LINE, DMM, and
 * Twitter's authorize page in SdkServer): the account this run signs in with - the setting standin.signIn or
 * STANDIN_SIGNIN, default player1; "cancel": the person closes the sign-in instead - and the ID token a
 * service issues for it (an unsigned JWT whose subject is the account).
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.function.BiConsumer;

public final class SignIn {
    private SignIn() {
    }

    public static String account() {
        String env = System.getenv("STANDIN_SIGNIN");
        return System.getProperty("standin.signIn", env != null ? env : "player1");
    }

    /** The sign-in's answer, on the main thread as a sign-in screen gives it: (account, ID token), or (null, null) when cancelled. */
    public static void answer(String issuer, BiConsumer<String, String> user) {
        String account = account();
        String token = "cancel".equals(account) ? null : jwt("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + jwt("{\"iss\":\"" + issuer
                + "\",\"sub\":\"" + account + "\",\"iat\":" + System.currentTimeMillis() / 1000 + ",\"nonce\":\"" + UUID.randomUUID() + "\"}") + ".";
        System.out.println("[sign-in] " + issuer + ": " + (token == null ? "cancelled" : "signed in as " + account));
        new Handler(Looper.getMainLooper()).post(() -> user.accept(token == null ? null : account, token));
    }

    private static String jwt(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
