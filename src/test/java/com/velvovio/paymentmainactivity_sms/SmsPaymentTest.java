/*
 * Drives the SMS payment activity by intent against the billing server that SmsPayPhone starts,
 * covering a sent but unpaid payment, a timeout, a cancel, the records list, a refused channel and
 * an unreachable server.
 */
package com.velvovio.paymentmainactivity_sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.lanveria.texaspoker.start.SmsPayPhone;
import com.velvovio.standin.SmsBillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The SMS payment's jobs, started by intent against the billing stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SmsPaymentTest {
	private SmsPayPhone phone;

	@Before
	public void startServer() throws Exception {
		phone = new SmsPayPhone(null);
	}

	@After
	public void stopServer() {
		phone.stop();
		// Restores the SMS delay that the timeout test lowers to 1000 ms; the field is static and
		// would otherwise carry into later tests.
		PaymentActivity.totalSMSDelay = 30000;
	}

	/**
	 * Starts PaymentActivity, taps Next and waits, which leaves the order placed on the server as
	 * its attempt 0.
	 */
	private PaymentActivity confirmOrder(String extras) throws Exception {
		PaymentActivity activity = (PaymentActivity) phone.start(PaymentActivity.class.getName(), extras);
		phone.driver.settle(1000);
		phone.step("tapText:Next");
		phone.driver.settle(2000);
		return activity;
	}

	private static String dialogMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void landscapePaymentSendsTheSmsAndEndsUnpaidOnTheErrorScreen() throws Exception {
		PaymentActivity activity = confirmOrder("ui_horizontal=true");
		phone.step("tapText:Send");
		// the payment sends its SMS from a thread of its own (later on a loaded machine)
		for (int i = 0; i < 50 && phone.lastSms() == null; i++) {
			phone.driver.settle(100);
		}
		String paymentId = phone.server.attempts.getJSONObject(0).getString("paymentid");
		String sms = phone.lastSms().getText();
		assertEquals("1065556001001", phone.lastSms().getDestinationAddress());
		// The text must be LP, the payment id, M600C (600 being the order's money) and 001, then a
		// 32-character hash, a 32-character token and # plus the orderno.
		String head = "LP" + paymentId + "M600C" + "001";
		String md5 = sms.substring(head.length(), head.length() + 32);
		// The token is the hash's first 16 characters encrypted with the MD5 of a fixed prefix,
		// the softcode, the keys and "2", cut to 32 characters.
		String token = CryptoUtils.encrypt(md5.substring(0, 16), ResourceUtil.md5("com.lanveria.sina" + "TP01" + "7f3a9c51" + "2")).substring(0, 32);
		assertEquals(head + md5 + token + "#A1001", sms);

		phone.step("smsSent");
		// Thirty seconds after the sent report, the activity shows GetSMSErrorLayout, the server
		// still has the attempt UNPAID, and OK hands back 1000 with result 0.
		phone.driver.settle(30000);
		assertTrue(activity.contentFrame.getChildAt(0) instanceof GetSMSErrorLayout);
		assertEquals(SmsBillingStandIn.UNPAID, phone.server.attempts.getJSONObject(0).getString("paystate"));
		phone.step("tapText:OK");
		assertEquals("1000 result=0 errorstr=", phone.result());
	}

	@Test
	public void portraitPaymentWithoutTheSentReportTimesOut() throws Exception {
		// With a 1000 ms delay and no sent report, the 15 s wait is enough to bring up the timeout
		// dialog.
		PaymentActivity.totalSMSDelay = 1000;
		confirmOrder("ui_horizontal=false");
		phone.step("tapText:Send");
		phone.driver.settle(15000);
		assertEquals("The SMS was not sent in time. Leave the payment?", dialogMessage());
		phone.step("tapText:Exit");
		assertEquals("1000 result=3 errorstr=No payment was made", phone.result());
	}

	@Test
	public void cancelAtTheConfirmStep() throws Exception {
		phone.start(PaymentActivity.class.getName(), "ui_horizontal=true");
		phone.driver.settle(1000);
		// Back before Next hands back result 1, and no order reaches the server.
		phone.step("back");
		assertEquals("1000 result=1 errorstr=No payment was made", phone.result());
		assertEquals(0, phone.server.attempts.length());
	}

	@Test
	public void recordsListTheStandInsAttempts() throws Exception {
		confirmOrder("ui_horizontal=true");
		String paymentId = phone.server.attempts.getJSONObject(0).getString("paymentid");
		phone.step("back");
		phone.step("tapText:Exit");
		phone.start(RecordsConsumptionActivity.class.getName(), "");
		phone.driver.settle(2000);
		String screen = phone.driver.describe();
		assertTrue(screen, screen.contains(paymentId) && screen.contains("6000 chips") && screen.contains("Charging"));
	}

	@Test
	public void anInvalidChannelIsRefused() throws Exception {
		phone.setChannel("U01");
		PaymentActivity activity = (PaymentActivity) phone.start(PaymentActivity.class.getName(), "ui_horizontal=true");
		phone.driver.settle(1000);
		assertEquals("The channel id (CHINA_UNICOM_MOBILE_CHANNEL) of this app is not valid.", dialogMessage());
		assertEquals(0, activity.contentFrame.getChildCount());
	}

	@Test
	public void anUnreachableServerFailsTheOrder() throws Exception {
		// With the server already stopped, placing the order at Next fails with a dialog.
		phone.stop();
		confirmOrder("ui_horizontal=true");
		assertEquals("The order could not be placed. Please try again later.", dialogMessage());
	}
}
