/*
 * Encrypts and decrypts strings and bytes with AES, keeping one lazily built instance per MODETYPE
 * in a static map. Each instance builds its key from one of two embedded Base64-encoded constants
 * and holds one Cipher for each direction. The static DO_ helpers convert between UTF-8 text,
 * Base64 and the instance methods, and turn failures into null or empty results instead of
 * exceptions.
 */
package com.torrevan.baselib.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE {
    private static SE instance;
    private Cipher encrypt;
    private Cipher decrypt;
    private SecretKeySpec skeySpec;

    public enum MODETYPE{
        NONE,
        LOCALMODE,
        CENTERMODE;
    }

    /**
     * Cache filled by getInstance; NONE and LOCALMODE get separate instances that still share the
     * same key.
     */
    private final static HashMap<MODETYPE,SE> map = new HashMap<>();

    private final static String key = new String(Base64.decode(String.valueOf(
            new char[]{
                    'R', 'k', 'V', '5', 'd', 'F', 'h', 'E', 'S', '3',
                    'R', 'L', 'c', 'G', '9', '0', 'Z', '2', 'h', 'l',
                    'S', 'w', '=', '='
            }), Base64.DEFAULT));

    private final static String centerkey = new String(Base64.decode(String.valueOf(
            new char[]{
                    'Z', 'G', 'F', 'V', 'T', 'l', 'A', '4', 'd', 'U',
                    'd', 'C', 'Q', '1', 'R', 'V', 'c', 'U', 'F', 'Y',
                    'a', 'A', '=', '='
            }), Base64.DEFAULT));

    private SE(MODETYPE type) {
        init(type);
    }

    /**
     * Synchronized so concurrent first calls for one mode create only one instance; later calls
     * return the cached entry from map.
     */
    public static synchronized SE getInstance(MODETYPE type) {
        instance = map.get(type);
        if (instance == null) {
            instance = new SE(type);
            map.put(type,instance);
        }
        return instance;
    }

    /**
     * 初始化
     */
    private void init(MODETYPE type) {
        try {
            byte[] skeySpecData = key.getBytes(StandardCharsets.US_ASCII);
            // Only CENTERMODE swaps in centerkey. The key bytes are taken as US-ASCII, so the key
            // length in bytes equals the decoded string length, which AES requires to be 16, 24 or
            // 32.
            if(type == MODETYPE.CENTERMODE){
                skeySpecData = centerkey.getBytes(StandardCharsets.US_ASCII);
            }
            skeySpec = new SecretKeySpec(skeySpecData, "AES");
            encrypt = Cipher.getInstance("AES");
            decrypt = Cipher.getInstance("AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密
     *
     * @param srcData 需要解密的密文字节数组
     * @return 解密后的字节数组
     */
    public byte[] decrypt(byte[] srcData, int start, int length) {
        // Locking the Cipher serialises callers sharing this instance, since one Cipher holds
        // state between init and doFinal; initialising before each call starts every decryption
        // fresh.
        synchronized (decrypt) {
            byte[] result = null;
            // A null array or a non-positive length yields null without touching the cipher; any
            // decryption failure, such as a wrong key, bad padding or an out-of-range start and
            // length, is printed and also yields null.
            if (srcData != null && length > 0) {
                try {
                    decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
                    result = decrypt.doFinal(srcData, start, length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * 加密
     *
     * @param srcData 需要加密的明文字节数组
     * @return 加密后的字节数组
     */
    public byte[] encrypt(byte[] srcData) {
        synchronized (encrypt) {
            byte[] result = null;
            // Null or empty input returns null, as does any encryption failure.
            if (srcData != null && srcData.length > 0) {
                try {
                    encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
                    result = encrypt.doFinal(srcData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public static byte[] DO_ENCRYPT(MODETYPE type,String str) {
        // Null or empty text returns null before any instance is created.
        if (TextUtils.isEmpty(str))
            return null;
        byte[] result = null;
        try {
            byte[] srcData = str.getBytes(StandardCharsets.UTF_8);
            result = SE.getInstance(type).encrypt(srcData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Empty input returns an empty string; otherwise the ciphertext is Base64 encoded with DEFAULT
     * flags, which insert line breaks, and DO_DECRYPT_BASE64 reverses this.
     */
    public static String DO_ENCRYPT_BASE64(MODETYPE type,String str) {
        if (TextUtils.isEmpty(str))
            return "";
        String result = "";
        try {
            byte[] srcData = str.getBytes(StandardCharsets.UTF_8);
            byte[] mData = SE.getInstance(type).encrypt(srcData);
            result = Base64.encodeToString(mData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String DO_DECRYPT(MODETYPE type,byte[] data) {
        if (null != data && data.length > 0) {
            try {
                byte[] dData = SE.getInstance(type).decrypt(data, 0, data.length);
                // When decryption fails the call above returns null, the exception this line then
                // throws is caught, and the method ends with the empty string.
                if (dData.length > 0) {

                    return new String(dData, StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return "";
    }

    public static String DO_DECRYPT_BASE64(MODETYPE type,String srcstr) {
        if (TextUtils.isEmpty(srcstr))
            return "";
        String result = "";
        try {
            // Base64.decode with DEFAULT accepts the line breaks DO_ENCRYPT_BASE64 produces; input
            // that is not Base64 throws and leaves the empty result.
            byte[] srcData = Base64.decode(srcstr, Base64.DEFAULT);
            byte[] mData = SE.getInstance(type).decrypt(srcData, 0, srcData.length);
            result = new String(mData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
