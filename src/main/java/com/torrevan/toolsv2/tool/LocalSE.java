/*
 * Encrypts and decrypts data with a single AES key held by a lazily created singleton. The static
 * DO_ helpers turn strings into UTF-8 bytes, call the instance's encrypt or decrypt, and
 * optionally wrap the bytes in Base64; every path turns failure into an empty string or null
 * instead of throwing. The private constructor runs init, so the key is set before either cipher
 * method is reached.
 */
package com.torrevan.toolsv2.tool;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加密和解密工具类
 */
public class LocalSE {

	private SecretKeySpec skeySpec;
	private static LocalSE instance;

	/**
	 * Static, yet only init assigns it, when the singleton is built.
	 */
	private static String key = "";

	private LocalSE() {
		init();
	}

	/**
	 * 获取数据加密解密工具类实例
	 *
	 */
	public static synchronized LocalSE getInstance() {
		if (null == instance) {
			instance = new LocalSE();
		}

		return instance;
	}

	/**
	 * 数据加密
	 */
	public static String DO_ENCRYPT_BASE64(String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		try {
			byte[] data_utf8 = value.getBytes("utf-8");
			byte[] encrypted = LocalSE.getInstance().encrypt(data_utf8);
			// Base64.DEFAULT breaks long output into lines; DO_DECRYPT_BASE64 decodes with the
			// same flag.
			return Base64.encodeToString(encrypted, Base64.DEFAULT);
		} catch (Exception e) {

		}
		return "";
	}

	public static byte[] DO_ENCRYPT(String value) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		try {
			byte[] data_utf8 = value.getBytes("utf-8");
			return  LocalSE.getInstance().encrypt(data_utf8);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 数据解密
	 */
	public static String DO_DECRYPT_BASE64(String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		try {
			byte[] data = Base64.decode(value, Base64.DEFAULT);
			byte[] decrypted = LocalSE.getInstance().decrypt(data, 0, data.length);
			return new String(decrypted, "utf-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns "" for null or empty input, for a failed decrypt, and for an empty plaintext.
	 */
	public static String DO_DECRYPT(byte[] data_utf8) {
		try {
			if (null == data_utf8||data_utf8.length<=0) {
				return "";
			}
			byte[] decrypted = LocalSE.getInstance().decrypt(data_utf8, 0, data_utf8.length);
			// decrypt returns null on failure; the exception this then raises lands in the catch,
			// so the caller still gets "".
			if (decrypted.length > 0) {
				return new String(decrypted, "utf-8");
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/**
	 * 密钥初始化
	 */
	private void init() {
		try {
			char[] charArray = {
					'U', 'E', 'x', 'B', 'Q', '0', 'V', 'I', 'T', '0',
					'x', 'E', 'R', 'V', 'J', 'f', 'S', '0', 'V', 'Z',
					'X', 'w', '=', '='
			};
			byte[] byte2 = Base64.decode(String.valueOf(charArray), Base64.DEFAULT);
			key  = new String(byte2);

			byte[] raw = key.getBytes("ASCII");
			// If anything above throws, skeySpec stays null and cipher.init later fails, which
			// makes encrypt and decrypt return null.
			skeySpec = new SecretKeySpec(raw, "AES");
		} catch (Exception e) {

		}
	}

	public byte[] encrypt(byte[] clear) {
		byte[] encrypted = null;
		if (null == clear || clear.length <= 0) {
			return encrypted;
		}
		try {
			// "AES" with no mode or padding takes the provider's default transformation; decrypt
			// uses the same string so both sides agree.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(clear);
			return encrypted;
		} catch (Exception e) {
			return encrypted;
		}
	}

	public byte[] decrypt(byte[] encrypted, int offset, int length) {
		byte[] decrypted = null;
		if (null == encrypted || length <= 0) {
			return decrypted;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Only encrypted[offset, offset + length) is decrypted.
			decrypted = cipher.doFinal(encrypted, offset, length);
			return decrypted;
		} catch (Exception e) {
			return decrypted;
		}
	}
}
