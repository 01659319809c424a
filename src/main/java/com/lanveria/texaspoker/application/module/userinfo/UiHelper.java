package com.lanveria.texaspoker.application.module.userinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.config.CardImageLoader;
import com.lanveria.texaspoker.core.R;

/**
 * Small view helpers shared by the profile screens: VIP icons and card faces. A card is
 * (suit << 8) + point, with points 2 to 14 (14 the ace).
 */
public class UiHelper {
	private static final String[] SUITS = { "", "\u2666", "\u2663", "\u2665", "\u2660" };

	/** The drawable of a VIP level, or 0 for levels without one (0, 4 and unknown values). */
	static int vipDrawable(int vip) {
		switch (vip) {
		case 1:
			return R.drawable.function_vip_blue;
		case 2:
			return R.drawable.function_vip_silver;
		case 3:
			return R.drawable.function_vip_gold;
		case 5:
			return R.drawable.function_vip_violet;
		case 6:
			return R.drawable.function_vip_whitegold;
		case 7:
			return R.drawable.function_vip_elite;
		default:
			return 0;
		}
	}

	/** Shows the VIP level as the view's background; hides the view for levels without icon. */
	public static void setVipIcon(int vip, ImageView view) {
		int res = vipDrawable(vip);
		if (res == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(res);
		}
	}

	/** Shows the VIP level as the view's image; hides the view for levels without icon. */
	public static void setVipImage(int vip, ImageView view) {
		int res = vipDrawable(vip);
		if (res == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(res);
		}
	}

	/** The face of a card, or null when the card image cannot be had. */
	public static Drawable getCardImage(int card) {
		Bitmap bitmap = CardImageLoader.getCardBitmap(card);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(LanveriaApp.getApplication().getResources(), bitmap);
	}

	/** Suit sign and point, e.g. 0x30E gives "\u2665A"; an unknown point gives "". */
	public static String getCardName(int card) {
		int suit = (card >> 8) & 0xFF;
		int point = card & 0xFF;
		String name;
		switch (point) {
		case 11:
			name = "J";
			break;
		case 12:
			name = "Q";
			break;
		case 13:
			name = "K";
			break;
		case 14:
		case 1:
			name = "A";
			break;
		default:
			if (point < 2 || point > 10) {
				return "";
			}
			name = String.valueOf(point);
			break;
		}
		String suitSign = suit >= 0 && suit < SUITS.length ? SUITS[suit] : "";
		return suitSign + name;
	}
}
