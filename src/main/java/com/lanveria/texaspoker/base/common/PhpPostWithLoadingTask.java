package com.lanveria.texaspoker.base.common;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * PhpPostTask run behind the "submitting" dialog; when the call succeeds, showLoadingTxt (if
 * any) is shown to the user as a toast before the page gets the reply.
 */
class PhpPostWithLoadingTask extends PhpPostTask {

	final String showLoadingTxt;

	PhpPostWithLoadingTask(JS2Android js, String msg, String serialNum, String showLoadingTxt,
			String back) {
		super(js, msg, serialNum, back);
		this.showLoadingTxt = showLoadingTxt;
	}

	@Override
	public void onAfterUIRun() {
		if (code == 0 && showLoadingTxt != null && showLoadingTxt.length() > 0) {
			LanveriaApp.getApplication().showToastTop(showLoadingTxt);
		}
		super.onAfterUIRun();
	}
}
