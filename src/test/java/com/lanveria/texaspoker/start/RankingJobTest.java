package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import static org.junit.Assert.assertFalse;

import com.lanveria.texaspoker.application.module.billboard.TopboardActivity;
import com.lanveria.texaspoker.base.async.PortraitLoader;

import org.junit.Test;

public class RankingJobTest extends HallJob {

	@Test
	public void ranksComeFromThePlayersAndFollowGoesToTheTable() throws Exception {
		enterHall();
		steps("tapText:Ranking;tapText:Go;wait:3000");
		driver.step("tap:tab2");
		// read as the list comes, before the leader line's first flip 5.7 s later
		for (int i = 0; i < 50 && !driver.describe().contains("My rank: 4"); i++) {
			driver.settle(100);
		}
		driver.settle(200);
		assertScreen(TopboardActivity.class);
		assertShown("tv_myrank: My rank: 4", "name_or_rank: Ruby\n  win_money: 560,000");
		// the board's leaders flip above it in place of the loading text
		assertShown("No. 1 Ruby: 560,000 chips");
		assertNotShown("Loading...");
		steps("tap:tab1");
		// among the player and friends (Ruby, Hank) only
		assertShown("tv_myrank: My rank: 3");
		steps("item:billboard_list=1/billboard_follow");
		assertScreen(RoomActivity.class);
	}

	@Test
	public void thePortraitLoaderEndsWhenFinishedWhileItWaits() throws Exception {
		PortraitLoader loader = new PortraitLoader();
		loader.start();
		Thread.sleep(200); // it waits on its empty queue
		loader.finish();
		loader.join(2000);
		assertFalse(loader.isAlive());
	}
}
