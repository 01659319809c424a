/*
 * Shows the about layout and gives its one button an ActivityHandler click listener and a
 * TouchFeedback touch listener.
 */
package com.lanveria.texaspoker.application.module.set;

import android.os.Bundle;
import android.widget.ImageButton;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

public class AboutActivity extends LanveriaActivity { 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		TouchFeedback feedback = TouchFeedback.getTouchListener();
		aboutButton = (ImageButton) findViewById(R.id.about_btn);
		aboutButton.setOnClickListener(new ActivityHandler(this));
		aboutButton.setOnTouchListener(feedback);
	}
	/**
	 * Assigned in onCreate; declaring it after the method has no effect on that.
	 */
	ImageButton aboutButton;
}
