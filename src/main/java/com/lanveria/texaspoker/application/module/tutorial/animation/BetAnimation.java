package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * 下注动画: a chip flies from the seat to its bet spot; at the end the player's chips move into
 * the bet (an amount above the stack is an all-in of what is left).
 */
public class BetAnimation extends TutorialAnimation
{
	private final int seat;
	private final int amount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BetAnimation(int seat, int amount, Runnable callback)
	{
		super(500, callback);
		this.seat = seat;
		this.amount = amount;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		float fromX = RoomPositions.getSeatCenterX(seat);
		float fromY = RoomPositions.getSeatCenterY(seat);
		float toX = RoomPositions.getBetX(seat);
		float toY = RoomPositions.getBetY(seat);
		float x = fromX + (toX - fromX) * progress;
		float y = fromY + (toY - fromY) * progress;
		paint.setColor(Color.rgb(230, 180, 40));
		canvas.drawCircle(x, y, TutorialLayout.chipWidth / 2f, paint);
	}

	@Override
	protected void onEnd()
	{
		TutorialPlayer player = TutorialState.getInstance().getPlayerAtSeat(seat);
		if (player != null)
		{
			player.bet(amount);
		}
	}
}
