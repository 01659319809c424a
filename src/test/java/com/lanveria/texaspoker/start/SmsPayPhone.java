package com.lanveria.texaspoker.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;

import com.velvovio.paymentmainactivity_sms.HttpClient;
import com.velvovio.standin.SmsBillingStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's part for the SMS payment (com/velvovio/paymentmainactivity_sms): its billing stand-in
 * on loopback with the module's server setting (HttpClient.serverUrl) pointed at it, the payment
 * started by intent as another app starts it, taps by shown text, the back key, the radio's report
 * that the SMS went out, and the result handed back to the caller.
 */
public class SmsPayPhone {
	/** The order that the calling app hands over, as intent extras. */
	public static final String ORDER = "customer=Lucky Ann,softgood=6000 chips,gamename=Texas Poker,company=Lanveria,"
			+ "money=600,softcode=TP01,keys=7f3a9c51,softserver=1,orderno=A1001,playername=Lucky Ann";
	public final AppDriver driver = new AppDriver();
	public final SmsBillingStandIn server;
	private Activity started;

	public SmsPayPhone(File data) throws Exception {
		server = new SmsBillingStandIn(data);
		HttpClient.serverUrl = server.start(0);
	}

	/** Gives the app's meta-data CHINA_UNICOM_MOBILE_CHANNEL another value. */
	public void setChannel(String channel) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("CHINA_UNICOM_MOBILE_CHANNEL", channel);
	}

	/** Starts the activity with ORDER and then extras ("k=v,..."; true and false are booleans), in the screen orientation that ui_horizontal asks for. */
	public Activity start(String activity, String extras) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setComponent(new ComponentName(app, activity));
		for (String pair : (ORDER + "," + extras).split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
				if ("true".equals(value) || "false".equals(value)) {
					intent.putExtra(key, Boolean.parseBoolean(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		RuntimeEnvironment.setQualifiers(intent.getBooleanExtra("ui_horizontal", false) ? "w800dp-h480dp-land-mdpi" : "w480dp-h800dp-port-mdpi");
		// the app that starts the payment is the one in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = intent.getComponent();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		return started = driver.startIntent(intent);
	}

	/** back presses the back key, smsSent is the radio's report; else AppDriver's steps (tapText:TEXT taps the shown view with that text). */
	public void step(String step) throws Exception {
		String s = step.trim();
		if (s.equals("back")) {
			driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (s.equals("smsSent")) {
			Intent sent = shadowOf(lastSms().getSentIntent()).getSavedIntent();
			RuntimeEnvironment.getApplication().sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
		} else {
			driver.step(s);
			return;
		}
		driver.settle(0);
	}

	/** The last SMS that the app sent, or null. */
	public ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** What the started activity handed back when it finished: its result code and the result and errorstr extras; null while it runs. */
	public String result() {
		if (!started.isFinishing()) {
			return null;
		}
		Intent data = shadowOf(started).getResultIntent();
		return shadowOf(started).getResultCode() + (data == null ? " (no data)" : " result=" + data.getIntExtra("result", -1) + " errorstr=" + data.getStringExtra("errorstr"));
	}

	public void stop() {
		server.stop();
	}
}
