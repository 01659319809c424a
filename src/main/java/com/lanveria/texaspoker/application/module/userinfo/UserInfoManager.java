package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Intent;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

/**
 * The profile part of a screen that shows the player's own info: it owns the photo picker, and
 * the screen hands it its activity results.
 */
public class UserInfoManager {
	private final PhotoPicker photoPicker;

	public UserInfoManager(LanveriaActivity activity) {
		this.photoPicker = new PhotoPicker(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (photoPicker.resultHandler != null) {
			photoPicker.resultHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
}
