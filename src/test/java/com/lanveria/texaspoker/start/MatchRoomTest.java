package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.module.match.NewMatchActivity;

import org.junit.Test;

public class MatchRoomTest extends RoomJob {

	@Test
	public void aSitAndGoMatchIsEnteredFromTheMatchList() throws Exception {
		guestInHall("Lucky Ann");
		new OtherPlayer(this, "Bob", 1001);
		// as JS2Android.toSNG opens it
		driver.extras = AppDriver.extras("SNG=true");
		driver.step("open:" + NewMatchActivity.class.getName());
		driver.settle(3000);
		assertTrue(driver.describe(), driver.describe().contains("h7_sng_name: Table 1001"));
		tap("h7_sng_enter");
		assertScreen(RoomActivity.class);
		assertTrue(text("room_seat_1"), text("room_seat_1").contains("Lucky Ann"));
	}
}
