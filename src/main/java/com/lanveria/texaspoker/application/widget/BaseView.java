package com.lanveria.texaspoker.application.widget;

import com.lanveria.texaspoker.core.R;

/**
 * A content page that shows a web page (layout h5_base_web_view: the WebView about_web under the
 * loading indicator progress_lay) for one kind of information, given by type.
 */
public abstract class BaseView extends ContentView {
	protected int type;

	public BaseView(int type) {
		super(R.layout.h5_base_web_view);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
