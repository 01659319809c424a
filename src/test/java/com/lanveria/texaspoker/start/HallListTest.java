/*
 * Places Bob at table 1004 so the room list has a table with someone online. The test then sorts
 * the list by the online column and searches for id 1003. Tapping that row must seat the guest at
 * the table.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.RoomActivity;

import org.junit.Test;

public class HallListTest extends RoomJob {

	@Test
	public void aRoomFoundBySortAndSearchInTheListSeatsThePlayerThere() throws Exception {
		guestInHall("Lucky Ann");
		new OtherPlayer(this, "Bob", 1004);
		driver.step("tapText:Rooms");
		driver.settle(2000);
		tap("halllist_header_online");
		// The second tap of the online header is the one that leaves 1004, Bob's table, in the
		// first row.
		tap("halllist_header_online");
		assertEquals("1004", text("text1"));
		tap("halllist_filter");
		driver.step("type:halllist_id_search=1003");
		// The pause gives the search filter time to apply before row text1 is read.
		driver.settle(500);
		assertEquals("1003", text("text1"));
		driver.step("tapText:Table 1003");
		driver.settle(2000);
		assertScreen(RoomActivity.class);
		// Nobody else was placed at 1003, and the guest is expected in seat 0.
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Lucky Ann"));
	}
}
