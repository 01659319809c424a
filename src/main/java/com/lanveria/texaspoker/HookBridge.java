package com.lanveria.texaspoker;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.application.hook.HookEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers hook events (login done, hall shown, ...) to the registered receivers: dispatch() at
 * once on the caller's thread, post() later on the main thread.
 */
public class HookBridge {

	public interface Receiver {
		void onHookEvent(HookEvent event);
	}

	private final List<Receiver> receivers = new ArrayList<Receiver>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public synchronized void register(Receiver receiver) {
		if (receiver != null && !receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void dispatch(HookEvent event) {
		List<Receiver> copy;
		synchronized (this) {
			copy = new ArrayList<Receiver>(receivers);
		}
		for (Receiver r : copy) {
			r.onHookEvent(event);
		}
	}

	public void post(final HookEvent event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dispatch(event);
			}
		});
	}
}
