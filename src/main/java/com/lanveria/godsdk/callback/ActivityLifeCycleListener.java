/*
 * An abstract base whose methods all have empty bodies, so a plugin overrides only the events it
 * needs. BaiduLocation and GetuiPush return an anonymous subclass that overrides none.
 */
package com.lanveria.godsdk.callback;

import android.app.Activity;
import android.content.Intent;

/** What a plugin hears of the game's activity; ActivityAgent hands each event to every plugin. */
public abstract class ActivityLifeCycleListener {

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}
}
