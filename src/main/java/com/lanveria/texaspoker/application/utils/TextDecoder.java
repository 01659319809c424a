package com.lanveria.texaspoker.application.utils;

import android.text.Html;

/**
 * Turns server text (HTML entities and escaped line breaks "\\n") into display text.
 */
public class TextDecoder {

	@SuppressWarnings("deprecation")
	public static String decode(String text) {
		if (text == null)
			return "";
		String s = text.replace("\\r\\n", "\n").replace("\\n", "\n");
		if (s.indexOf('&') >= 0 || s.indexOf('<') >= 0) {
			s = Html.fromHtml(s.replace("\n", "<br/>")).toString();
		}
		return s;
	}
}
