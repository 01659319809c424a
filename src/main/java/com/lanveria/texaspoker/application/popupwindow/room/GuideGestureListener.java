package com.lanveria.texaspoker.application.popupwindow.room;

import com.lanveria.texaspoker.application.popupwindow.MessageListener;

/**
 * Moves the hand of the turn-over guide: a frame j puts the hand j hundredths of the way down the
 * guide (frames go down from 99 to 0, so the hand moves up, then back down); a message without a
 * frame ends the guide and closes it.
 */
public class GuideGestureListener implements MessageListener {
	final TurnOverGestureGuidePort guide;

	public GuideGestureListener(TurnOverGestureGuidePort guide) {
		this.guide = guide;
	}

	@Override
	public void onMessage(int what, Object obj) {
		if (!(obj instanceof Integer)) {
			guide.close();
			return;
		}
		int frame = ((Integer) obj).intValue();
		if (frame < 0) {
			frame = 0;
		}
		int range = Math.max(0, TurnOverGestureGuidePort.getPopupHeight() / 2);
		guide.moveHand(range * frame / 100);
	}
}
