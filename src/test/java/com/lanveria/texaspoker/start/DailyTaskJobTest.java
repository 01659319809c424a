package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.module.DailyTasks.DailyTasksActivity;

import org.junit.Test;

public class DailyTaskJobTest extends HallJob {

	@Test
	public void finishedTaskRewardRaisesMoneyUnfinishedOneIsRefused() throws Exception {
		enterHall();
		steps("tapText:Daily tasks;tapText:Go");
		assertScreen(DailyTasksActivity.class);
		assertShown("describe: Play 10 hands", "describe: Win 3 hands", "progress: 1/3");
		// rows: daily login, login streak, then the server's tasks; the fifth is not finished
		steps("item:daily_list=4/get_ward;item:daily_list=2/get_ward");
		assertShown("get_ward: Done");
		steps("back");
		driver.settle(61000);
		assertEquals("22,000", text("function_coinnum"));
	}
}
