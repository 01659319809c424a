/*
 * Opening screen that shows the gallery layout, may start a preload thread, and hands off to login
 * after a delay. When the HTTP-socket bridge is enabled, onCreate starts the preload thread.
 * enterMain then waits for that thread before initializing the bridge, so the preload finishes
 * first. onCreate also posts a delayed message after 1500 ms and an EnterMainTask after 4000 ms.
 */
package com.lanveria.texaspoker.application.module.op;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.VideoView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.base.socket.httptosocket.DebugLog;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge2;
import com.lanveria.texaspoker.core.R;

public class OpeningShowActivity extends LanveriaActivity {
	VideoView videoView = null;
	private boolean active = false;
	private Thread loadThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (HttpSocketBridge2.isEnabled()) {
			loadThread = new PreloadThread(this);
			loadThread.start();
		}
		this.setContentView(R.layout.op_gallery_view);

		DelayedMessage finishMessage = new DelayedMessage(this,
				259, null);
		finishMessage.post(1500L);

		Handler handler = new Handler();
		handler.postDelayed(new EnterMainTask(this),
				4000L);
	}

	final void enterMain() {
		if (HttpSocketBridge2.isEnabled()) {
			try {
				// join blocks the calling thread until preloading ends. An interrupt is only
				// logged, and the bridge is initialized anyway.
				loadThread.join();
			} catch (InterruptedException e) {
				DebugLog.error("At the world began ... ", e);
			}

			final HttpSocketBridge httpSocketBridge = HttpSocketBridge
					.getInstance();
			httpSocketBridge.init(this.getApplication());
		}

		Intent intent = Route.loginIntent(this);
		intent.putExtra("com.lanveria.intent.action.do.not.record.me", true);
		intent.putExtra("autologin", 1);
		Route.startLoginWithIntent(this, intent);
		// Finishing here removes the opening screen from the back stack, so pressing Back from
		// login does not return to it.
		finish();
	}

	private void startPreload() {
		new Thread(new PreloadTask(this)).start();
	}

	@Override
	public void back() {
		this.finish();
		this.finishAllActivitys();
		this.onDestroy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
