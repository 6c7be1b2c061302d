package com.evtetec.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加解密, used for the system administrators' passwords.
 * <p>
 * The cipher is DESede/ECB/PKCS5Padding, so equal text gives equal cipher text: the login
 * compares the encrypted password in SQL. The result is Base64 text. The key is the setting
 * {@value #KEY} of horizon.properties (at least 24 bytes; the first 24 are used).
 */
public final class DESEDE {

	/** horizon.properties key of the 3DES key */
	static final String KEY = "desede.key";

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private DESEDE() {
	}

	/**
	 * 加密
	 * 
	 * @param text
	 * @return Base64 cipher text; null for null
	 */
	public static String encryptIt(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(encrypted);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("3DES 加密失败", e);
		}
	}

	/**
	 * 解密
	 * 
	 * @param text
	 *            Base64 cipher text from encryptIt
	 * @return the plain text; null for null
	 * @throws IllegalArgumentException
	 *             when the text was not made by encryptIt with this key
	 */
	public static String decryptIt(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("3DES 解密失败", e);
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		String key = HorizonPorps.getConfig(KEY);
		if (key == null || key.getBytes(StandardCharsets.UTF_8).length < DESedeKeySpec.DES_EDE_KEY_LEN) {
			throw new IllegalStateException("horizon.properties 中 " + KEY + " 未设置或不足 24 字节");
		}
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		return cipher;
	}
}
