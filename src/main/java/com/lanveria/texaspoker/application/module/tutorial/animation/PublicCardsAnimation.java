/*
 * Deals public cards into TutorialState's list of up to five slots. Each card's slot follows from
 * how many public cards existed when the animation was built, and each card is drawn during its
 * own share of the progress. onEnd appends the cards, so the next animation's first slot follows
 * on.
 */
package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanveria.texaspoker.application.config.CardImageLoader;
import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.core.R;

/**
 * 发公共牌动画: the given cards are dealt onto the next free public card slots. With flip set, a
 * single card turns over in place (it narrows to its edge, then opens face up); otherwise the
 * cards slide in from the dealer.
 */
public class PublicCardsAnimation extends TutorialAnimation
{
	private final int[] cards;
	private final boolean flip;
	private final int firstSlot;

	public PublicCardsAnimation(int card, int round, Runnable callback, boolean flip)
	{
		this(new int[] { card }, round, callback, flip);
	}

	public PublicCardsAnimation(int[] cards, Runnable callback)
	{
		this(cards, 0, callback, false);
	}

	private PublicCardsAnimation(int[] cards, int round, Runnable callback, boolean flip)
	{
		// A flip lasts 600 whatever the card count. A slide lasts 400 per card with a floor of
		// 400, so three cards take 1200 and an empty or null array 400.
		super(flip ? 600 : 400L * Math.max(1, cards == null ? 0 : cards.length), callback);
		this.cards = cards == null ? new int[0] : cards;
		this.flip = flip;
		// Read at construction, not when drawing starts, so cards added to the state in between do
		// not shift these slots.
		this.firstSlot = TutorialState.getInstance().getPublicCards().size();
	}

	@Override
	public int getLayer()
	{
		return LAYER_CARD;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		int n = cards.length;
		if (n == 0)
		{
			return;
		}
		int w = TutorialLayout.cardWidth;
		int h = TutorialLayout.cardHeight;
		// The cards come one after the other: card i moves during its own share of the time.
		for (int i = 0; i < n; i++)
		{
			int slot = firstSlot + i;
			if (slot > 4)
			{
				break;
			}
			// With three cards at progress 0.5, card 0 has local 1.5 (clamped to 1, arrived), card
			// 1 is at 0.5, and card 2 at -0.5 is not drawn yet.
			float local = progress * n - i;
			if (local <= 0f)
			{
				continue;
			}
			if (local > 1f)
			{
				local = 1f;
			}
			float toX = RoomPositions.getPublicCardX(slot);
			float toY = RoomPositions.getPublicCardY(slot);
			if (flip)
			{
				boolean faceUp = local >= 0.5f;
				// The width factor falls from 1 at local 0 to 0 at 0.5 and grows back to 1 at
				// local 1. The back shows before 0.5 and the face from 0.5 on.
				float scale = Math.abs(1f - 2f * local);
				int half = (int) (w * scale / 2);
				int cx = (int) toX + w / 2;
				Bitmap bmp = faceUp ? CardImageLoader.getCardBitmap(cards[i]) : BitmapLoader.getInstance()
						.getScaledBitmap(R.drawable.card_back, w, h);
				// At exactly local 0.5 the width is zero, so that frame draws nothing for the
				// card.
				if (bmp != null && half > 0)
				{
					canvas.drawBitmap(bmp, null, new Rect(cx - half, (int) toY, cx + half, (int) toY + h), null);
				}
			}
			else
			{
				float x = RoomPositions.getDealerX() + (toX - RoomPositions.getDealerX()) * local;
				float y = RoomPositions.getDealerY() + (toY - RoomPositions.getDealerY()) * local;
				// A sliding card stays face down until its local reaches 1, then shows its face
				// while later cards are still moving.
				Bitmap bmp = local >= 1f ? CardImageLoader.getCardBitmap(cards[i]) : BitmapLoader.getInstance()
						.getScaledBitmap(R.drawable.card_back, w, h);
				if (bmp != null)
				{
					canvas.drawBitmap(bmp, null, new Rect((int) x, (int) y, (int) x + w, (int) y + h), null);
				}
			}
		}
	}

	@Override
	protected void onEnd()
	{
		for (int i = 0; i < cards.length; i++)
		{
			TutorialState.getInstance().addPublicCard(cards[i]);
		}
	}
}
