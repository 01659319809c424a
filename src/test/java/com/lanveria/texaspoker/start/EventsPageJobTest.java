package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanveria.texaspoker.application.module.huodong.NewHuoDongCenter2Activity;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.core.R;

import org.junit.Test;

public class EventsPageJobTest extends HallJob {

	@Test
	public void theActivityCentresPageOpensTheShopThroughItsBridge() throws Exception {
		enterHall();
		steps("open:" + NewHuoDongCenter2Activity.class.getName());
		WebView page = (WebView) driver.current().findViewById(R.id.h5_web);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/web/actlist.html?"));
		steps("js:toMarket.close");
		assertScreen(MarketActivity.class);
	}
}
