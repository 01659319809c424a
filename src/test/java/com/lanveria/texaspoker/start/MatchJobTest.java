package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.match.NewMatchActivity;

import org.junit.Test;

public class MatchJobTest extends HallJob {

	@Test
	public void mttAndSngListsFromTheServerAndSignUp() throws Exception {
		enterHall();
		driver.start(NewMatchActivity.class.getName(), AppDriver.extras("MTT=true"));
		driver.settle(2000);
		assertShown("mtt_title: Sunday Cup", "mtt_title: Night Freeroll", "h7_count_down: 00:09:5");
		assertNotShown("has_signed");
		steps("tapText:Sign up");
		assertShown("has_signed: Signed up");
		driver.start(NewMatchActivity.class.getName(), AppDriver.extras("SNG=true"));
		driver.settle(2000);
		assertShown("h7_sng_name: SNG 6 seats", "h7_sng_players: 5/9");
	}
}
