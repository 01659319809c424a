package com.lanveria.texaspoker.base.common;

import android.os.Handler;
import android.os.Looper;

/**
 * A message (what + extra data) that runs onMsg on the main thread once posted; used to get
 * from a worker or JavaScript-bridge thread back onto the UI.
 */
public abstract class MessageHandler implements Runnable {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	protected final int what;
	protected final Object extdata;

	public MessageHandler(Object extdata) {
		this(0, extdata);
	}

	public MessageHandler(int what, Object extdata) {
		this.what = what;
		this.extdata = extdata;
	}

	public abstract void onMsg(int what, Object extdata);

	/** Runs onMsg on the main thread: queued after pending messages, even from the main thread. */
	public void post() {
		handler.post(this);
	}

	@Override
	public final void run() {
		onMsg(what, extdata);
	}
}
