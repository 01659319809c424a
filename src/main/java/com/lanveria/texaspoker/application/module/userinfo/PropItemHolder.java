/*
 * Builds one prop row in code: a horizontal LinearLayout holding the icon, a vertical column of
 * two text views and the use button. The child views are fields so the props view can fill them.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.RoomActivity;

/** One prop row of the props view: icon, tip and description, and the use button. */
class PropItemHolder extends LinearLayout {
	ImageView iconView;
	TextView tipText;
	TextView descText;
	Button useButton;

	PropItemHolder(UserPropsView propsView, RoomActivity activity) {
		super(activity);
		// The activity is the context for every child view.
		Context context = activity;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		iconView = new ImageView(context);
		addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		tipText = new TextView(context);
		descText = new TextView(context);
		texts.addView(tipText);
		texts.addView(descText);
		// Width 0 with weight 1 gives the text column whatever width the icon and button leave, so
		// long text wraps instead of pushing the button off the row.
		addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		// Added last, so the button sits at the right end of the row.
		useButton = new Button(context);
		addView(useButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
