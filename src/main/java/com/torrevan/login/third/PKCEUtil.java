/*
 * Makes a PKCE pair from 32 secure random bytes. Their unpadded URL-safe base64 is the verifier,
 * and the same encoding of the verifier's SHA-256 digest is the challenge.
 */
package com.torrevan.login.third;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * OAuth2 PKCE pair: a random code verifier and its S256 code challenge.
 */
public class PKCEUtil {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static PKCE generatePKCE() {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        // 32 bytes encode to 43 characters without padding, which is the shortest verifier length
        // PKCE accepts.
        String verifier = Base64.encodeToString(random, FLAGS);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return new PKCE(verifier, Base64.encodeToString(digest, FLAGS));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static class PKCE {
        private final String codeVerifier;
        private final String codeChallenge;

        PKCE(String codeVerifier, String codeChallenge) {
            this.codeVerifier = codeVerifier;
            this.codeChallenge = codeChallenge;
        }

        public String getCodeVerifier() {
            return codeVerifier;
        }

        public String getCodeChallenge() {
            return codeChallenge;
        }
    }
}
