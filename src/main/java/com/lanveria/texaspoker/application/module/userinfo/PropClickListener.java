/*
 * Uses a prop row's item through GoodsList.use on a worker thread. Back on the main thread it
 * re-enables the button and either shows a network error, or tells the props view's listener and
 * reloads the props.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * A prop row's use button: uses the prop (the button's PropUseTag), tells the listener and
 * reloads the props.
 */
class PropClickListener implements View.OnClickListener {
	private final UserPropsView view;

	PropClickListener(UserPropsView view) {
		this.view = view;
	}

	public void onClick(final View v) {
		Object tag = v.getTag();
		if (!(tag instanceof PropUseTag)) {
			return;
		}
		final PropUseTag prop = (PropUseTag) tag;
		// Disabled so repeat taps cannot send more requests; it is re-enabled on the main thread
		// before the result branch, so it comes back after a failure too.
		v.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				final boolean success = GoodsList.use(prop.propId, prop.type);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						v.setEnabled(true);
						if (!success) {
							LanveriaApp.getApplication().showToast(
									LanveriaApp.getApplication().getString(R.string.key_net_work_error));
							return;
						}
						if (view.propUsedListener != null) {
							view.propUsedListener.onPropUsed(prop.propId, prop.type, prop.propName);
						}
						// refresh is true, so the props are fetched from the server rather than
						// answered from the cached copy, and the row shows the changed state.
						view.propsLoader.load(true, new PropsLoadCallback(view));
					}
				});
			}
		}).start();
	}
}
