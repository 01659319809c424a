package com.lanveria.texaspoker.application.popupwindow;

/**
 * Told of a change of the player's chips caused by a popup (for example a slot machine win),
 * with the amount added (negative when spent).
 */
public interface MoneyUpdateListener
{
	void onUpdate(long values);
}
