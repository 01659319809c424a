package com.lanveria.texaspoker.application.widget;

/**
 * Told when a StarView has finished drawing its stars.
 */
public interface OnDrawFinishListener {
	void onDrawFinish();
}
