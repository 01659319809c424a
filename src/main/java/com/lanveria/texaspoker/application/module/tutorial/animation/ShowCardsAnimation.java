package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * 收筹码: at the end of a betting round the bets slide from each seat's bet spot into the pot.
 * With firstRound set, the pot is started afresh from the blinds.
 */
public class ShowCardsAnimation extends TutorialAnimation
{
	private final boolean firstRound;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ShowCardsAnimation(boolean firstRound)
	{
		super(500, null);
		this.firstRound = firstRound;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		paint.setColor(Color.rgb(230, 180, 40));
		for (TutorialPlayer player : TutorialState.getInstance().getPlayers())
		{
			if (player.getBet() <= 0)
			{
				continue;
			}
			float fromX = RoomPositions.getBetX(player.getSeat());
			float fromY = RoomPositions.getBetY(player.getSeat());
			float x = fromX + (RoomPositions.getPotX() - fromX) * progress;
			float y = fromY + (RoomPositions.getPotY() - fromY) * progress;
			canvas.drawCircle(x, y, TutorialLayout.chipWidth / 2f, paint);
		}
	}

	@Override
	protected void onEnd()
	{
		if (firstRound)
		{
			TutorialState.getInstance().setPot(0);
		}
		TutorialState.getInstance().collectBets();
	}
}
