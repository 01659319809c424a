/*
 * Receives the loaded BSOP tips image and passes it to BsopIconLoadCallback.showFrames, which
 * splits it into the number of frames set in AppChannel. If loading fails, the tips view is hidden
 * instead.
 */
package com.lanveria.texaspoker.application.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.http.toolbox.ImageInfo;
import com.lanveria.texaspoker.base.http.toolbox.ImageLoadListener;

/**
 * The BSOP tips picture arrived (a strip of frames), shown under the BSOP icon.
 */
class BsopTipsLoadCallback implements ImageLoadListener {
	final HallActivity activity;

	BsopTipsLoadCallback(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String url, Bitmap image, ImageInfo info, boolean fromCache, boolean immediate) {
		// A finishing hall or a missing tips view leaves nowhere to show the frames.
		if (activity.isFinishing() || activity.bsopTips == null)
			return;
		BsopIconLoadCallback.showFrames(activity.bsopTips, image, AppChannel.getInstance().bsopTipsFrames);
	}

	@Override
	public void onError(HttpError error) {
		if (activity.bsopTips != null)
			activity.bsopTips.setVisibility(View.GONE);
	}
}
