package com.lanveria.texaspoker.base.common;

/**
 * A web page asked for a new login (JS2Android.toLogin): on the main thread the screen goes back
 * to the login screen. reqCode is the page's reason code.
 */
class LoginTask extends MessageHandler {

	final JS2Android js;

	LoginTask(JS2Android js, int what, Object extdata, int reqCode) {
		super(what, extdata);
		this.js = js;
	}

	@Override
	public void onMsg(int what, Object extdata) {
		if (js.context != null && !js.context.isFinishing()) {
			js.context.switchToLoginActivity();
		}
	}
}
