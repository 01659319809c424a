/*
 * Checks that after one Weibo login, a second start of the game reaches the hall by itself,
 * showing the same nickname as before.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.activity.HallActivity;

import org.junit.Test;

public class AutoLoginTest extends LoginJob {

	@Test
	public void nextStartLogsInWithTheLastMethodUsed() throws Exception {
		startGame();
		tap("login_weibo");
		String nick = text("function_nickname");
		startGame();
		driver.settle(2000);
		assertScreen(HallActivity.class);
		assertEquals(nick, text("function_nickname"));
	}
}
