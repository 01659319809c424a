/*
 * Two checks at the login screen. A new guest goes through registration to the hall, which shows
 * the chosen nickname and a starting balance of 20,000. A LoginLogoView built on the started
 * activity is drawn twice and must still hold a single child.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.module.register.RegisterActivity;
import com.lanveria.texaspoker.application.widget.LoginLogoView;
import com.lanveria.texaspoker.base.config.Prefs;

import org.junit.Test;

public class GuestLoginTest extends LoginJob {

	@Test
	public void newGuestRegistersThenHallShowsNameAndMoney() throws Exception {
		startGame();
		tap("login_guest");
		assertScreen(RegisterActivity.class);
		driver.step("tap:sex_female");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		assertScreen(HallActivity.class);
		assertEquals("Lucky Ann", text("function_nickname"));
		// The coin count is expected with a thousands separator.
		assertEquals("20,000", text("function_coinnum"));
	}

	@Test
	public void theLoginLogoHoldsItsAnimationOnceHoweverOftenItIsDrawn() throws Exception {
		startGame();
		LoginLogoView logo = new LoginLogoView(driver.current());
		// Drawing onto a canvas backed by a 400x200 bitmap runs the view's draw path without
		// attaching it to a window.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		logo.draw(canvas);
		logo.draw(canvas);
		// After two draws there is still one child, so drawing does not add the animation again.
		assertEquals(1, logo.getChildCount());
	}
}
