package com.lanveria.entity.encry;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import com.lanveria.texaspoker.LanveriaApp;

/** The hash of the installed package file, which the login head sends as binHash. */
public class Hash {

	/** The MD5 of the installed APK as lower-case hex, or null when it can't be read. */
	public String giveHash() {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(LanveriaApp.getApplication().getApplicationInfo().sourceDir);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
