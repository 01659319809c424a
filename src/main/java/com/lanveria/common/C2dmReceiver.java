/*
 * Handles push broadcasts, but only while the "autotuisong" preference is true, which is its
 * default. A registration broadcast saves a successful registration id under "gcm_registered_id".
 * A receive broadcast posts a status-bar notification that opens the login screen. onReceive
 * stores the context in a field before it dispatches, and handleMessage reads that field, so the
 * assignment must stay ahead of the dispatch.
 */
package com.lanveria.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.common.utils.Route;

/**
 * 接收Google消息推送的广播
 */
public class C2dmReceiver extends BroadcastReceiver{

	private static final String TAG = "ANDROID_GCM";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isTuiSong=PreferenceUtils.getBoolean("autotuisong", true);
		if(isTuiSong){
			this.context = context;
			String action = intent.getAction();
			if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
				handleRegistration(intent);
			} else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
				handleMessage(intent);
			} else {
				Log.d(TAG, "action:"+action);
			}
		}
	}

	/**
	 * 处理注册结果
	 * @param intent
	 */
	private void handleRegistration(Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");

		// registration succeeded
		if (error == null && unregistered == null && registrationId != null
				&& !"".equals(registrationId)) {
			PreferenceUtils.putString("gcm_registered_id", registrationId);
		}
	}

	/**
	 * 处理接收到的消息
	 * @param intent
	 */
	private void handleMessage(Intent intent) {
	    Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LanveriaApp.onLoginMethodChanged(LanveriaApp.getLoginMethod());
			String con = bundle.getString("sender");
			String ruleId = bundle.getString("ruleId");
			int icon = R.drawable.icon;
			// The "sender" value is used as both the notification title and its text.
			CharSequence contenttitle = con;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon,contenttitle, when);

			Intent nintent = Route.buildLoginIntent(context);
			nintent.setAction(Intent.ACTION_MAIN);
			nintent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The rule id goes on the shared application instance, not into the intent. A message
			// without "ruleId" writes null over any earlier value.
			LanveriaApp.getInstance().stringC = ruleId;
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nintent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, contenttitle, con, contentIntent);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = notification.flags|Notification.FLAG_AUTO_CANCEL;
			notification.flags = notification.flags|Notification.FLAG_SHOW_LIGHTS;

			NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Because the id is fixed at 10, a new message replaces the notification still
			// showing. NotificationBroadcast posts with id 10 too, so the two kinds replace each
			// other.
			nm.notify(10, notification);//发通知
		}
	}
}
