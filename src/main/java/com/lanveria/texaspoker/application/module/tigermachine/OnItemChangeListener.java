package com.lanveria.texaspoker.application.module.tigermachine;

/**
 * Told when the wheel has stopped on another item than before.
 */
public interface OnItemChangeListener {
	void onItemChanged(WheelView wheel, int oldItem, int newItem);
}
