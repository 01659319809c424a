/*
 * Builds a room server's start-betting packet with PokerDataPacket and hex-encodes it for the
 * packet step. The test then checks that only a packet for the player's own seat, sent while the
 * app is in the background, posts the your-turn notification.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.socket.PokerDataPacket;
import com.lanveria.socket.RoomSocketCMD;

import org.junit.Test;

public class LuaRoomPacketTest extends LuaHostCase {

	/** The room server's "start betting" packet for a seat, as the project's packet class writes it. */
	static String chipIn(int seat) {
		PokerDataPacket packet = PokerDataPacket.allocPacket();
		packet.writeBegin(RoomSocketCMD.SERVER_COMMAND_START_CHIPIN, RoomSocketCMD.SERVER_PACKET_VER, RoomSocketCMD.SERVER_SUBPACKET_VER);
		packet.writeByte((byte) seat);
		packet.writeInt64(100);
		packet.writeInt64(20);
		packet.writeInt64(2000);
		packet.writeEnd();
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < packet.getLength(); i++) {
			// Masking with 0xff keeps a negative byte to two digits, so -1 becomes "ff" rather
			// than a sign-extended value; only the first getLength bytes of the buffer are
			// encoded.
			hex.append(String.format("%02x", packet.getBuffer()[i] & 0xff));
		}
		return hex.toString();
	}

	@Test
	public void yourTurnInTheBackgroundPostsANotification() throws Exception {
		LuaHost host = startHost();
		host.step("lua:socket.UserSelf.setSeatID={\"seatID\":3}");
		host.step("packet:room=" + chipIn(3));
		// In the foreground the seat-3 packet posts nothing; after home, seat 5 is another
		// player's turn, so only the second seat-3 packet may notify.
		assertFalse(host.describe().contains("It is your turn to bet"));
		host.step("home");
		host.step("packet:room=" + chipIn(5));
		assertFalse(host.describe().contains("It is your turn to bet"));
		host.step("packet:room=" + chipIn(3));
		assertTrue(host.describe(), host.describe().contains("notification: Texas Poker: It is your turn to bet"));
	}
}
