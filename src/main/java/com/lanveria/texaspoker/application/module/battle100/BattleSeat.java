package com.lanveria.texaspoker.application.module.battle100;

import android.graphics.Rect;

import java.util.Random;

/**
 * One of the four betting areas on the Battle100 table: its screen rect, the chips lying in it,
 * and where the next chip lands.
 */
public class BattleSeat {
	private final int index;
	private final Rect rect;
	private final Random random = new Random();
	private int coinTotal;
	private int lastX;
	private int lastY;

	public BattleSeat(int index, Rect rect) {
		this.index = index;
		this.rect = new Rect(rect);
	}

	public Rect getRect() {
		return rect;
	}

	/** Chips now lying in the area. */
	public synchronized int getCoinTotal() {
		return coinTotal;
	}

	synchronized void addCoin() {
		coinTotal++;
	}

	synchronized boolean takeCoin() {
		if (coinTotal <= 0) {
			return false;
		}
		coinTotal--;
		return true;
	}

	synchronized void clear() {
		coinTotal = 0;
	}

	/**
	 * A random landing point inside the area, keeping the given margins from its left, top, right
	 * and bottom edges; written to out as x, y.
	 */
	public void nextChipPosition(int[] out, int left, int top, int right, int bottom) {
		int minX = rect.left + left;
		int maxX = rect.right - right;
		int minY = rect.top + top;
		int maxY = rect.bottom - bottom;
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
		out[0] = minX + random.nextInt(maxX - minX);
		out[1] = minY + random.nextInt(maxY - minY);
		lastX = out[0];
		lastY = out[1];
	}

	/**
	 * Sends one chip from the area to (x, y) after delay frames: a win leaves the area, so a
	 * chip is taken from it.
	 */
	public void sendChip(int x, int y, int delay, boolean isWin, boolean allin, Battle100Activity activity) {
		if (activity == null || activity.sceneManager == null) {
			return;
		}
		if (isWin && !takeCoin() && !allin) {
			return;
		}
		int[] from = new int[] { lastX, lastY };
		if (from[0] == 0 && from[1] == 0) {
			nextChipPosition(from, 0, 0, 0, 0);
		} else {
			int[] p = new int[2];
			nextChipPosition(p, 0, 0, 0, 0);
			from = p;
		}
		ChipAnimation anim = new ChipAnimation(activity.getChipSize());
		anim.setBattle100Data(activity.battleData);
		anim.setPath(from[0], from[1], x, y, delay, true, false, false);
		activity.sceneManager.addAnimation(index, anim);
	}
}
