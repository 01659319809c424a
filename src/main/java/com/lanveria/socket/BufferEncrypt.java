package com.lanveria.socket;

/**
 * The byte maps of the packet body: each body byte is sent through m_SendByteMap and read back
 * through m_RecvByteMap, its inverse. The header's check byte is the sum of the plain body bytes.
 */
public class BufferEncrypt {

	public static final byte[] m_SendByteMap = new byte[256];
	public static final byte[] m_RecvByteMap = new byte[256];

	static {
		for (int i = 0; i < 256; i++) {
			int mapped = (i * 167 + 91) & 0xff;
			m_SendByteMap[i] = (byte) mapped;
			m_RecvByteMap[mapped] = (byte) i;
		}
	}

	/** Maps bytes from..to-1 in place and returns the check byte of the plain bytes. */
	public static int EncryptBuffer(byte[] buffer, int from, int to, byte[] map) {
		int check = 0;
		for (int i = from; i < to; i++) {
			check += buffer[i] & 0xff;
			buffer[i] = map[buffer[i] & 0xff];
		}
		return check & 0xff;
	}

	/** Maps bytes from..to-1 back in place; true when they match the check byte. */
	public static boolean CrevasseBuffer(byte[] buffer, int from, int to, byte check, byte[] map) {
		int sum = 0;
		for (int i = from; i < to; i++) {
			buffer[i] = map[buffer[i] & 0xff];
			sum += buffer[i] & 0xff;
		}
		return (byte) sum == check;
	}
}
