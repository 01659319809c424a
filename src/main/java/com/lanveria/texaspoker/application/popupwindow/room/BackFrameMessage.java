package com.lanveria.texaspoker.application.popupwindow.room;

/**
 * A backward frame of the turn-over guide (frame j counted up from 0 to 100), posted like
 * FrameMessage.
 */
public class BackFrameMessage {
	final TurnOverGestureGuidePort guide;
	final int what;
	final int frame;

	public BackFrameMessage(TurnOverGestureGuidePort guide, int what, int frame) {
		this.guide = guide;
		this.what = what;
		this.frame = frame;
	}

	public void post() {
		guide.postMessage(what, Integer.valueOf(frame));
	}
}
