package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.HallActivity;

/** The start of each hall job: a new guest registers and reaches the hall. */
public abstract class HallJob extends LoginJob {

	protected void enterHall() throws Exception {
		startGame();
		tap("login_guest");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		driver.settle(1000);
		assertScreen(HallActivity.class);
		driver.step("tap:popup_btn_right");
	}

	/** Plays the steps, then lets the replies arrive. */
	protected void steps(String steps) throws Exception {
		for (String step : steps.split(";")) {
			driver.step(step);
		}
		driver.settle(2000);
	}

	protected void assertShown(String... lines) {
		String screen = driver.describe();
		for (String line : lines) {
			assertTrue(screen, screen.contains(line));
		}
	}

	protected void assertNotShown(String line) {
		String screen = driver.describe();
		assertFalse(screen, screen.contains(line));
	}
}
