/*
 * Hashes a string with SHA-1 into lowercase hex; the instance overload takes the text from a JSON
 * "key" field and passes the hex to AppActivity.dict_set_string.
 */
package com.lanveria.entity.encry;

import com.lanveria.made.AppActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class Sha1{
	private static MessageDigest md = null;
	private static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		
		for (int i = 0; i < bts.length; i++){
			// Masking with 0xFF maps byte -1 to "ff"; a lone digit like "a" is padded to "0a", so
			// 20 digest bytes give 40 characters.
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1){
				des += "0";
			}
			des += tmp;
		}
		return des;
	}
	
	public static String encrypt(String str) {
		String password = null;
		try {
			if (md == null) {
				md = MessageDigest.getInstance("SHA-1");
			}
			byte[] bts = str.getBytes();
			md.update(bts);
			// digest() also resets the shared digest, so the next call starts clean.
			byte[] tmp = md.digest();
			password = bytes2Hex(tmp);
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}

		return password;
	}
	public void encrypt(String method, String args) {
		try {
			JSONObject json = new JSONObject(args);
			String key = json.optString("key", "");
			String ret_val = encrypt(key);
			ret_val = ret_val == null ? "" : ret_val;
			AppActivity.dict_set_string(method,
					method, ret_val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
