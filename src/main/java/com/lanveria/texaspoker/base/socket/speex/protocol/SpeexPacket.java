package com.lanveria.texaspoker.base.socket.speex.protocol;

/**
 * One voice message packet. A segment packet (CLIENT_COMMAND_SEGMENT_TRANS) carries one encoded
 * chunk: message key, sequence number, content. The closing packet
 * (CLIENT_COMMAND_SEGMENT_END) carries the key, the duration in seconds and the last sequence
 * number.
 */
public class SpeexPacket {
	public static final int CLIENT_COMMAND_SEGMENT_TRANS = 0x1011;
	public static final int CLIENT_COMMAND_SEGMENT_END = 0x1012;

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
}
