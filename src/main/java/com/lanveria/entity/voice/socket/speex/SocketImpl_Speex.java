package com.lanveria.entity.voice.socket.speex;

import com.lanveria.entity.voice.socket.base.AbstractDataPacket;
import com.lanveria.entity.voice.socket.base.SocketImpl;

/** The voice server's socket: its packets are voice packets. */
public class SocketImpl_Speex extends SocketImpl {

	@Override
	protected AbstractDataPacket createPacket() {
		return DataPacket_Speex.allocPacket();
	}
}
