package com.lanveria.texaspoker.application.config;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * Drawable of a card. A card code is (suit << 8) + point, suit 1 to 4, point 2 to 14 (ace); its
 * picture is named card_<suit>_<point>. Unknown codes or missing pictures give the card back.
 */
public class CardResourceConfig {

	public static boolean isValid(int card) {
		int suit = card >> 8;
		int point = card & 0xff;
		return card > 0 && suit >= 1 && suit <= 4 && point >= 2 && point <= 14;
	}

	public static int getCardResId(int card) {
		if (!isValid(card))
			return R.drawable.card_back;
		int id = 0;
		try {
			id = LanveriaApp.getApplication().getResources().getIdentifier(
					"card_" + (card >> 8) + "_" + (card & 0xff), "drawable",
					LanveriaApp.getApplication().getPackageName());
		} catch (Exception e) {
			id = 0;
		}
		return id != 0 ? id : R.drawable.card_back;
	}
}
