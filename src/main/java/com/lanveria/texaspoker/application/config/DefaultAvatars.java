/*
 * Decodes the men_head drawable on first use and hands out the same bitmap afterwards.
 */
package com.lanveria.texaspoker.application.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * The default head picture, decoded once.
 */
public class DefaultAvatars {
	private static Bitmap defaultAvatar;

	public static synchronized Bitmap getDefaultAvatarBitmap() {
		// A recycled bitmap is decoded again rather than handed out.
		if (defaultAvatar == null || defaultAvatar.isRecycled())
			defaultAvatar = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(), R.drawable.men_head);
		return defaultAvatar;
	}
}
