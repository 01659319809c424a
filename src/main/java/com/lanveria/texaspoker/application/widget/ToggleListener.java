package com.lanveria.texaspoker.application.widget;

/**
 * Told when a NewSlipButton is switched.
 */
public interface ToggleListener {
	void onCheckedChanged(NewSlipButton button, boolean checked);
}
