/*
 * Runs the update check on its own thread: it sends the request with an empty parameter map and a
 * 5000 ms timeout, then reads the "ret" object of the reply. When an update URL is offered, it
 * stores the URL and posts a notification. The notification is built by
 * WifiForcePushTask.buildNotification, so both kinds of notice share one layout.
 */
package com.lanveria.texaspoker.application.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.platform.sina.hook.CheckVersionActivity;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Timed update check, with the same call the login screen makes (Members.prelogin): when the
 * reply's "ret" offers an update (update != 0) with a download URL, the URL goes to
 * LanveriaApp.newVersionUrl and a notification with the update text opens the update screen.
 */
class UpdateCheckThread extends Thread {
	static final String METHOD = "Members.prelogin";
	static final String CHANNEL_ID = "update_check";
	static final int NOTIFICATION_ID = 20001;

	final PokerReceiver receiver;
	final Context context;

	UpdateCheckThread(PokerReceiver receiver, Context context) {
		super("update-check");
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, METHOD, params, 5000);
		// Any non-zero code, such as the -1 that PushRequestTask treats as a network error, ends
		// the check silently.
		if (response.code != 0) {
			return;
		}
		JSONObject ret = JsonUtil.getObject(response.json, "ret");
		String url = JsonUtil.getString(ret, "url", "");
		// A missing "update" key defaults to 1, so a reply that carries only a url still counts as
		// offering an update. An update of 0 or an empty url stops here.
		if (ret == null || url.length() == 0 || JsonUtil.getInt(ret, "update", 1) == 0) {
			return;
		}
		LanveriaApp.newVersionUrl = url;
		// The text falls back from "content" to "msg", and if both are empty, to the URL itself,
		// so the notification never shows blank text.
		String text = JsonUtil.getString(ret, "content", JsonUtil.getString(ret, "msg", ""));
		notifyUpdate(text.length() > 0 ? text : url);
	}

	private void notifyUpdate(String text) {
		// Reuses the receiver's manager when it is set; otherwise it asks the context for the
		// service.
		NotificationManager nm = receiver.mNotificationManager;
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (nm == null) {
			return;
		}
		Intent intent = new Intent(context, CheckVersionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// NOTIFICATION_ID doubles as the request code. FLAG_UPDATE_CURRENT refreshes an earlier
		// pending intent with the same code instead of creating another.
		PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Because the id is fixed, a later check replaces the earlier notification rather than
		// adding a second one.
		nm.notify(NOTIFICATION_ID,
				WifiForcePushTask.buildNotification(context, nm, CHANNEL_ID, text, pi));
	}
}
