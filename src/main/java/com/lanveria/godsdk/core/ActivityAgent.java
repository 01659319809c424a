/*
 * Fans Android activity lifecycle events out to every registered ActivityLifeCycleListener. Code
 * in the core package registers and unregisters through the package-private addListener and
 * removeListener. The host calls the public static on* methods from its own activity callbacks.
 * All of them share one static set, so registration is global across activities.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity 生命周期回调代理类
 */
public class ActivityAgent {
	
	/**
	 * A HashSet, so a listener already present is not added twice and dispatch order is not
	 * defined. Membership depends on the listeners' equals and hashCode.
	 */
	private static Set<ActivityLifeCycleListener> mCallbacks;
	
	static {
		mCallbacks = new HashSet<ActivityLifeCycleListener>();
	}
	
	/**
	 * Null is ignored without a log. The result of add is logged, and false means the listener was
	 * already present.
	 */
	static void addListener(ActivityLifeCycleListener listener) {
		if (listener != null) {
			boolean rv = false;
			try {
				rv = mCallbacks.add(listener);
			} catch (Exception e) {
				GodSDK.getInstance().getDebugger().e("ActivityAgent.addListener Exception", e);
			}
			GodSDK.getInstance().getDebugger().i("ActivityAgent.addListener == " + rv + ", mCallbacks == " + mCallbacks);
		}
	}
	
	/**
	 * Logs false when the listener was not registered; null is ignored.
	 */
	static void removeListener(ActivityLifeCycleListener listener) {
		if (listener != null) {
			boolean rv = false;
			try {
				rv = mCallbacks.remove(listener);
			} catch (Exception e) {
				GodSDK.getInstance().getDebugger().e("ActivityAgent.removeListener Exception", e);
			}
			GodSDK.getInstance().getDebugger().i("ActivityAgent.removeListener == " + rv + ", mCallbacks == " + mCallbacks);
		}
	}
	
	/**
	 * Forwards the arguments unchanged to each listener. A listener that throws stops delivery to
	 * any listeners not yet reached; the other dispatch methods behave the same way.
	 */
	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public static void onCreate(Activity activity) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onCreate(activity);
		}
	}

	public static void onDestroy(Activity activity) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onDestroy(activity);
		}
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onNewIntent(activity, intent);
		}
	}

	public static void onPause(Activity activity) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onPause(activity);
		}
	}

	public static void onRestart(Activity activity) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onRestart(activity);
		}
	}

	public static void onResume(Activity activity) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onResume(activity);
		}
	}

	public static void onStart(Activity activity) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onStart(activity);
		}
	}

	public static void onStop(Activity activity) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onStop(activity);
		}
	}

	public static void onRequestPermissionsResult(Activity activity,
			int requestCode, String[] permissions, int[] grantResults) {
		for (ActivityLifeCycleListener l : mCallbacks) {
			l.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		}
	}
}
