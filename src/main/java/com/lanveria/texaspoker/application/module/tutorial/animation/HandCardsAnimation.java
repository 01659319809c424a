/*
 * Draws one face-down card per seated player, all moving at once in a straight line from the
 * dealer point to their seats. Only onEnd writes the hand into TutorialState, so until it runs
 * every player keeps the cards held before and anything reading hands during the deal sees the old
 * values.
 */
package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * 发手牌动画: face-down cards fly from the dealer to every seat. At the end the player in seat 5
 * (the local player) holds firstCard and secondCard; the others hold face-down cards (-1), or the
 * same two cards when showAll is set.
 */
public class HandCardsAnimation extends TutorialAnimation
{
	public static final int SELF_SEAT = 5;
	private final int firstCard;
	private final int secondCard;
	private final boolean showAll;

	public HandCardsAnimation(int firstCard, int secondCard, boolean showAll)
	{
		// No callback is passed, so nothing is chained to the end of the deal through this
		// animation.
		super(800, null);
		this.firstCard = firstCard;
		this.secondCard = secondCard;
		this.showAll = showAll;
	}

	@Override
	public int getLayer()
	{
		return LAYER_CARD;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		Bitmap back = BitmapLoader.getInstance().getScaledBitmap(R.drawable.card_back, TutorialLayout.handCardWidth,
				TutorialLayout.handCardHeight);
		// Without the card-back bitmap the frame draws nothing; the cards are still only set by
		// onEnd.
		if (back == null)
		{
			return;
		}
		float fromX = RoomPositions.getDealerX();
		float fromY = RoomPositions.getDealerY();
		List<TutorialPlayer> players = TutorialState.getInstance().getPlayers();
		for (int i = 0, len = players.size(); i < len; i++)
		{
			TutorialPlayer player = players.get(i);
			float toX = RoomPositions.getSeatCenterX(player.getSeat());
			float toY = RoomPositions.getSeatCenterY(player.getSeat());
			float x = fromX + (toX - fromX) * progress;
			float y = fromY + (toY - fromY) * progress;
			// The interpolated point is the card's top-left corner, so at progress 1 the card's
			// corner sits on the seat center. At progress 0.5, a dealer at (100, 50) and a seat at
			// (300, 250) give (200, 150).
			Rect dst = new Rect((int) x, (int) y, (int) x + TutorialLayout.handCardWidth, (int) y
					+ TutorialLayout.handCardHeight);
			canvas.drawBitmap(back, null, dst, null);
		}
	}

	@Override
	protected void onEnd()
	{
		List<TutorialPlayer> players = TutorialState.getInstance().getPlayers();
		for (int i = 0, len = players.size(); i < len; i++)
		{
			TutorialPlayer player = players.get(i);
			// With showAll every player, not just seat 5, gets the same two card values.
			if (player.getSeat() == SELF_SEAT || showAll)
			{
				player.setFirstCard(firstCard);
				player.setSecondCard(secondCard);
			}
			else
			{
				player.setFirstCard(-1);
				player.setSecondCard(-1);
			}
		}
	}
}
