/*
 * Verifies a store purchase signature. The key is decoded and built first, and only then is the
 * signature decoded and checked over the UTF-8 bytes of the signed data.
 */
package com.torrevan.logic.pay.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a store purchase against its signature with the base64 RSA public key the server gave at
 * pre-order (SHA1withRSA).
 */
public class SignatureVerifier {

    /**
     * False when data or signature is empty or the signature does not match. An unusable key throws
     * IOException.
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) throws IOException {
        // Empty input returns before the key is parsed, so a bad key is not reported when the data
        // or signature is empty.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            // Any key failure, such as bad base64 or a non-RSA key, becomes one IOException that
            // carries the cause's text.
            throw new IOException("Invalid key specification: " + e);
        }
        try {
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}
