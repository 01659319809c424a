/*
 * Opens the redeem popup in the activity centre: an empty code is refused with a toast, a valid
 * code pays 5,000 chips, and the same code is refused the second time.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.application.module.huodong.NewHuoDongCenter2Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RedeemCodeJobTest extends HallJob {

	@Test
	public void validCodeGivesItsRewardEmptyOrUsedOneIsRefused() throws Exception {
		enterHall();
		steps("open:" + NewHuoDongCenter2Activity.class.getName() + ";tap:duihuan;tap:popup_btn_left");
		assertEquals("Enter your redeem code", ShadowToast.getTextOfLatestToast());
		steps("type:popup_input=WELCOME2026;tap:popup_btn_left");
		assertShown("popup_message: You got 5,000 chips!");
		// This sends the code that just succeeded, so the server must remember it as used.
		steps("tap:popup_btn_left;tap:duihuan;type:popup_input=WELCOME2026;tap:popup_btn_left");
		assertEquals("This code is not valid.", ShadowToast.getTextOfLatestToast());
	}
}
