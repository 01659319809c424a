package com.lanveria.texaspoker.base.common;

import com.lanveria.texaspoker.base.config.ScreenScale;

import java.util.Random;

/**
 * One coin of MoneyView's animation: position, sprite frame and bounce state. The coin moves
 * down ("rising" in MoneyView's terms) to the bottom line, then back up to a height that shrinks
 * with bounceScale, until its bounces run out.
 */
class Particle {

	private static final Random random = new Random();

	float x;
	float y;
	/** Speed class 1 (fast) to 3 (slow). */
	int type;
	int frameIndex;
	long frameTime;
	boolean rising;
	int bounces;
	float bounceScale;

	static Particle create() {
		Particle p = new Particle();
		p.x = random.nextInt(Math.max(1, ScreenScale.scaleX(800) - ScreenScale.scaleX(28)));
		p.y = -random.nextInt(Math.max(1, ScreenScale.scaleOffset(400)));
		p.type = 1 + random.nextInt(3);
		p.frameIndex = random.nextInt(7);
		p.frameTime = 0L;
		p.rising = true;
		p.bounces = 1 + random.nextInt(3);
		p.bounceScale = 0.55f + random.nextFloat() * 0.25f;
		return p;
	}
}
