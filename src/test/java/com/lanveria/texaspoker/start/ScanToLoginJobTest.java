package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.zxing.ScanToLoginActivity;

import org.junit.Test;

/** ScanToLoginActivity (started by intent): a PC's login QR code, photographed and decoded by zxing, then confirmed. */
public class ScanToLoginJobTest extends HallJob {

	@Test
	public void aScannedPcLoginCodeIsConfirmedAndThePcLoggedIn() throws Exception {
		enterHall();
		steps("open:" + ScanToLoginActivity.class.getName() + ";tap:start_scanning;qr:texaspoker-pc-login:7f3a");
		assertScreen(ScanToLoginActivity.class);
		assertShown("start_scanning: Confirm login", "back_to_hall: Cancel login");
		steps("tap:start_scanning");
		assertShown("description_text: You are logged in on your PC.", "back_to_hall: Log out PC");
	}
}
