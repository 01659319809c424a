package com.lanveria.texaspoker.application.popupwindow.room;

/**
 * The end of the turn-over guide, posted to the guide's listener with no frame (data null), which
 * closes the guide.
 */
public class GuideEndMessage {
	final TurnOverGestureGuidePort guide;
	final int what;
	final Object data;

	public GuideEndMessage(TurnOverGestureGuidePort guide, int what, Object data) {
		this.guide = guide;
		this.what = what;
		this.data = data;
	}

	public void post() {
		guide.postMessage(what, data);
	}
}
