/*
 * Draws one line of text over a rectangle copied at construction, centred horizontally, with a
 * Paint the caller passes in; setHighlight makes later draws 1.2 times larger and bold.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The result line of a betting area ("X2 +1,000"), centred in its rect until cleared. */
public class FloatingText {
	private final Rect rect;
	private final String text;
	private final float size;
	private final int color;
	private boolean highlight;

	public FloatingText(Rect rect, String text, float size, int color) {
		this.rect = new Rect(rect);
		this.text = text == null ? "" : text;
		this.size = size > 0 ? size : 20f;
		this.color = color;
	}

	void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	void draw(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(highlight ? size * 1.2f : size);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(highlight);
		paint.setColor(color);
		// The baseline always sits size below the rect top, even when highlighted: size 20 at top
		// 100 puts it at 120, whether the text is drawn 20 or 24 tall.
		canvas.drawText(text, rect.centerX(), rect.top + size, paint);
		// Bold and alignment go back to their defaults, but colour, size and style stay as set on
		// the caller's Paint.
		paint.setFakeBoldText(false);
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
