/*
 * Plays a second player against the voice server. Lua opens voice as player 7 in room 12, and a
 * raw socket logs in as player 8 in the same room and sends one segment keyed k1. The test waits
 * until the server relays that segment to player 7 and the game's speex manager has recorded the
 * key.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.entity.voice.socket.speex.CMD_Speex;
import com.lanveria.entity.voice.socket.speex.DataPacket_Speex;
import com.lanveria.entity.voice.socket.speex.SpeexInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

public class LuaVoiceTest extends LuaHostCase {

	/** Another player's phone at the table: it sends the voice server what the game's client does. */
	private static void send(OutputStream out, DataPacket_Speex pkt) throws Exception {
		// writeEnd has to come after every field so that getLength covers the whole packet; only
		// that many bytes of the buffer are sent.
		pkt.writeEnd();
		out.write(pkt.getBuffer(), 0, pkt.getLength());
		out.flush();
	}

	private static DataPacket_Speex packet(int cmd) {
		DataPacket_Speex pkt = DataPacket_Speex.allocPacket();
		// Every packet here starts with the same header versions, so the command is the only thing
		// that differs from one packet to the next.
		pkt.writeBegin(cmd, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		return pkt;
	}

	private boolean logged(String line) throws Exception {
		// Polls the server log up to 100 times, 50 ms apart, which is about five seconds, and
		// reads it only while holding the log's lock.
		for (int i = 0; i < 100; i++) {
			synchronized (voice.log) {
				if (voice.log.contains(line)) {
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void anotherPlayersVoiceMessageReachesTheGame() throws Exception {
		LuaHost host = startHost();
		host.step("lua:entity.voice.VoiceManager.openSpeex={\"gameId\":1,\"mid\":7,\"roomId\":12,\"nick\":\"Ann\",\"ip\":\"127.0.0.1\",\"port\":$voiceport}");
		assertTrue(voice.log.toString(), logged("login 7 at 12"));
		try (Socket other = new Socket(InetAddress.getLoopbackAddress(), host.voicePort)) {
			OutputStream out = other.getOutputStream();
			// The id 8 and room 12 written into this login reappear in the log line "login 8 at
			// 12" that is awaited below.
			DataPacket_Speex login = packet(CMD_Speex.CLIENT_COMMAND_LOGIN);
			login.writeShort((short) 1);
			login.writeInt64(8);
			login.writeInt(12);
			login.writeString("Bob");
			login.writeString("");
			login.writeString("");
			send(out, login);
			assertTrue(logged("login 8 at 12"));
			// Begin, transfer and end all carry the key k1, which ties the three packets into one
			// segment; its data is three bytes.
			DataPacket_Speex begin = packet(CMD_Speex.CLIENT_COMMAND_SEGMENT_BEGIN);
			begin.writeString("k1");
			begin.writeByte((byte) 1);
			begin.writeShort((short) 0);
			begin.writeByte((byte) 0);
			begin.writeInt(1);
			send(out, begin);
			DataPacket_Speex part = packet(CMD_Speex.CLIENT_COMMAND_SEGMENT_TRANS);
			part.writeString("k1");
			part.writeInt(1);
			part.writeBytes(new byte[] { 1, 2, 3 });
			send(out, part);
			DataPacket_Speex end = packet(CMD_Speex.CLIENT_COMMAND_SEGMENT_END);
			end.writeString("k1");
			end.writeShort((short) 2);
			end.writeInt(1);
			send(out, end);
			// The relay line shows that the server forwarded segment k1 from player 8 to player 7
			// after the end packet.
			assertTrue(voice.log.toString(), logged("relay end k1 8 -> 7"));
			// Delivery to the game happens after the relay, so up to 100 waits of 50 ms run until
			// mKeyToSecMap holds k1.
			for (int i = 0; i < 100 && !SpeexInfo.speexManager.mKeyToSecMap.containsKey("k1"); i++) {
				host.step("wait:50");
			}
			assertTrue(SpeexInfo.speexManager.mKeyToSecMap.containsKey("k1"));
		}
	}
}
