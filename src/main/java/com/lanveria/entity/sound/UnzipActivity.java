/*
 * Shows a full-screen landscape screen with a spinner and an unzipping message while an UnzipTask
 * runs, started with "1" in onCreate. A receiver for the unzip-timeout broadcast is registered in
 * onResume and unregistered in onStop, so it listens only while the screen is in front.
 */
package com.lanveria.entity.sound;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UnzipActivity extends Activity {
	public final String TAG = getClass().getSimpleName();
	UnzipTask unzipTask;
	Handler mHandler = new UnzipHandler(this);
	private UnzipReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The screen is kept on so it does not sleep during a long unzip.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LinearLayout viewLayout = new LinearLayout(this);
		viewLayout.setOrientation(LinearLayout.HORIZONTAL);
		viewLayout.setGravity(Gravity.CENTER);

		ProgressBar progressbar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleLarge);

		TextView textView = new TextView(this);
		textView.setTextSize(12);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.LEFT);
		// unzipping message string resource
		textView.setText(getResources().getString(com.lanveria.texaspoker.core.R.string.sound_unzipping));

		viewLayout.addView(progressbar);
		viewLayout.addView(textView);
		setContentView(viewLayout);
		
		unzipTask = new UnzipTask(this);
		// Each onCreate starts its own task, so a recreated activity runs the unzip again.
		unzipTask.execute("1");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defaults to true, so every key except Home is consumed here; Back just finishes the
		// screen.
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			{
				result = super.onKeyDown(keyCode, event);
				break;
			}
			case KeyEvent.KEYCODE_BACK: {
				finish();
				break;
			}
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is nulled in onStop, so a new one is built after each stop.
		if (receiver == null) {
			receiver = new UnzipReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanveria.sina.soundpoolzip.unziptimeout");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			// This pairs with the register in onResume and avoids leaking the receiver.
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
