/*
 * Reads and writes 16- and 32-bit numbers at an offset in byte arrays, low byte first, and swaps
 * bytes in place to change their order; the conversions and swaps don't check bounds.
 */
package com.lanveria.socket;

/**
 * Numbers to and from packet bytes. The conversions are little-endian; the packets call the
 * reverse methods around them for the network's big-endian order.
 */
public class TypeConvert {

	public static void reverse2Byte(byte[] b, int off) {
		byte t = b[off];
		b[off] = b[off + 1];
		b[off + 1] = t;
	}

	/**
	 * Swaps the outer pair, then the inner pair, so bytes 0 1 2 3 become 3 2 1 0.
	 */
	public static void reverse4Byte(byte[] b, int off) {
		reverse(b, off, off + 3);
		reverse(b, off + 1, off + 2);
	}

	private static void reverse(byte[] b, int i, int j) {
		byte t = b[i];
		b[i] = b[j];
		b[j] = t;
	}

	public static int byte2int(byte[] b, int off) {
		// Each byte is masked with 0xff before the shift so a negative byte doesn't sign-extend;
		// bytes 01 00 00 80 give 0x80000001.
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	public static short byte2short(byte[] b, int off) {
		return (short) ((b[off] & 0xff) | (b[off + 1] & 0xff) << 8);
	}

	public static void int2byte(int v, byte[] b, int off) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	public static void short2byte(int v, byte[] b, int off) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
	}

	public static String toHexString(byte[] b, int off, int len) {
		StringBuilder s = new StringBuilder();
		// Stops at the array's end even when len runs past it; each byte becomes two hex digits
		// and a space.
		for (int i = off; i < off + len && i < b.length; i++) {
			s.append(String.format("%02x ", b[i] & 0xff));
		}
		return s.toString();
	}
}
