package com.lanveria.texaspoker.application.module.threecards;

/**
 * Told by ThreeCardsCardsView when the shown cards have been turned face down again, so the
 * round's result can be shown next.
 */
public interface resultCallback {
	void onCardsReset();
}
