package com.lanveria.texaspoker.application.module.battle100;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanveria.texaspoker.application.gson.Battle100Data;

/**
 * A chip flying along a straight path: it waits delay frames, moves in MOVE_FRAMES frames, and
 * then either lies in its area (a bet) or vanishes at its winner (a win).
 */
public class ChipAnimation {
	static final int MOVE_FRAMES = 12;
	private final int size;
	private Battle100Data battleData;
	private BattleSeat seat;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private int delay;
	private int frame;
	private boolean isWin;
	private boolean landed;

	public ChipAnimation(int size) {
		this.size = size > 0 ? size : 10;
	}

	public void setBattle100Data(Battle100Data battleData) {
		this.battleData = battleData;
	}

	public void setSeat(BattleSeat seat) {
		this.seat = seat;
	}

	public void setPath(int startX, int startY, int endX, int endY, int delay, boolean isWin, boolean toGlobal, boolean toRow2) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.delay = delay < 0 ? 0 : delay;
		this.isWin = isWin;
	}

	/** Advances one frame; false once a win chip has arrived (it is then dropped). */
	boolean update() {
		if (delay > 0) {
			delay--;
			return true;
		}
		if (frame < MOVE_FRAMES) {
			frame++;
			if (frame == MOVE_FRAMES && !isWin && !landed) {
				landed = true;
				if (seat != null) {
					seat.addCoin();
				}
			}
			return true;
		}
		return !isWin;
	}

	void draw(Canvas canvas, Paint paint) {
		if (delay > 0) {
			return;
		}
		float t = frame / (float) MOVE_FRAMES;
		float x = startX + (endX - startX) * t;
		float y = startY + (endY - startY) * t;
		float r = size / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isWin ? 0xffffc21a : 0xffe0402a);
		canvas.drawCircle(x, y, r, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(1f, r / 4f));
		paint.setColor(0xffffffff);
		canvas.drawCircle(x, y, r * 0.7f, paint);
		paint.setStyle(Paint.Style.FILL);
	}
}
