package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.DailyTasks.DailyTasksActivity;

import org.junit.Test;

public class BankruptHelpJobTest extends HallJob {

	@Test
	public void quickStartListsTheWaysToEarnChipsEachOpeningItsScreen() throws Exception {
		enterHall();
		// nothing in hand or in the safe box; the next start logs in by itself
		server.setMoney(0, 0);
		startGame();
		driver.settle(2000);
		tap("quick_start");
		assertShown("bankrupt_listItem_decs: Finish the daily tasks for free chips", "bankrupt_listItem_bt: Friends",
				"bankrupt_listItem_bt: Cancel");
		steps("tapText:Daily tasks;tap:popup_btn_left");
		assertScreen(DailyTasksActivity.class);
	}
}
