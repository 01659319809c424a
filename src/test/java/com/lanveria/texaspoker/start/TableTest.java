/*
 * Seats the player and a second simulated player, Bob, at a table reached by quick start, then
 * checks the packets Bob receives as the player stands, sits again, gets the turn and leaves.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TableTest extends RoomJob {

	@Test
	public void twoPlayersSeeEachOtherSitStandTakeTheTurnAndLeave() throws Exception {
		guestInHall("Lucky Ann");
		tap("quick_start");
		OtherPlayer bob = new OtherPlayer(this, "Bob");
		driver.settle(1000);
		assertTrue(text("room_seat_1"), text("room_seat_1").contains("Bob"));
		// Reads past the first five fields of Bob's last 0x4008 packet; the int after them must be
		// 2.
		GameSocket.Packet info = bob.last(0x4008);
		info.readInt();
		info.readString();
		info.readLong();
		info.readByte();
		info.readByte();
		assertEquals(2, info.readInt());

		tap("room_stand");
		GameSocket.Packet stand = bob.last(0x4007);
		assertEquals(0, stand.readByte());
		assertEquals("Lucky Ann", stand.readString());
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Sit"));

		tap("room_seat_4");
		assertTrue(text("room_seat_4"), text("room_seat_4").contains("Lucky Ann"));
		// Waits up to 20 seconds, one second at a time, for the toast that starts with "Your
		// turn".
		for (int i = 0; i < 20 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your turn"); i++) {
			driver.settle(1000);
		}
		assertEquals("Your turn: call 200, raise up to 20,000", ShadowToast.getTextOfLatestToast());

		tap("room_back");
		assertScreen(HallActivity.class);
		// Leaving sends Bob a 0x4007 packet whose first byte is 4, after room_seat_4 was tapped;
		// standing up from room_seat_0 gave 0.
		assertEquals(4, bob.last(0x4007).readByte());
	}
}
