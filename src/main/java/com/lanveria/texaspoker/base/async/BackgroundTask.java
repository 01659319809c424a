package com.lanveria.texaspoker.base.async;

import com.lanveria.texaspoker.base.common.LanveriaLoadingDialog;

/**
 * Work for the async runners (AsyncDialogRunner and its aliases): onThreadRun on a worker thread,
 * then onAfterUIRun on the main thread. While it runs, a loading dialog shows the tips text when
 * one was given; if the user backs out of a cancelable dialog, onUIBackPressed runs instead of
 * onAfterUIRun.
 */
public abstract class BackgroundTask {

	/** Text of the loading dialog; null or empty shows none. Set by the runner. */
	public String tips;
	/** The loading dialog while it shows. */
	public LanveriaLoadingDialog progressDialog;
	/** Set when the user cancelled the dialog with the back key. */
	public boolean backPressed;

	public abstract void onThreadRun();

	public void onAfterUIRun() {
	}

	public void onUIBackPressed() {
	}
}
