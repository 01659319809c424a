package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.match.NewMatchActivity;

import org.junit.Test;

public class MatchJobTest extends HallJob {

	@Test
	public void mttAndSngListsFromTheServerAndSignUp() throws Exception {
		enterHall();
		driver.extras = AppDriver.extras("MTT=true");
		steps("open:" + NewMatchActivity.class.getName());
		assertShown("mtt_title: Sunday Cup", "mtt_title: Night Freeroll", "h7_count_down: 00:09:5");
		assertNotShown("has_signed");
		steps("tapText:Sign up");
		assertShown("has_signed: Signed up");
		driver.extras = AppDriver.extras("SNG=true");
		steps("open:" + NewMatchActivity.class.getName());
		assertShown("h7_sng_name: SNG 6 seats", "h7_sng_players: 5/9");
	}
}
