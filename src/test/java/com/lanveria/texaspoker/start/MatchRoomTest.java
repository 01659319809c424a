package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.RoomActivity;

import org.junit.Test;

public class MatchRoomTest extends RoomJob {

	@Test
	public void theSitAndGoMatchPickedInTheHallsMatchesIsTheTableEnteredForItsFee() throws Exception {
		guestInHall("Lucky Ann");
		new OtherPlayer(this, "Bob", 1001);
		driver.step("tap:popup_btn_right");
		driver.step("tapText:Matches");
		driver.settle(3000);
		assertTrue(driver.describe(), driver.describe().contains("sng_name: Table 1002"));
		driver.step("item:sng_match_list=1/sng_enter");
		driver.settle(2000);
		assertScreen(RoomActivity.class);
		// alone at table 1002 (Bob is at 1001), her 20,000 less its fee of 2,000
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Lucky Ann") && text("room_seat_0").contains("18,000"));
		// back in the hall, the other card is the other table, for its fee too
		tap("room_back");
		driver.step("tapText:Matches");
		driver.settle(3000);
		driver.step("item:sng_match_list=0/sng_enter");
		driver.settle(2000);
		assertTrue(text("room_seat_1"), text("room_seat_1").contains("Lucky Ann") && text("room_seat_1").contains("16,000"));
	}
}
