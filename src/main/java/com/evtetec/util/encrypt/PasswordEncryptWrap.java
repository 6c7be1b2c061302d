package com.evtetec.util.encrypt;

import com.evtetec.utils.HorizonPorps;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用户密码加密 (TO_HORIZON_user.password).
 * <p>
 * HmacSHA256 of the password as lower-case hex: equal passwords give equal values, so the login
 * compares them in SQL, and nothing turns the value back into the password. The key is the
 * setting {@value #KEY} of horizon.properties.
 */
public final class PasswordEncryptWrap {

	/** horizon.properties key of the HMAC key */
	static final String KEY = "password.encrypt.key";

	private static final String ALGORITHM = "HmacSHA256";

	private PasswordEncryptWrap() {
	}

	/**
	 * 密码加密
	 * 
	 * @param password
	 * @return 64 hex characters; null for null
	 */
	public static String getEncrypt(String password) {
		if (password == null) {
			return null;
		}
		String key = HorizonPorps.getConfig(KEY);
		if (key == null || key.length() == 0) {
			throw new IllegalStateException("horizon.properties 中 " + KEY + " 未设置");
		}
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
			byte[] digest = mac.doFinal(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("密码加密失败", e);
		}
	}
}
