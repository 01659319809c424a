package com.lanveria.texaspoker.base.common;

/**
 * A MessageHandler for UI work asked for by a JavaScript bridge or a WebView client: post()
 * runs onMsg(what, data) on the main thread.
 */
public abstract class UiMessageHandler extends MessageHandler {

	public UiMessageHandler(int what, Object data) {
		super(what, data);
	}
}
