package com.lanveria.texaspoker.base.common;

import android.app.Activity;

import com.lanveria.texaspoker.application.activity.OnActivityResultListener;

/**
 * Holds the listener that an activity hands its results to (e.g. the photo picker started from
 * the registration screen); callback stays null until someone waits for a result.
 */
public class ActivityResultHelper {

	public OnActivityResultListener callback;

	public ActivityResultHelper(Activity activity) {
	}
}
