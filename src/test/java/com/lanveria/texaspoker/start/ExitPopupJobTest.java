/*
 * Checks the exit popup from the hall: the right button keeps the hall, and the left one closes it
 * so that no activity remains.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertNull;

import com.lanveria.texaspoker.application.activity.HallActivity;

import org.junit.Test;

public class ExitPopupJobTest extends HallJob {

	@Test
	public void cancelStaysInTheHallOkLeavesTheGame() throws Exception {
		enterHall();
		steps("back");
		assertShown("popup_message: Exit game");
		steps("tap:popup_btn_right");
		assertScreen(HallActivity.class);
		steps("back;tap:popup_btn_left");
		assertNull(driver.current());
	}
}
