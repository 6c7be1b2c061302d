/*
 * Encrypts and decrypts token text. Both directions derive the key again in key() from the
 * configured value; encryption puts a fresh random nonce in front, and decryption splits that
 * nonce off before it verifies and decrypts the rest.
 */
package com.evtetec.workflow.rest.util.codec;

import com.evtetec.utils.HorizonPorps;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * rest 令牌的 AES 加解密（AES/GCM：密文被改动时解密失败）。密钥为 horizon.properties 的设置
 * {@value #KEY}（取其 SHA-256 摘要作为 256 位密钥）。结果为 Base64 文本：12 字节随机向量加密文。
 */
public final class QEncodeUtil {

	/** horizon.properties 中密钥的键 */
	static final String KEY = "rest.token.key";

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	/**
	 * Sizes for a 12-byte nonce and a 128-bit tag: a 10-byte UTF-8 text gives 12 + 10 + 16 = 38
	 * bytes, which Base64 turns into 52 characters.
	 */
	private static final int IV_LENGTH = 12;

	private static final int TAG_BITS = 128;

	private static final SecureRandom RANDOM = new SecureRandom();

	private QEncodeUtil() {
	}

	/**
	 * 加密；null 返回 null
	 */
	public static String aesEncrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// Each call draws a new random nonce, so encrypting the same text twice gives
			// different output.
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("令牌加密失败", e);
		}
	}

	/**
	 * 解密；text 不是本密钥加密的结果（或已被改动）时返回 null
	 */
	public static String aesDecrypt(String text) {
		if (text == null) {
			return null;
		}
		byte[] data;
		try {
			data = Base64.getDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
		// Twelve bytes or fewer cannot hold the nonce plus any ciphertext, so they return null
		// here; other bad input fails the tag check in doFinal and also returns null.
		if (data.length <= IV_LENGTH) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	/**
	 * A missing key ends in IllegalStateException, which is not a GeneralSecurityException, so
	 * aesDecrypt passes it on instead of returning null.
	 */
	private static SecretKeySpec key() throws GeneralSecurityException {
		String key = HorizonPorps.getConfig(KEY);
		if (key == null || key.length() == 0) {
			throw new IllegalStateException("horizon.properties 中 " + KEY + " 未设置");
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}
}
