package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.module.DailyTasks.DailyTasksActivity;

import org.junit.Test;

public class DailyTaskJobTest extends HallJob {

	@Test
	public void finishedTaskAndDailyLoginRewardsRaiseMoneyOnceUnfinishedOneIsRefused() throws Exception {
		enterHall();
		steps("tapText:Daily tasks;tapText:Go");
		assertScreen(DailyTasksActivity.class);
		assertShown("describe: Play 10 hands", "describe: Win 3 hands", "progress: 1/3");
		// rows: daily login, login streak, then the server's tasks; the fifth is not finished
		steps("item:daily_list=4/get_ward;item:daily_list=2/get_ward");
		assertShown("get_ward: Done");
		// the daily login reward: the popup shows the streak's reward; it is taken once
		steps("item:daily_list=0/get_ward");
		assertShown("popup_message: Day 1 of your login streak: today's reward is $1,000.");
		steps("tap:popup_btn_left");
		String screen = driver.describe();
		assertTrue(screen, screen.substring(screen.indexOf("get_ward: ")).startsWith("get_ward: Done"));
		// its Done is off: a tap opens no reward popup again
		steps("item:daily_list=0/get_ward");
		driver.settle(1000);
		assertFalse(driver.describe(), driver.describe().contains("popup_message"));
		steps("back");
		driver.settle(61000);
		assertEquals("23,000", text("function_coinnum"));
	}
}
