package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.base.config.Prefs;

import org.junit.Test;

public class GuestAgainTest extends LoginJob {

	@Test
	public void sameGuestAgainGoesStraightToTheHall() throws Exception {
		startGame();
		tap("login_guest");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		// the game is installed anew on the same phone: no saved login, same device
		Prefs.get().edit().clear().commit();
		startGame();
		tap("login_guest");
		assertScreen(HallActivity.class);
		assertEquals("Lucky Ann", text("function_nickname"));
	}
}
