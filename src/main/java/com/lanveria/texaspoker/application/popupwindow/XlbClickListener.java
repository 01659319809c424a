package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.activity.Route;

/**
 * The quick recharge button of ChatPopupWindow opens the market and closes the chat.
 */
public class XlbClickListener implements View.OnClickListener {
	final ChatPopupWindow window;

	public XlbClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.close();
		Route.startMarketActivity(window.context);
	}
}
