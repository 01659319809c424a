/*
 * Registers a new guest, plays the tutorial through into a room and back to the hall, and checks
 * the chip count it leaves behind.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = PhoneSurface.class)
public class TutorialJobTest extends HallJob {

	@Test
	public void theNewPlayersLessonPaysItsRewardsAndRunsThroughToTheRoomAndBackToTheHall() throws Exception {
		startGame();
		tap("login_guest");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		// The left button of the popup shown after registering must lead to TutorialActivity.
		tap("popup_btn_left");
		assertScreen(TutorialActivity.class);
		steps("lesson");
		assertScreen(RoomActivity.class);
		steps("tap:room_back");
		assertScreen(HallActivity.class);
		assertEquals("26,000", text("function_coinnum"));
	}
}
