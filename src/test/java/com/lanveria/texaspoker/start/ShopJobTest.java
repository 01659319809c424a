package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;

import org.junit.Test;

public class ShopJobTest extends HallJob {

	@Test
	public void shopShowsThePropsOnSale() throws Exception {
		enterHall();
		steps("tapText:Shop");
		assertScreen(MarketActivity.class);
		assertShown("title: Kick card", "title: Double exp card");
		assertNotShown("60,000 chips");
	}
}
