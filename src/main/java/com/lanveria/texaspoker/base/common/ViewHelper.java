package com.lanveria.texaspoker.base.common;

/**
 * View setup shared by screens whose texts depend on the language: init() re-reads the display
 * size used for scaled layouts before the views are built.
 */
public class ViewHelper {

	private static final ViewHelper instance = new ViewHelper();

	public static ViewHelper getInstance() {
		return instance;
	}

	public void init() {
		DisplayHelper.init();
	}
}
