package com.lanveria.texaspoker.application.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.lanveria.texaspoker.core.R;

/**
 * Drags a card of a CardTypeGameView. Dropped on a free result slot, the card takes the slot
 * (its close button and label show, and it stays there until the close button returns it);
 * dropped anywhere else, it goes back to where it came from.
 */
public class CardTouchListener implements View.OnTouchListener {
	private static final int[] RESULT_CARD_IDS = { R.id.result_card1, R.id.result_card2, R.id.result_card3,
			R.id.result_card4, R.id.result_card5 };
	final CardTypeGameView view;
	private int lastX;
	private int lastY;

	public CardTouchListener(CardTypeGameView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View card, MotionEvent event) {
		if (!view.layoutEnabled) {
			return false;
		}
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (view.touchPending) {
				return false;
			}
			view.touchPending = true;
			lastX = x;
			lastY = y;
			card.bringToFront();
			return true;
		case MotionEvent.ACTION_MOVE:
			int dx = x - lastX;
			int dy = y - lastY;
			card.layout(card.getLeft() + dx, card.getTop() + dy, card.getRight() + dx, card.getBottom() + dy);
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.touchPending = false;
			int slot = event.getAction() == MotionEvent.ACTION_UP ? view.findResultSlot(card) : -1;
			if (slot < 0) {
				view.relayoutCard(card);
				return true;
			}
			View target = view.findViewById(RESULT_CARD_IDS[slot]);
			CardBounds bounds = new CardBounds(view);
			bounds.left = target.getLeft();
			bounds.top = target.getTop();
			bounds.right = target.getRight();
			bounds.bottom = target.getBottom();
			view.placeView(card, bounds);
			card.setOnTouchListener(null);
			view.matchedCards.put(view.resultCloseButtons[slot].getId(), card);
			view.resultCloseButtons[slot].setVisibility(View.VISIBLE);
			view.resultCloseButtons[slot].bringToFront();
			view.resultLabelViews[slot].setVisibility(View.VISIBLE);
			return true;
		default:
			return false;
		}
	}
}
