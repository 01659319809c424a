package com.lanveria.texaspoker.application.activity;

import android.content.Intent;

/**
 * Receives the activity results of a screen (see LanveriaActivity.setOnActivityResultInterface).
 */
public interface OnActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
