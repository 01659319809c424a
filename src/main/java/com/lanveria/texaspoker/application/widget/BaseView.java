package com.lanveria.texaspoker.application.widget;

import com.lanveria.texaspoker.core.R;

/**
 * A content page that shows a web page (layout base_web_view: the WebView about_web under the
 * loading indicator progress_lay); changeType picks the kind of information shown.
 */
public abstract class BaseView extends ContentView {
	public BaseView(int type) {
		super(R.layout.base_web_view);
	}
}
