package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.module.interact.InteractActivity;

import org.junit.Test;

public class FollowFriendTest extends RoomJob {

	@Test
	public void aFriendAtATableIsFollowedIntoHisRoom() throws Exception {
		guestInHall("Lucky Ann");
		// Ruby, the first friend, plays at table 101: a connection of the test's own sits there as her
		new OtherPlayer(this, "Ruby", 101);
		driver.step("tapText:Friends");
		driver.step("tapText:Go");
		driver.settle(3000);
		assertScreen(InteractActivity.class);
		driver.step("item:ia_list=0");
		tap("ia_where");
		assertScreen(RoomActivity.class);
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Ruby"));
		assertTrue(text("room_seat_1"), text("room_seat_1").contains("Lucky Ann"));
	}
}
