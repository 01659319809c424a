package com.lanveria.texaspoker.base.socket.speex.protocol;

/**
 * Makes the packet that carries the recorded chunks (segment transfer).
 */
public class SpeexHeaderFactory {

	public static SpeexPacket create() {
		return new SpeexPacket(SpeexPacket.CLIENT_COMMAND_SEGMENT_TRANS);
	}
}
