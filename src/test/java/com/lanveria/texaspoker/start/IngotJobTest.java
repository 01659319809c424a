/*
 * The ingot centre opens at 300 ingots. The first exchange of prize 0 succeeds and leaves 100, so
 * that prize costs 200. The second request is refused because 100 is less than 200, and the record
 * tab lists the exchange that went through.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.module.ingot.IngotCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IngotJobTest extends HallJob {

	@Test
	public void exchangeLowersTheIngotsAndAddsARecordTooFewIsRefused() throws Exception {
		enterHall();
		steps("tapText:Ingots");
		assertScreen(IngotCenterActivity.class);
		assertEquals("300", text("tv_user_ingot"));
		steps("item:gv_get_prize=0");
		// The result of each exchange is read from the latest toast.
		assertEquals("Exchange successful!", ShadowToast.getTextOfLatestToast());
		assertEquals("100", text("tv_user_ingot"));
		steps("item:gv_get_prize=0");
		assertEquals("You don't have enough ingots.", ShadowToast.getTextOfLatestToast());
		// The task tab is tapped before the record tab.
		steps("tap:btn_ingot_task;tap:btn_ingot_record");
		assertShown("Chip pack 50,000");
	}
}
