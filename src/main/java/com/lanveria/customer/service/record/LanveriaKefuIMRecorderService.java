package com.lanveria.customer.service.record;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The recorder's background service: while it runs, the chat screen tells it to pause (action
 * type 3) or go on (4), and it reports its state in the sound recorder's broadcast.
 */
public class LanveriaKefuIMRecorderService extends Service {

	private static boolean running;
	private boolean recording;

	public static boolean isRunning() {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int action = intent == null ? 0 : intent.getIntExtra("action_type", 0);
		if (action == 3 || action == 4) {
			recording = action == 4;
			sendBroadcast(new Intent("com.android.soundrecorder.broadcast").putExtra("is_recording", recording));
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
