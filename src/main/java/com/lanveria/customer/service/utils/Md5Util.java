/*
 * Hashes the text with MD5 and writes the 16-byte digest as 32 lowercase hex digits.
 */
package com.lanveria.customer.service.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The MD5 of a text, in hex.
 */
public class Md5Util {

	public static String encode(String text) {
		try {
			// String.valueOf turns a null text into the word null, so null is hashed as that word
			// and does not throw.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps the leading zero (0x0a gives 0a) and prints a negative byte as its
				// unsigned value (-1 gives ff).
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
