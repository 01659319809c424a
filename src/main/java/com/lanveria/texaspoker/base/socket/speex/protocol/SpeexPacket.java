package com.lanveria.texaspoker.base.socket.speex.protocol;

import java.io.ByteArrayOutputStream;

/**
 * One voice message packet. A segment packet (CLIENT_COMMAND_SEGMENT_TRANS) carries one encoded
 * chunk: message key, sequence number, content. The closing packet
 * (CLIENT_COMMAND_SEGMENT_END) carries the key, the duration in seconds and the last sequence
 * number. toBytes frames it for the voice server: 15-byte header 'I','C', cmd u16 LE, ver,
 * subver, body length i32 LE, check byte, seq i32 LE; body values little-endian; strings as an
 * i32 length counting a trailing NUL, UTF-8 bytes, NUL; byte arrays as an i32 length and bytes.
 */
public class SpeexPacket {
	public static final int CLIENT_COMMAND_SEGMENT_TRANS = 0x1011;
	public static final int CLIENT_COMMAND_SEGMENT_END = 0x1012;
	public static final int PACKET_VER = 1;
	public static final int SUBPACKET_VER = 1;
	public static final int HEADER_SIZE = 15;

	public final int cmd;
	public String key = "";
	public int sequence;
	public short duration;
	public byte[] content;

	public SpeexPacket(int cmd) {
		this.cmd = cmd;
	}

	/** Clears the fields for the next chunk; the command stays. */
	public void reset() {
		key = "";
		sequence = 0;
		duration = 0;
		content = null;
	}

	public boolean isEnd() {
		return cmd == CLIENT_COMMAND_SEGMENT_END;
	}

	/** The framed packet, sent with socket sequence number seq. */
	public byte[] toBytes(int seq) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeString(body, key);
		if (isEnd()) {
			writeShort(body, duration);
			writeInt(body, sequence);
		} else {
			writeInt(body, sequence);
			byte[] data = content == null ? new byte[0] : content;
			writeInt(body, data.length);
			body.write(data, 0, data.length);
		}
		byte[] b = body.toByteArray();
		byte[] out = new byte[HEADER_SIZE + b.length];
		out[0] = 'I';
		out[1] = 'C';
		out[2] = (byte) cmd;
		out[3] = (byte) (cmd >> 8);
		out[4] = (byte) PACKET_VER;
		out[5] = (byte) SUBPACKET_VER;
		putInt(out, 6, b.length);
		out[10] = 0;
		putInt(out, 11, seq);
		System.arraycopy(b, 0, out, HEADER_SIZE, b.length);
		return out;
	}

	private static void putInt(byte[] buf, int off, int v) {
		buf[off] = (byte) v;
		buf[off + 1] = (byte) (v >> 8);
		buf[off + 2] = (byte) (v >> 16);
		buf[off + 3] = (byte) (v >> 24);
	}

	private static void writeShort(ByteArrayOutputStream o, int v) {
		o.write(v);
		o.write(v >> 8);
	}

	private static void writeInt(ByteArrayOutputStream o, int v) {
		o.write(v);
		o.write(v >> 8);
		o.write(v >> 16);
		o.write(v >> 24);
	}

	private static void writeString(ByteArrayOutputStream o, String s) {
		byte[] bytes;
		try {
			bytes = (s == null ? "" : s).getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = new byte[0];
		}
		writeInt(o, bytes.length + 1);
		o.write(bytes, 0, bytes.length);
		o.write(0);
	}
}
