package com.velvovio.paymentmainactivity_sms;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Looks up the module's resources by name, so that the module needs no R class of its own, and
 * gives the MD5 that the SMS token uses.
 */
public class ResourceUtil {

	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
