package com.lanveria.texaspoker.base.encryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class Md5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** The MD5 of the UTF-8 bytes of text, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e. */
	public static String hash(String text) {
		if (text == null) {
			text = "";
		}
		try {
			return hash(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return hash(text.getBytes());
		}
	}

	public static String hash(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] d = md.digest(data);
			char[] out = new char[d.length * 2];
			for (int i = 0; i < d.length; i++) {
				out[i * 2] = HEX[(d[i] >> 4) & 0xF];
				out[i * 2 + 1] = HEX[d[i] & 0xF];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
