/*
 * Starts each pay screen directly and checks how it ends. The PayPal page shows a success tip that
 * leads to the shop, and the web pay page finishes on a success url. The e-store page either
 * answers cancelled and clears its stored product or, with no order, toasts a failure.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanveria.pay.ctestore.CteStoreManager;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;

/** Version B's pay pages, each started as the shop starts it. */
public class PayPagesTest extends LoginJob {

	@Test
	public void paypalPageShowsTheSuccessTipThenTheShop() throws Exception {
		Bundle extras = new Bundle();
		// The page URL is the server url with api/api.php swapped for paypal, so a base ending in
		// /api/api.php becomes the same base ending in /paypal.
		extras.putString("URL", server.url().replace("api/api.php", "paypal"));
		driver.start("com.lanveria.pay.PaypalPageActivity", extras);
		driver.step("page:http://pay.example/android/success.php?order=1");
		assertTrue(driver.describe(), driver.describe().contains("Payment done!"));
		driver.step("tap:popup_btn_left");
		assertScreen(MarketActivity.class);
	}

	@Test
	public void payPageClosesOnTheSuccessUrl() throws Exception {
		driver.start("com.lanveria.pay.WebViewActivity");
		driver.step("page:http://pay.weixin.qq.com/success.html");
		// A null current activity means the page finished itself when it reached the success url.
		assertEquals(null, driver.current());
	}

	@Test
	public void eStoreAnswersCancelledAndTheOrderIsCleared() throws Exception {
		// the order as version B's shop puts it in
		CteStoreManager.Product product = new CteStoreManager.Product();
		product.amp = 6;
		product.name = "60000 chips";
		// Product and order id are put in CteStoreManager before the screen starts, so the screen
		// has an order to work on.
		CteStoreManager.getInstance().setProduct(product);
		CteStoreManager.getInstance().setOrderId("ct1");
		driver.start("com.lanveria.pay.ctestore.CteStorePayActivity", AppDriver.extras("from=market"));
		driver.step("wait:500");
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// The cancel clears the stored product, so a later purchase starts with none.
		assertNull(CteStoreManager.getInstance().getProduct());
		assertEquals(null, driver.current());
	}

	@Test
	public void eStorePageWithoutAnOrderSaysItFailed() throws Exception {
		driver.start("com.lanveria.pay.ctestore.CteStorePayActivity");
		// shown among the toasts: a late reply to the shop of another test may toast after it
		assertTrue(ShadowToast.showedToast("创建订单失败，请稍后再试！"));
	}
}
