package com.lanveria.texaspoker.application.hook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Presenter attached to a LanveriaActivity. The activity forwards each lifecycle callback to its
 * hooks (base hook first, then the current hook). The plain hook does nothing on them; subclasses
 * override what they need.
 */
public class ActivityHook<A extends Activity> {

	protected A activity;

	public void attach(A activity) {
		this.activity = activity;
	}

	/** Called by screens once their own setup is done. */
	public void start() {
	}

	/** Called by the hall once it is created. */
	public void onHallCreated() {
	}

	/** Called before the user is sent back to the login screen (1 = switch account). */
	public void onExit(int reason) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		activity = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration configuration) {
	}

	public void onBroadcast(int what, int arg, String message, Bundle data) {
	}

	public void onLowMemory() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onUserLeaveHint() {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
