package com.lanveria.texaspoker.base.common;

/**
 * Told when a SlipButton is switched on or off.
 */
public interface SlipListener {
	void onCheckedChanged(boolean checked);
}
