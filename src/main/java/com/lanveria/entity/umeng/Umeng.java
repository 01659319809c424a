/*
 * Sends statistics events to MobclickAgent. An event given a null context is queued, and the queue
 * is sent with the application context that init stores. The lifecycle methods pass straight
 * through to MobclickAgent.
 */
package com.lanveria.entity.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's statistics through Umeng. Events sent before init are held and sent by
 * runDelayTasks, which also runs before the process ends.
 */
public class Umeng {

	private static Context context;
	private static final List<String> delayed = new ArrayList<String>();

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		runDelayTasks();
	}

	/**
	 * Only a null context queues the event; any other context sends it at once, even before init.
	 */
	public static void event(Context ctx, String eventId) {
		if (ctx == null) {
			synchronized (delayed) {
				delayed.add(eventId);
			}
			return;
		}
		MobclickAgent.onEvent(ctx, eventId);
	}

	public static void runDelayTasks() {
		if (context == null) {
			return;
		}
		// The lock makes a concurrent event() wait, so no id is added between sending and clear.
		synchronized (delayed) {
			for (String id : delayed) {
				MobclickAgent.onEvent(context, id);
			}
			delayed.clear();
		}
	}

	public static void onResume(Context ctx) {
		MobclickAgent.onResume(ctx);
	}

	public static void onPause(Context ctx) {
		MobclickAgent.onPause(ctx);
	}

	public static void onKillProcess(Context ctx) {
		MobclickAgent.onPause(ctx);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
	}
}
