package com.lanveria.texaspoker.application.module.pushpay;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Pushed payment results (broadcasts 501/502; 502 pay types are shifted by 10) for a screen.
 * The screen binds a listener, which is told of each result: onSucceed for a paid order, onFailed
 * otherwise. A result that arrives while no listener is bound is kept and told at the next bind.
 */
public class PushPayManager<T extends LanveriaActivity> {
	public static final String LAST_RESULT_KEY = "push_pay_last_result";
	final T activity;
	private LoadCallback listener;
	private int pendingPayType = -1;
	private String pendingMessage = null;
	private int lastPayType = -1;
	private String lastMessage = "";

	public PushPayManager(T activity) {
		this.activity = activity;
	}

	/** Forgets the bound listener and any result not yet told. */
	public void reset() {
		listener = null;
		pendingPayType = -1;
		pendingMessage = null;
	}

	/** Reads the last result stored by an earlier run ("type|message"). */
	public void loadConfig() {
		String stored = ImageLoader.getString(LAST_RESULT_KEY, "");
		int split = stored.indexOf('|');
		if (split > 0) {
			try {
				lastPayType = Integer.parseInt(stored.substring(0, split));
				lastMessage = stored.substring(split + 1);
			} catch (NumberFormatException e) {
				lastPayType = -1;
				lastMessage = "";
			}
		}
	}

	public void bind(LoadCallback listener) {
		this.listener = listener;
		if (pendingMessage != null) {
			int payType = pendingPayType;
			String message = pendingMessage;
			pendingPayType = -1;
			pendingMessage = null;
			deliver(payType, message);
		}
	}

	public void checkPush(LoadCallback listener) {
		bind(listener);
	}

	/** A pay result pushed to the screen (pay type, server message). */
	public void onPush(int payType, String message) {
		handlePayResult(payType, message);
	}

	public void handlePayResult(int payType, String message) {
		lastPayType = payType;
		lastMessage = message == null ? "" : message;
		ImageLoader.putString(LAST_RESULT_KEY, payType + "|" + lastMessage);
		if (listener == null) {
			pendingPayType = payType;
			pendingMessage = lastMessage;
			return;
		}
		deliver(payType, lastMessage);
	}

	private void deliver(int payType, String message) {
		if (activity.isFinishing())
			return;
		if (message.length() > 0)
			LanveriaApp.getApplication().showToast(message);
		// pay types 1 and 11 are paid orders (mobile and web pay)
		if (payType % 10 == 1)
			listener.onSucceed();
		else
			listener.onFailed();
	}
}
