package com.lanveria.texaspoker.application.popupwindow.room;

/**
 * A forward frame of the turn-over guide: frame j (counted down from 99 to 0) is posted to the
 * guide's message listener on the main thread with the message code what.
 */
public class FrameMessage {
	final TurnOverGestureGuidePort guide;
	final int what;
	final int frame;

	public FrameMessage(TurnOverGestureGuidePort guide, int what, int frame) {
		this.guide = guide;
		this.what = what;
		this.frame = frame;
	}

	public void post() {
		guide.postMessage(what, Integer.valueOf(frame));
	}
}
