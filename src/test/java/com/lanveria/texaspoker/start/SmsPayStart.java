package com.lanveria.texaspoker.start;

import java.io.File;

import com.velvovio.paymentmainactivity_sms.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the SMS payment (not part of the test run):
 * mvn -q test -Dtest=SmsPayStart -Dstart.extras="ui_horizontal=true" -Dstart.steps="tapText:Next;wait:2000"
 * [-Dstart.activity=CLASS] [-Dstart.channel=VALUE] [-Dstart.fresh=true]
 * It starts the billing stand-in on loopback (orders kept in target/start/sms-standin.json), points
 * the module at it and starts the activity (PaymentActivity unless named) by intent with the
 * calling app's order (SmsPayPhone.ORDER) and the extras given. After the start and after each step
 * it prints the screen, the last SMS sent and the result handed back, and writes
 * target/start/smsN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SmsPayStart {

	@Test
	public void run() throws Exception {
		File data = new File("target/start/sms-standin.json");
		data.getParentFile().mkdirs();
		if (Boolean.getBoolean("start.fresh")) {
			data.delete();
		}
		SmsPayPhone phone = new SmsPayPhone(data);
		try {
			if (System.getProperty("start.channel") != null) {
				phone.setChannel(System.getProperty("start.channel"));
			}
			phone.start(System.getProperty("start.activity", PaymentActivity.class.getName()), System.getProperty("start.extras", ""));
			show(phone, 0, "start");
			int n = 0;
			for (String step : System.getProperty("start.steps", "").split(";")) {
				if (!step.trim().isEmpty()) {
					phone.step(step);
					show(phone, ++n, step.trim());
				}
			}
		} finally {
			phone.stop();
		}
	}

	private static void show(SmsPayPhone phone, int n, String step) throws Exception {
		System.out.println("== " + step);
		if (phone.lastSms() != null) {
			System.out.println("sms to " + phone.lastSms().getDestinationAddress() + ": " + phone.lastSms().getText());
		}
		if (phone.result() != null) {
			System.out.println("result handed back: " + phone.result());
		}
		if (phone.driver.current() != null) {
			File png = new File("target/start/sms" + n + ".png");
			phone.driver.snapshot(png);
			System.out.print(phone.driver.describe());
		}
	}
}
