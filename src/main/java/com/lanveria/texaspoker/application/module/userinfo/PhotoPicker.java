package com.lanveria.texaspoker.application.module.userinfo;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.entity.hall.SaveImageActivity;

/**
 * Starts picking a photo for an activity; the activity passes its results to resultHandler,
 * version B's SaveImageActivity, which crops and keeps the picture as UserImage and hands it back
 * through the activity's needSavePhoto.
 */
public class PhotoPicker {
	public static final int PICK_ALBUM = 1;

	private final LanveriaActivity activity;
	/** Null until a pick was started. */
	public SaveImageActivity resultHandler;

	public PhotoPicker(LanveriaActivity activity) {
		this.activity = activity;
	}

	public void pick(int operation) {
		// the album is SaveImageActivity's type 0 (else the camera); mode 0 crops it square
		resultHandler = new SaveImageActivity(operation == PICK_ALBUM ? 0 : 1, 0, activity);
	}
}
