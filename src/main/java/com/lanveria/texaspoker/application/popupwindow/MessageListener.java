package com.lanveria.texaspoker.application.popupwindow;

/**
 * Receives the messages that a BasePopupWindow's helpers post to the main thread.
 */
public interface MessageListener
{
	void onMessage(int what, Object obj);
}
