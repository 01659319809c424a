package com.velvovio.paymentmainactivity_sms;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token of the SMS: AES (ECB, PKCS5 padding) of the text under the 16-character key, as
 * lower-case hex. The module's files don't give the algorithm; a 16-character key fits AES-128.
 */
public class CryptoUtils {

	public static String encrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
