package com.lanveria.texaspoker.application.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanveria.texaspoker.application.activity.ForcePushActivity;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.Prefs;
import com.lanveria.texaspoker.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Forced push over wifi: when the configuration switch is on, now lies in the "sd_time" window
 * and the game is not in front, a notification opens ForcePushActivity with the first push text.
 */
class WifiForcePushTask implements LoadCallback {
	static final String CHANNEL_ID = "force_push";
	static final int NOTIFICATION_ID = 21037;

	final PokerReceiver receiver;

	WifiForcePushTask(PokerReceiver receiver) {
		this.receiver = receiver;
	}

	public void onSucceed() {
		if (receiver.pushSwitch != 1) {
			return;
		}
		if (!inWindow(receiver.sdStartTime, receiver.sdEndTime)) {
			return;
		}
		if (receiver.isAppInForeground()) {
			return;
		}
		showForcePush(receiver.mContext, receiver.pushContents[0]);
	}

	public void onFailed() {
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
	}

	public void onNetWorkError(String key) {
	}

	public void onUserDefineError(int errorCode, String reason) {
	}

	/**
	 * Whether the current "HH:mm" lies in [start, end]. An empty bound is open; a window that
	 * ends before it starts runs over midnight.
	 */
	static boolean inWindow(String start, String end) {
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		boolean noStart = start == null || start.length() == 0;
		boolean noEnd = end == null || end.length() == 0;
		if (noStart && noEnd) {
			return true;
		}
		if (noStart) {
			return now.compareTo(end) <= 0;
		}
		if (noEnd) {
			return now.compareTo(start) >= 0;
		}
		if (start.compareTo(end) <= 0) {
			return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
		}
		return now.compareTo(start) >= 0 || now.compareTo(end) <= 0;
	}

	/** Posts the push notification and records its time. Empty content shows nothing. */
	static void showForcePush(Context context, String content) {
		if (context == null || content == null || content.length() == 0) {
			return;
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Intent intent = new Intent(context, ForcePushActivity.class);
		intent.putExtra("content", content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		nm.notify(NOTIFICATION_ID, buildNotification(context, nm, CHANNEL_ID, content, pi));
		Prefs.putLong("force_push_latest_time", System.currentTimeMillis());
	}

	/** A notification titled with the app name, showing text, that opens pi when tapped. */
	static Notification buildNotification(Context context, NotificationManager nm,
			String channelId, String text, PendingIntent pi) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(channelId,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setContentIntent(pi).setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		return builder.build();
	}
}
