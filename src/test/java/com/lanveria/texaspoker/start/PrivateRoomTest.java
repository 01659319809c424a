/*
 * Creates a private room from the hall and checks its number and the guest's seat, then leaves and
 * enters another room by typing its number.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.RoomActivity;

import org.junit.Test;

public class PrivateRoomTest extends RoomJob {

	@Test
	public void aCreatedPrivateRoomIsFoundAgainByItsNumber() throws Exception {
		guestInHall("Lucky Ann");
		// The other player is seated at table 1001 up front, so typing 1001 later finds him, while
		// the created room gets 1009.
		new OtherPlayer(this, "Bob", 1001);
		driver.step("tapText:Private rooms");
		driver.settle(2000);
		tap("club_layout_create_table");
		assertScreen(RoomActivity.class);
		assertEquals("Private room 1009", text("room_text"));
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Lucky Ann"));
		tap("room_back");

		driver.step("tapText:Private rooms");
		driver.settle(2000);
		driver.step("type:club_layout_edt=1001");
		tap("club_layout_confirm");
		assertScreen(RoomActivity.class);
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Bob"));
	}
}
