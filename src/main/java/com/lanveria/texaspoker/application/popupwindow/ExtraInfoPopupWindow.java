package com.lanveria.texaspoker.application.popupwindow;

import java.util.LinkedHashMap;

/**
 * A result callback that can show the extra information (title and ordered key/value lines) that
 * the server returns for a questionnaire or guess activity.
 */
public interface ExtraInfoPopupWindow
{
	void showInfo(String title, LinkedHashMap<String, String> info);
}
