package com.lanveria.texaspoker.application.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows an amount of money in a money bar layout: in the layout's TextView (one is added when the
 * layout has none).
 */
public class MoneyViewUtils {

	public static void showMoney(long money, Activity activity, LinearLayout layout) {
		if (layout == null || activity == null)
			return;
		TextView text = null;
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof TextView) {
				text = (TextView) child;
				break;
			}
		}
		if (text == null) {
			text = new TextView(activity);
			text.setTextColor(Color.YELLOW);
			layout.addView(text);
		}
		text.setText("$" + MoneyUtils.formatMoney(money));
	}
}
