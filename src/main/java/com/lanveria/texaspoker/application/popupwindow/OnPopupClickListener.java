package com.lanveria.texaspoker.application.popupwindow;

/**
 * Told which button of a popup was pressed: the popup's id in its activity and the button index
 * (0 the first or confirming button, 1 the second, 2 a third).
 */
public interface OnPopupClickListener
{
	void onClick(int popupId, int button);
}
