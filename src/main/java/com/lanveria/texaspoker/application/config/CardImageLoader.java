package com.lanveria.texaspoker.application.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * Card face bitmaps by card code ((suit << 8) + point). A card with its own picture
 * (CardResourceConfig) uses it; otherwise the face is drawn: a white card with the point and suit
 * sign. Invalid codes give the card back. Faces are cached.
 */
public class CardImageLoader {
	public static final int WIDTH = 90;
	public static final int HEIGHT = 120;
	private static final String[] SUITS = { "", "\u2666", "\u2663", "\u2665", "\u2660" };
	private static final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

	private static String pointText(int point) {
		switch (point) {
		case 11: return "J";
		case 12: return "Q";
		case 13: return "K";
		case 14: return "A";
		default: return String.valueOf(point);
		}
	}

	public static synchronized Bitmap getCardBitmap(int card) {
		int key = CardResourceConfig.isValid(card) ? card : -1;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null && !bitmap.isRecycled())
			return bitmap;
		int resId = CardResourceConfig.getCardResId(card);
		if (key == -1 || resId != R.drawable.card_back)
			bitmap = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(), resId);
		else
			bitmap = drawFace(card);
		if (bitmap != null)
			cache.put(key, bitmap);
		return bitmap;
	}

	private static Bitmap drawFace(int card) {
		int suit = card >> 8;
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(1, 1, WIDTH - 1, HEIGHT - 1), 8, 8, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawRoundRect(new RectF(1, 1, WIDTH - 1, HEIGHT - 1), 8, 8, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(suit == 1 || suit == 3 ? Color.RED : Color.BLACK);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(34);
		canvas.drawText(pointText(card & 0xff), 8, 38, paint);
		paint.setTextSize(52);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(SUITS[suit], WIDTH / 2f, HEIGHT - 20, paint);
		return bitmap;
	}

	/** The card face with matrix applied (e.g. a rotation); the cached face is not changed. */
	public static Bitmap loadCard(int card, Matrix matrix) {
		Bitmap face = getCardBitmap(card);
		if (face == null || matrix == null || matrix.isIdentity())
			return face;
		return Bitmap.createBitmap(face, 0, 0, face.getWidth(), face.getHeight(), matrix, true);
	}
}
