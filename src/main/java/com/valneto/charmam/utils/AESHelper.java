/*
 * Encrypts and decrypts strings with a key that keySpec derives on every call from the key text.
 * encrypt and decrypt share that derivation and the IV-then-ciphertext hex layout, so a string
 * from encrypt decrypts only with the same key text.
 */
package com.valneto.charmam.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密 (AES-128/CBC/PKCS5Padding). The key is the first 16 bytes of the SHA-256 of the key
 * text; the cipher text is hex of a random IV followed by the encrypted UTF-8 bytes, so it can be
 * stored in preferences.
 */
public class AESHelper {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV per call makes the same cleartext encrypt differently each time.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		// For a 5-byte cleartext, padding gives one 16-byte block, so the result is 32 hex digits
		// of IV plus 32 of cipher text, 64 in all.
		return toHex(iv) + toHex(encrypted);
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		byte[] data = fromHex(encrypted);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key),
				new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
		// Decrypts only the bytes after the IV; a wrong key or altered text normally fails the
		// padding check and throws.
		byte[] clear = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(clear, "UTF-8");
	}

	private static SecretKeySpec keySpec(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		// Keeps the first 16 of the 32 digest bytes, giving a 128-bit AES key.
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking turns a negative byte such as -1 into 255, printed as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair of digits gives one byte; "ff" parses to 255 and the cast stores -1. An
			// odd last digit is dropped by the length / 2 above.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
