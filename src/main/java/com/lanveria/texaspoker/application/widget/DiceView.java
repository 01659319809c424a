package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.widget.ImageView;

import com.lanveria.texaspoker.core.R;

/**
 * A rolling die: while it is on screen it shows the six faces one after the other every 80 ms.
 * The screen removes it when the roll ends and shows the face it picked.
 */
public class DiceView extends ImageView {
	private static final int[] FACES = { R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
			R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6 };
	private static final long FRAME_MILLIS = 80L;
	private int face = 0;
	private boolean rolling = false;
	private final Runnable roll = new Runnable() {
		@Override
		public void run() {
			if (!rolling) {
				return;
			}
			face = (face + 1) % FACES.length;
			setImageResource(FACES[face]);
			postDelayed(this, FRAME_MILLIS);
		}
	};

	public DiceView(Context context) {
		super(context);
		setImageResource(FACES[0]);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	public void start() {
		if (!rolling) {
			rolling = true;
			post(roll);
		}
	}

	public void stop() {
		rolling = false;
		removeCallbacks(roll);
	}
}
