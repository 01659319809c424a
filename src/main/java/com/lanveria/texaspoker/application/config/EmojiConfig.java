/*
 * Looks up the chat expression drawables by name when the class loads, as three runs of face
 * numbers: 1 to 24, 25 to 36 and 37 to 48. The quick chat texts are read from resources on each
 * call.
 */
package com.lanveria.texaspoker.application.config;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * Chat expressions (drawable ids, by face number) and quick chat texts. Expression pictures are
 * named expression_<n>; a missing picture falls back to the expression frame.
 */
public class EmojiConfig {
	public static final int NORMAL_COUNT = 24;
	public static final int VIP_COUNT = 12;
	public static final int PAID_COUNT = 12;

	public static int[] normalExpressionIds = ids(1, NORMAL_COUNT);
	public static int[] vipExpressionIds = ids(NORMAL_COUNT + 1, VIP_COUNT);
	public static int[] paidExpressionIds = ids(NORMAL_COUNT + VIP_COUNT + 1, PAID_COUNT);
	/**
	 * These three fields point to the same arrays as the ones above, so a change made through
	 * either name shows in both.
	 */
	public static int[] primaryExpressionIds = normalExpressionIds;
	public static int[] secondaryExpressionIds = vipExpressionIds;
	public static int[] tertiaryExpressionIds = paidExpressionIds;

	/**
	 * For example, ids(25, 12) looks up expression_25 to expression_36.
	 */
	private static int[] ids(int first, int count) {
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			int id = 0;
			try {
				id = LanveriaApp.getApplication().getResources().getIdentifier(
						"expression_" + (first + i), "drawable", LanveriaApp.getApplication().getPackageName());
			} catch (Exception e) {
				id = 0;
			}
			// An exception and a missing name (id 0) both give the expression frame, so no slot
			// holds 0.
			ids[i] = id != 0 ? id : R.drawable.expression_content_bg;
		}
		return ids;
	}

	public static String[] getFastSendTexts() {
		return LanveriaApp.getApplication().getResources().getStringArray(R.array.fast_send_texts);
	}
}
