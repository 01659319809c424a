/*
 * moveTo sets a straight path from the current point, update advances one frame along it, and draw
 * fades the text by how far along it is. The scene manager calls update and then draw each frame,
 * and drops the bubble once update returns false.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Text that rises from a point and fades out over its duration (in frames). */
public class BubbleText {
	private float x;
	private float y;
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	private int duration = 1;
	private int frame;
	private String text = "";
	private float size = 30f;
	private int color = 0xffffffff;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void moveTo(int x, int y, int duration) {
		this.fromX = this.x;
		this.fromY = this.y;
		this.toX = x;
		this.toY = y;
		// duration is kept at 1 or more so the divisions in update and draw never divide by zero.
		this.duration = duration > 0 ? duration : 1;
		this.frame = 0;
	}

	public void setText(String text, int size, int color) {
		this.text = text == null ? "" : text;
		this.size = size;
		this.color = color;
	}

	/** Advances one frame; false when done. */
	boolean update() {
		if (frame >= duration) {
			return false;
		}
		frame++;
		float t = frame / (float) duration;
		x = fromX + (toX - fromX) * t;
		y = fromY + (toY - fromY) * t;
		return true;
	}

	void draw(Canvas canvas, Paint paint) {
		// Alpha falls linearly with integer math. With duration 10, frame 5 gives 255 - 1275/10 =
		// 128, and the last frame gives 0.
		int alpha = 255 - 255 * frame / duration;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor((color & 0x00ffffff) | (Math.max(0, alpha) << 24));
		canvas.drawText(text, x, y, paint);
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
