/*
 * Walks through the events page in its web view. It checks the URL of the loaded list, calls the
 * toSubPage bridge from a thread that is not the UI thread, fills and switches the event list,
 * checks which links stay in the page, and ends by opening the shop through the toMarket bridge.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.texaspoker.application.module.huodong.NewHuoDongCenter2Activity;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.core.R;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.junit.Test;

public class EventsPageJobTest extends HallJob {

	@Test
	public void theActivityCentresPageOpensTheShopThroughItsBridge() throws Exception {
		enterHall();
		steps("open:" + NewHuoDongCenter2Activity.class.getName());
		WebView page = (WebView) driver.current().findViewById(R.id.h5_web);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/web/actlist.html?"));

		// the page's script calls its bridges on the web view's own thread, not the UI thread
		final Object subPage = shadowOf(page).getJavascriptInterface("toSubPage");
		// Keeps any throwable from the script thread, because an exception there would not fail
		// the test by itself; it is asserted null after join.
		final Throwable[] failure = new Throwable[1];
		Thread script = new Thread(() -> {
			try {
				// close is found by reflection and made accessible, since the bridge object's type
				// is not known here.
				Method close = subPage.getClass().getDeclaredMethod("close");
				close.setAccessible(true);
				close.invoke(subPage);
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		script.start();
		script.join();
		assertNull(String.valueOf(failure[0]), failure[0]);
		// Lets the UI thread run whatever the bridge posted before the top bar's visibility is
		// checked.
		driver.settle(100);
		assertEquals(View.VISIBLE, driver.find("huodong_top2").getVisibility());
		// back on the main page, the title opens the list of the other events
		NewHuoDongCenter2Activity centre = (NewHuoDongCenter2Activity) driver.current();
		centre.initHuodongList(new JSONArray("[{\"actid\":1,\"title\":\"Lucky draw(today)\",\"url\":\"a.html\"},"
				+ "{\"actid\":2,\"title\":\"Weekly race(3 days)\",\"url\":\"b.html\"}]"));
		steps("js:toMainPage.close;tap:switch_hongdong");
		assertShown("title: Weekly race");

		// a link on the page's host stays in the page, one off it opens in the browser
		WebViewClient client = shadowOf(page).getWebViewClient();
		// false keeps a URL on the same host in the web view; true means the link left the host,
		// which also starts an activity carrying that URL.
		assertFalse(client.shouldOverrideUrlLoading(page, page.getUrl().replace("actlist.html", "rules.html")));
		assertTrue(client.shouldOverrideUrlLoading(page, "http://partner.example/offer.html"));
		assertEquals("http://partner.example/offer.html", shadowOf(centre).getNextStartedActivity().getDataString());

		steps("js:toMarket.close");
		assertScreen(MarketActivity.class);
	}
}
