package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.module.register.RegisterActivity;
import com.lanveria.texaspoker.base.config.Prefs;

import org.junit.Test;

public class GuestLoginTest extends LoginJob {

	@Test
	public void newGuestRegistersThenHallShowsNameAndMoney() throws Exception {
		startGame();
		tap("login_guest");
		assertScreen(RegisterActivity.class);
		driver.step("tap:sex_female");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		assertScreen(HallActivity.class);
		assertEquals("Lucky Ann", text("function_nickname"));
		assertEquals("20,000", text("function_coinnum"));
	}
}
