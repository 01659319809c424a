package com.lanveria.texaspoker.application.module.userinfo;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.module.hall.PhotoHelper;

/**
 * Starts picking a photo for an activity; the activity passes its results to resultHandler,
 * which hands the bitmap back through the activity's needSavePhoto.
 */
public class PhotoPicker {
	public static final int PICK_ALBUM = 1;

	private final LanveriaActivity activity;
	/** Null until a pick was started. */
	public PhotoHelper resultHandler;

	public PhotoPicker(LanveriaActivity activity) {
		this.activity = activity;
	}

	public void pick(int operation) {
		resultHandler = new PhotoHelper(operation, 0, activity);
	}
}
