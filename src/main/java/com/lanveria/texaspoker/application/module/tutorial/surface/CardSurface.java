/*
 * Draws the card layer in three passes. First it draws each player's two hand cards by their seat,
 * then up to five public cards, then the running card-layer animations. Card value 0 draws
 * nothing, a negative value draws the card back, and any other value draws that card's face.
 * Positions come from RoomPositions and sizes from TutorialLayout. Each call reads the shared
 * state, so the picture follows whatever the step has set.
 */
package com.lanveria.texaspoker.application.module.tutorial.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.texaspoker.application.config.CardImageLoader;
import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.TutorialView;
import com.lanveria.texaspoker.application.module.tutorial.animation.TutorialAnimation;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * 牌层: hand cards of every player (0 none, -1 face down, else face up), the public cards, and the
 * card animations (dealing, flipping) on top of them.
 */
public class CardSurface
{
	public void draw(TutorialView view, Canvas canvas, int index)
	{
		int w = TutorialLayout.handCardWidth;
		int h = TutorialLayout.handCardHeight;
		List<TutorialPlayer> players = TutorialState.getInstance().getPlayers();
		for (int i = 0, len = players.size(); i < len; i++)
		{
			TutorialPlayer player = players.get(i);
			// Starts the first card one card width left of the seat's centre. At scale 1 the seat
			// is 80 wide and the card 40, so x is simply the seat's x.
			int x = RoomPositions.getSeatX(player.getSeat()) + TutorialLayout.seatWidth / 2 - w;
			// Centres the cards vertically on the seat's bottom edge: seatY + 104 - 27 at scale 1.
			int y = RoomPositions.getSeatY(player.getSeat()) + TutorialLayout.seatHeight - h / 2;
			drawCard(canvas, player.getFirstCard(), x, y, w, h);
			// The second card starts 6 units before the first one ends, so the pair overlaps. At
			// scale 1 it starts at x + 34.
			drawCard(canvas, player.getSecondCard(), x + w - ScreenScale.scaleX(6), y, w, h);
		}
		List<Integer> publicCards = TutorialState.getInstance().getPublicCards();
		// Never more than five, even if the list were longer.
		for (int i = 0, len = publicCards.size(); i < len && i < 5; i++)
		{
			drawCard(canvas, publicCards.get(i).intValue(), RoomPositions.getPublicCardX(i),
					RoomPositions.getPublicCardY(i), TutorialLayout.cardWidth, TutorialLayout.cardHeight);
		}
		// Animations are drawn after the static cards so dealt or flipped cards appear on top.
		// This call also removes the animations that have ended and runs their callbacks.
		TutorialState.getInstance().drawAnimations(canvas, TutorialAnimation.LAYER_CARD);
	}

	private void drawCard(Canvas canvas, int card, int x, int y, int w, int h)
	{
		if (card == 0)
		{
			return;
		}
		// Face-down cards use the shared back image, scaled to the requested size. Face-up cards
		// use the card's own bitmap, which the destination rect stretches below.
		Bitmap bmp = card < 0 ? BitmapLoader.getInstance().getScaledBitmap(R.drawable.card_back, w, h)
				: CardImageLoader.getCardBitmap(card);
		if (bmp != null && !bmp.isRecycled())
		{
			// With a null source rect, the whole bitmap is scaled into the destination rect.
			canvas.drawBitmap(bmp, null, new Rect(x, y, x + w, y + h), null);
		}
	}
}
