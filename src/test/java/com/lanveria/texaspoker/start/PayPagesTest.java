package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;

import org.junit.Test;

/** Version B's pay pages, each started as the shop starts it. */
public class PayPagesTest extends LoginJob {

	@Test
	public void paypalPageShowsTheSuccessTipThenTheShop() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("URL", server.url().replace("api/api.php", "paypal"));
		driver.start("com.lanveria.pay.PaypalPageActivity", extras);
		driver.step("page:http://pay.example/android/success.php?order=1");
		assertTrue(driver.describe(), driver.describe().contains("Payment done!"));
		driver.step("tap:h5_popup_btn_left");
		assertScreen(MarketActivity.class);
	}

	@Test
	public void payPageClosesOnTheSuccessUrl() throws Exception {
		driver.start("com.lanveria.pay.WebViewActivity");
		driver.step("page:http://pay.weixin.qq.com/success.html");
		assertEquals(null, driver.current());
	}
}
