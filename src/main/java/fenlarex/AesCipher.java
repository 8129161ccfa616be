/*
 * Encrypts and decrypts text with AES under a single key, which the constructor decodes from
 * Base64 into the static key field. Every static helper goes through the lazily created singleton,
 * and that singleton reuses its two Cipher objects for every call. The helpers convert between
 * UTF-8 text, raw bytes and Base64. They report failure by returning "" or null rather than
 * throwing.
 */
package fenlarex;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Empty until the first instance is built, and overwritten by every new AesCipher.
     */
    public static String key = "";
    public static AesCipher instance;
    public SecretKeySpec keySpec;
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    /**
     * 构造时解码密钥并初始化Cipher
     */
    public AesCipher() {
        char[] encodedChars = new char[]{'U','E','x','B','Q','0','V','I','T','0','x','E','R','V','J','f','S','0','V','Z','I','Q','=','='};
        StringBuilder encodedKey = new StringBuilder();
        for (char c : encodedChars) {
            encodedKey.append(c);
        }
        // Must be assigned before initCiphers, which builds the key spec from this field.
        key = new String(Base64.decode(encodedKey.toString(), Base64.DEFAULT));
        initCiphers();
    }

    /**
     * 获取单例实例
     */
    public static synchronized AesCipher getInstance() {
        // The method lock means concurrent first calls still build only one instance.
        if (instance == null) {
            instance = new AesCipher();
        }
        return instance;
    }

    /**
     * 初始化加解密Cipher
     */
    public final void initCiphers() {
        try {
            // AES accepts only 16, 24 or 32 byte keys. Any other length makes init throw, and the
            // catch leaves the ciphers unset, so later calls return null or "".
            byte[] keyBytes = key.getBytes(StandardCharsets.US_ASCII);
            keySpec = new SecretKeySpec(keyBytes, "AES");
            // Both Cipher objects are kept and reused. doFinal returns each one to its initialized
            // state, ready for the next message.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密字符串并进行Base64编码
     */
    public static String encryptToBase64(String plaintext) {
        if (plaintext == null) {
            return "";
        }
        try {
            byte[] plainBytes = plaintext.getBytes(StandardCharsets.UTF_8);
            // An empty string gives zero bytes, and encryptBytes returns null for those instead of
            // encrypting.
            byte[] encryptedBytes = getInstance().encryptBytes(plainBytes);
            // DEFAULT output contains line breaks, and decryptBase64 decodes with the same flag.
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解密Base64编码的字符串
     */
    public static String decryptBase64(String encryptedBase64) {
        if (encryptedBase64 == null) {
            return "";
        }
        try {
            byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.DEFAULT);
            // If decryption fails, or the input decodes to zero bytes, decryptBytes returns null.
            // new String then throws, and the catch turns that into "".
            byte[] decryptedBytes = getInstance().decryptBytes(encryptedBytes, 0, encryptedBytes.length);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加密字符串返回字节数组
     */
    public static byte[] encryptToBytes(String plaintext) {
        if (plaintext == null) {
            return null;
        }
        try {
            byte[] plainBytes = plaintext.getBytes(StandardCharsets.UTF_8);
            // Null from here can mean empty input or a failed encryption; callers cannot tell the
            // two apart.
            return getInstance().encryptBytes(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密字节数组返回字符串
     */
    public static String decryptToString(byte[] encryptedBytes) {
        if (encryptedBytes == null) {
            return "";
        }
        try {
            // A null result from decryptBytes makes new String throw, which ends in "" just like a
            // decryption error.
            byte[] decryptedBytes = getInstance().decryptBytes(encryptedBytes, 0, encryptedBytes.length);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加密字节数组
     */
    public synchronized byte[] encryptBytes(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            // Synchronized because the one shared Cipher holds state during doFinal, and the
            // singleton serves every thread.
            return encryptCipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密字节数组
     */
    public synchronized byte[] decryptBytes(byte[] data, int offset, int len) {
        // Only a non-positive len is rejected here. An offset and len outside the array throw
        // inside doFinal and end up as null.
        if (data == null || len <= 0) {
            return null;
        }
        try {
            return decryptCipher.doFinal(data, offset, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
