// Stand-in for the Getui push SDK (com.igexin.sdk), not the real SDK. As Getui does, it talks to
// the app by broadcasts of the action "com.igexin.sdk.action." + the app's meta-data PUSH_APPID,
// limited to the app's package, with the int extra "action": 10002 the client id (made once on
// this machine and kept), 10001 a message (byte[] "payload", "taskid", "messageid"), 10006 the
// result of a feedback. sendMessage() is the Getui server's side: what it sends when the game's
// operator pushes a message.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final String PREFS = "getui_standin";
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	private static Intent toApp(Context context, int action) {
		String appId = "";
		try {
			appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("PUSH_APPID", "");
		} catch (Exception e) {
		}
		return new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName()).putExtra("action", action);
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cid = prefs.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", cid).commit();
		}
		context.sendBroadcast(toApp(context, 10002).putExtra("clientid", cid));
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionId) {
		if (context == null || taskid == null || taskid.length() == 0) {
			return false;
		}
		context.sendBroadcast(toApp(context, 10006).putExtra("taskid", taskid).putExtra("actionid", String.valueOf(actionId))
				.putExtra("result", "true").putExtra("timestamp", System.currentTimeMillis()));
		return true;
	}

	/** The Getui server pushes a message to this app. */
	public static void sendMessage(Context context, String taskid, String payload) {
		context.sendBroadcast(toApp(context, 10001).putExtra("taskid", taskid).putExtra("messageid", UUID.randomUUID().toString())
				.putExtra("payload", payload.getBytes()));
	}
}
