/*
 * Turns the loaded BSOP hall icon into a looping frame animation on the hall's bsopIcon view:
 * onSuccess hands the bitmap and the channel's frame count to showFrames, and a load error hides
 * the icon.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.http.toolbox.ImageInfo;
import com.lanveria.texaspoker.base.http.toolbox.ImageLoadListener;

/**
 * The BSOP hall icon arrived: a strip of frames side by side, played as an animation.
 */
class BsopIconLoadCallback implements ImageLoadListener {
	final HallActivity activity;

	BsopIconLoadCallback(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String url, Bitmap image, ImageInfo info, boolean fromCache, boolean immediate) {
		// A load that finishes after the hall has started closing, or when there is no icon view,
		// is ignored.
		if (activity.isFinishing() || activity.bsopIcon == null)
			return;
		showFrames(activity.bsopIcon, image, AppChannel.getInstance().bsopIconFrames);
	}

	@Override
	public void onError(HttpError error) {
		if (activity.bsopIcon != null)
			activity.bsopIcon.setVisibility(View.GONE);
	}

	/** Cuts the strip into frameCount frames and plays them (150 ms each) as view's background. */
	static void showFrames(View view, Bitmap strip, int frameCount) {
		if (strip == null || strip.isRecycled()) {
			view.setVisibility(View.GONE);
			return;
		}
		Resources res = view.getResources();
		// A frame count below 1 counts as one frame, which also keeps the division below from
		// dividing by zero.
		int count = frameCount < 1 ? 1 : frameCount;
		// Integer division: a 302-pixel strip with 4 frames gives 75-pixel frames, and the last 2
		// pixels are left unused.
		int width = strip.getWidth() / count;
		// A strip narrower than the frame count would give empty frames, so the icon is hidden
		// instead.
		if (width <= 0) {
			view.setVisibility(View.GONE);
			return;
		}
		AnimationDrawable animation = new AnimationDrawable();
		for (int i = 0; i < count; i++)
			animation.addFrame(new BitmapDrawable(res, Bitmap.createBitmap(strip, i * width, 0, width, strip.getHeight())), 150);
		animation.setOneShot(false);
		view.setBackgroundDrawable(animation);
		view.setVisibility(View.VISIBLE);
		// A single frame stays as a still image and the animation is not started.
		if (count > 1)
			animation.start();
	}
}
