/*
 * Parcel creator for ActivityWrap: makes an empty wrap and lets it read its own fields.
 */
package com.lanveria.texaspoker.application.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the Route stack entries saved by Route.saveStack.
 */
class ActivityWrapCreator implements Parcelable.Creator<ActivityWrap> {
	@Override
	public ActivityWrap createFromParcel(Parcel in) {
		// The (String) cast selects the constructor that takes a String; readFromParcel then fills
		// the wrap.
		ActivityWrap wrap = new ActivityWrap((String) null);
		wrap.readFromParcel(in);
		return wrap;
	}

	@Override
	public ActivityWrap[] newArray(int size) {
		return new ActivityWrap[size];
	}
}
