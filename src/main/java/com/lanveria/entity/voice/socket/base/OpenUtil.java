/*
 * Static helpers for socket messages: trimming an uploaded IP, UTF-8 encoding, writing big-endian
 * 16-bit length headers and hex-dumping bytes for logs.
 */
package com.lanveria.entity.voice.socket.base;

public final class OpenUtil {
	/**
	 * 获取真正ip，去掉分号及其后面的内容
	 */
	public static String getRealIP(String uploadIP){
		if(uploadIP!=null){
			int index=uploadIP.indexOf(";");
			if(index!=-1){
				uploadIP= uploadIP.substring(0, index);
			}
		}
		return uploadIP;
	}
	public static byte[] getUTF8Bytes(String st) {
		byte[] arry = null;
		if (st == null)
			return arry;

		try {
			arry = st.getBytes("UTF-8");
		} catch (Exception e) {
			try {
				arry = st.getBytes("utf-8");
			} catch (Exception e1) {
				arry = st.getBytes();
			}
		}
		return arry;
	}

	public static void toHeadBytes(byte[] result, int startLength, short value) {
		result[startLength] = (byte) ((value >>> 8) & 0xFF);
		result[startLength + 1] = (byte) (value >>> 0 & 0xFF);
	}

	/**
	 * 将byte转换为16进制
	 */
	public static String toHexString(byte[] divids) {
		String returnSt = null;

		if (divids == null)
			return returnSt;
		returnSt = "";
		for (int i = 0; i < divids.length; i++) {
			// Masking to 0..255 avoids sign extension; digits are unpadded and every byte, the
			// last included, gets a trailing comma.
			returnSt += Integer.toHexString((((int) divids[i]) & 0xff)) + ",";
		}

		return returnSt;
	}

	public static void toMsgBytes(byte[] result) {
		short value = (short) result.length;
		// The count includes these two header bytes, and only the low 16 bits of the array length
		// are kept.
		result[0] = (byte) ((value >>> 8) & 0xFF);// 头2个字节表示总的长度大小
		result[1] = (byte) (value >>> 0 & 0xFF);
	}
}
