/*
 * Draws a plain card back as a rounded rectangle. After moveTo it waits out its delay, one frame
 * per update, and then covers the path in MOVE_FRAMES equal steps. If asked, it plays the deal
 * sound on the first moving frame.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanveria.texaspoker.LanveriaApp;

/** A card dealt onto the table: it slides from its position to its place after a delay. */
public class CardAnimation {
	static final int MOVE_FRAMES = 8;
	private final int width;
	private final int height;
	private float x;
	private float y;
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	private int delay;
	/**
	 * Starting at MOVE_FRAMES marks the card as at rest, so a card placed only with setPosition
	 * never moves in update.
	 */
	private int frame = MOVE_FRAMES;
	private boolean sound;

	public CardAnimation(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Slides to (x, y) starting after delay frames; sound plays the deal sound at the start. */
	public void moveTo(int x, int y, int delay, boolean sound) {
		this.fromX = this.x;
		this.fromY = this.y;
		this.toX = x;
		this.toY = y;
		this.delay = delay;
		this.frame = 0;
		this.sound = sound;
	}

	void update() {
		if (delay > 0) {
			delay--;
			return;
		}
		// Clearing the flag makes the sound play once, on the frame the slide begins.
		if (frame == 0 && sound) {
			sound = false;
			LanveriaApp app = LanveriaApp.getApplication();
			if (app != null) {
				app.play("battle100_deal");
			}
		}
		if (frame < MOVE_FRAMES) {
			frame++;
			// Frame 4 of 8 puts the card halfway between its start and its target.
			float t = frame / (float) MOVE_FRAMES;
			x = fromX + (toX - fromX) * t;
			y = fromY + (toY - fromY) * t;
		}
	}

	void draw(Canvas canvas, Paint paint) {
		// A card still waiting out its delay after moveTo is hidden; a card at rest is drawn.
		if (delay > 0 && frame == 0) {
			return;
		}
		RectF r = new RectF(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f);
		// Corner radius is an eighth of the width, but never less than 2.
		float corner = Math.max(2f, width / 8f);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff2b5fa8);
		canvas.drawRoundRect(r, corner, corner, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setColor(0xffffffff);
		canvas.drawRoundRect(r, corner, corner, paint);
		paint.setStyle(Paint.Style.FILL);
	}
}
