/*
 * Checks both ciphers with the configured keys. DESEDE must give the same ciphertext for the same
 * text, including non-ASCII characters, and must decrypt it back. PasswordEncryptWrap must give a
 * fixed-length hex digest that changes when the input changes.
 */
package com.evtetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.util.encrypt.PasswordEncryptWrap;

import org.junit.Test;

/**
 * Keys come from horizon.properties (desede.key, password.encrypt.key).
 */
public class CryptoTest {

	@Test
	public void desedeIsDeterministicAndReversible() {
		String encrypted = DESEDE.encryptIt("管理员pass");
		assertEquals(encrypted, DESEDE.encryptIt("管理员pass"));
		assertNotEquals("管理员pass", encrypted);
		assertEquals("管理员pass", DESEDE.decryptIt(encrypted));
		// A null input gives null back instead of throwing.
		assertNull(DESEDE.decryptIt(null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void desedeRefusesTextItDidNotEncrypt() {
		// A Base64 string that encryptIt did not produce must raise IllegalArgumentException
		// rather than return some text.
		DESEDE.decryptIt("bm90IGVuY3J5cHRlZA==");
	}

	@Test
	public void passwordWrapIsDeterministicAndKeyed() {
		String encrypted = PasswordEncryptWrap.getEncrypt("secret");
		assertEquals(encrypted, PasswordEncryptWrap.getEncrypt("secret"));
		assertNotEquals(encrypted, PasswordEncryptWrap.getEncrypt("secret2"));
		// 64 lowercase hex characters, that is 32 bytes of output.
		assertTrue(encrypted.matches("[0-9a-f]{64}"));
	}
}
