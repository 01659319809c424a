package com.lanveria.texaspoker.application.utils;

import android.widget.Button;

/**
 * Tab selection for rows of two or three tab buttons; the first argument is the selected tab.
 */
public class ViewUtils {

	public static void selectTab2(Button selected, Button other) {
		AnimUtils.switchTab(selected, other);
	}

	public static void selectTab3(Button selected, Button other1, Button other2) {
		if (selected != null) {
			selected.setSelected(true);
			selected.setClickable(false);
		}
		if (other1 != null) {
			other1.setSelected(false);
			other1.setClickable(true);
		}
		if (other2 != null) {
			other2.setSelected(false);
			other2.setClickable(true);
		}
	}
}
