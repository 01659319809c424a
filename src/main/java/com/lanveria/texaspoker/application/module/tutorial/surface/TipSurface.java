/*
 * Draws the step's tip as a rounded translucent box whose height fits the wrapped text. The two
 * paints are built once in the constructor and reused on every draw. draw sets the text size,
 * splits the text into lines that fit the box width less padding on both sides, then paints the
 * box and the lines from the top down.
 */
package com.lanveria.texaspoker.application.module.tutorial.surface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 提示框: the step's tip text, wrapped to the tip area on a translucent box. Null or empty text
 * draws nothing.
 */
public class TipSurface
{
	private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TipSurface()
	{
		boxPaint.setColor(Color.argb(170, 0, 0, 0));
		textPaint.setColor(Color.WHITE);
	}

	public void draw(Canvas canvas, String tipText)
	{
		if (tipText == null || tipText.length() == 0)
		{
			return;
		}
		textPaint.setTextSize(ScreenScale.scaleX(15));
		int x = TutorialLayout.tipAreaX;
		int y = TutorialLayout.tipAreaY;
		int width = TutorialLayout.tipAreaWidth;
		int pad = ScreenScale.scaleX(8);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full glyph height; adding leading
		// keeps stacked lines from touching.
		float lineHeight = fm.descent - fm.ascent + fm.leading;
		// Wrap greedily: as many characters per line as fit in the box.
		java.util.List<String> lines = new java.util.ArrayList<String>();
		int start = 0;
		int len = tipText.length();
		while (start < len)
		{
			// With measureForwards true this counts how many characters fit in the inner width,
			// e.g. width 300 and pad 8 leave 284 pixels.
			int count = textPaint.breakText(tipText, start, len, true, width - 2 * pad, null);
			if (count <= 0)
			{
				// Takes at least one character so start always advances and the loop ends, even
				// when not one glyph fits the width.
				count = 1;
			}
			lines.add(tipText.substring(start, start + count));
			start += count;
		}
		// Example: 3 lines of 20 pixels with pad 8 give 3 * 20 + 16 = 76 pixels.
		float height = lines.size() * lineHeight + 2 * pad;
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), 10, 10, boxPaint);
		// Subtracting the negative ascent moves the first baseline down, so the tops of the glyphs
		// start at the padding.
		float ty = y + pad - fm.ascent;
		for (String line : lines)
		{
			canvas.drawText(line, x + pad, ty, textPaint);
			ty += lineHeight;
		}
	}
}
