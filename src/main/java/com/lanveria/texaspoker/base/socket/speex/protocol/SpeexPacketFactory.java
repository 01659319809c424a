package com.lanveria.texaspoker.base.socket.speex.protocol;

/**
 * Makes the packet that closes a voice message (segment end, with its duration).
 */
public class SpeexPacketFactory {

	public static SpeexPacket create() {
		return new SpeexPacket(SpeexPacket.CLIENT_COMMAND_SEGMENT_END);
	}
}
