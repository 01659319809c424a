/*
 * Opens the shop from the hall, checks the props on sale and the frame the player owns, makes a
 * purchase that fails with no money taken, then puts another owned prop in use.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopJobTest extends HallJob {

	@Test
	public void propsOnSaleABuyLeftUnpaidAndThePlayersOwnPropsPutInUse() throws Exception {
		enterHall();
		steps("tapText:Shop");
		assertScreen(MarketActivity.class);
		assertShown("title: Kick card", "title: Double exp card", "up_context: Gold table frame", "down_context: In use, 6 days left");
		// No prop priced at 60,000 chips may be listed on sale.
		assertNotShown("60,000 chips");
		steps("item:prop_list=0;tapText:Buy");
		assertEquals("The payment failed. No money was taken.", ShadowToast.getTextOfLatestToast());
		steps("item:my_goods_list=2/buy_goods");
		assertShown("down_context: Frames your seat in gold", "down_context: In use, 7 days left");
	}
}
