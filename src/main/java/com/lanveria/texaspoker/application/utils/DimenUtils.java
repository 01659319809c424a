package com.lanveria.texaspoker.application.utils;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * Dimension resources in pixels, and text fitting helpers.
 */
public class DimenUtils {

	public static float getDimension(int dimenId) {
		return LanveriaApp.getApplication().getResources().getDimension(dimenId);
	}

	public static int toPixels(int dimenId) {
		return LanveriaApp.getApplication().getResources().getDimensionPixelSize(dimenId);
	}

	/**
	 * Shrinks the text size of a single-line TextView until its text fits the view width (down to
	 * half the original size). Views not laid out yet are fitted once they are.
	 */
	public static void fitText(final TextView view) {
		if (view == null)
			return;
		if (view.getWidth() == 0) {
			view.post(new Runnable() {
				public void run() {
					if (view.getWidth() > 0)
						fitText(view);
				}
			});
			return;
		}
		int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		CharSequence text = view.getText();
		if (available <= 0 || text == null)
			return;
		float size = view.getTextSize();
		float min = size / 2f;
		Paint paint = new Paint(view.getPaint());
		while (size > min) {
			paint.setTextSize(size);
			if (paint.measureText(text.toString()) <= available)
				break;
			size -= 1f;
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * Cuts text into count pieces, each at most width pixels wide when drawn with paint; the last
	 * piece takes what is left. Unused slots are set to "".
	 */
	public static void splitText(String text, String[] out, Paint paint, int count, int width) {
		if (out == null)
			return;
		String rest = text == null ? "" : text;
		int n = Math.min(count, out.length);
		for (int i = 0; i < n; i++) {
			if (i == n - 1 || width <= 0) {
				out[i] = rest;
				rest = "";
				continue;
			}
			int chars = paint.breakText(rest, true, width, null);
			if (chars <= 0)
				chars = Math.min(1, rest.length());
			out[i] = rest.substring(0, chars);
			rest = rest.substring(chars);
		}
		for (int i = n; i < out.length; i++)
			out[i] = "";
	}
}
