/*
 * Checks that the hall's BSOP icon opens a web page loading /web/bsop.html, and that the page's
 * js2android.toMTT bridge moves on to the tournament screen.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanveria.texaspoker.application.activity.BSOPActivity;
import com.lanveria.texaspoker.application.module.match.NewMatchActivity;
import com.lanveria.texaspoker.core.R;

import org.junit.Test;

public class BsopJobTest extends HallJob {

	@Test
	public void theHallIconOpensTheBsopPageWhoseBridgeOpensTheTournaments() throws Exception {
		enterHall();
		steps("tap:bsop_icon");
		assertScreen(BSOPActivity.class);
		WebView page = (WebView) driver.current().findViewById(R.id.h5_web);
		// The loaded URL is also the assertion message, so a failure shows what was actually
		// loaded.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/web/bsop.html"));
		steps("js:js2android.toMTT");
		assertScreen(NewMatchActivity.class);
	}
}
