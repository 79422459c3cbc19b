/*
 * Encrypts or decrypts a whole byte array in one call with AES/ECB/PKCS5Padding; both public
 * methods pass their mode to one helper that builds a new Cipher per call.
 */
package com.hf.lib.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	private final static String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public final static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, data, key);
	}

	public final static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return crypt(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] crypt(int mode, byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Init throws unless the key is 16, 24 or 32 bytes long.
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
