package com.lanveria.texaspoker.application.module.tigermachine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewTreeObserver;

/**
 * Once the lever view has its size, works out the lever's geometry (how far it can be pulled,
 * where a pull starts the spin) and draws its three images: the upper rod, the lower rod and the
 * knob.
 */
public class LaganLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final LaganView view;

	public LaganLayoutListener(LaganView view) {
		this.view = view;
	}

	public void onGlobalLayout() {
		int w = view.getWidth();
		int h = view.getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// Done once: later layouts keep the geometry.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		view.frameWidth = w;
		view.frameHeight = h;
		int knob = Math.min(w, h / 4);
		view.touchOffset = knob;
		view.handleLimitY = h - knob;
		view.startThreshold = view.handleLimitY * 0.8f;
		view.topLimit = view.handleLimitY / 2f;
		view.scrollStep = Math.max(1, h / 20);
		view.handleX = (w - knob) / 2f;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int rodWidth = Math.max(2, knob / 4);
		int rodHeight = Math.max(1, h / 2);

		view.topBitmap = Bitmap.createBitmap(rodWidth, rodHeight, Bitmap.Config.ARGB_8888);
		paint.setColor(Color.LTGRAY);
		new Canvas(view.topBitmap).drawRect(0, 0, rodWidth, rodHeight, paint);
		view.topX = (w - rodWidth) / 2f;
		view.topY = knob / 2f;

		view.bottomBitmap = Bitmap.createBitmap(rodWidth, rodHeight, Bitmap.Config.ARGB_8888);
		paint.setColor(Color.GRAY);
		new Canvas(view.bottomBitmap).drawRect(0, 0, rodWidth, rodHeight, paint);
		view.bottomX = (w - rodWidth) / 2f;
		view.bottomY = h / 2f;

		view.handleBitmap = Bitmap.createBitmap(knob, knob, Bitmap.Config.ARGB_8888);
		paint.setColor(Color.RED);
		new Canvas(view.handleBitmap).drawCircle(knob / 2f, knob / 2f, knob / 2f, paint);
		view.invalidate();
	}
}
