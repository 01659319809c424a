package com.lanveria.texaspoker.application.widget;

/**
 * Told of the position a BlindsSeekBar's thumb settled on.
 */
public interface PositionListener {
	void onPositionSelected(int index);
}
