/*
 * Draws the seat layer, going through the shared players in list order. For each one it draws the
 * seat background if set, the avatar centred near the top, the name above it and the chip count
 * near the bottom. If the player has a bet, it adds a coloured chip with the amount at the seat's
 * bet point. Names are taken from playerNames by list position when that entry exists and is not
 * null; otherwise the player's own name is used. One Paint is reused for all text and shapes, so
 * its colour is reset before each piece.
 */
package com.lanveria.texaspoker.application.module.tutorial.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;

import java.util.List;

/**
 * 座位层: every seated player's seat background, avatar, name, chip count, and the chips bet in
 * the current round. The names come from playerNames in seat order when given, else from the
 * players themselves.
 */
public class TableSurface
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void draw(Canvas canvas, int index, String[] playerNames)
	{
		List<TutorialPlayer> players = TutorialState.getInstance().getPlayers();
		for (int i = 0, len = players.size(); i < len; i++)
		{
			TutorialPlayer player = players.get(i);
			// The array is matched by list position i, not by seat number.
			String name = (playerNames != null && i < playerNames.length && playerNames[i] != null) ? playerNames[i]
					: player.getUsername();
			drawPlayer(canvas, player, name);
		}
	}

	private void drawPlayer(Canvas canvas, TutorialPlayer player, String name)
	{
		int seat = player.getSeat();
		int x = RoomPositions.getSeatX(seat);
		int y = RoomPositions.getSeatY(seat);
		int w = TutorialLayout.seatWidth;
		int h = TutorialLayout.seatHeight;
		// A background id of 0 means the seat has no background image.
		if (player.getSeatBackground() != 0)
		{
			Bitmap bg = BitmapLoader.getInstance().getScaledBitmap(player.getSeatBackground(), w, h);
			if (bg != null)
			{
				// Drawn at the seat's corner without a destination rect; the bitmap was already
				// scaled to the seat's size.
				canvas.drawBitmap(bg, x, y, null);
			}
		}
		Bitmap avatar = player.getAvatar();
		int avatarSize = ScreenScale.scaleX(56);
		// Centres the avatar across the seat. At scale 1 that is (80 - 56) / 2 = 12 in from the
		// left.
		int ax = x + (w - avatarSize) / 2;
		int ay = y + ScreenScale.scaleY(20);
		if (avatar != null && !avatar.isRecycled())
		{
			canvas.drawBitmap(avatar, null, new Rect(ax, ay, ax + avatarSize, ay + avatarSize), null);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(ScreenScale.scaleX(12));
		String shown = name == null ? "" : name;
		float tw = paint.measureText(shown);
		// The name is centred across the seat, with its baseline 15 units below the seat's top.
		canvas.drawText(shown, x + (w - tw) / 2, y + ScreenScale.scaleY(15), paint);
		String chips = String.valueOf(player.getChips());
		tw = paint.measureText(chips);
		paint.setColor(Color.rgb(255, 215, 0));
		// The chip count's baseline sits 8 units above the seat's bottom edge.
		canvas.drawText(chips, x + (w - tw) / 2, y + h - ScreenScale.scaleY(8), paint);
		// Nothing is drawn for the bet when it is 0.
		if (player.getBet() > 0)
		{
			float bx = RoomPositions.getBetX(seat);
			float by = RoomPositions.getBetY(seat);
			paint.setColor(Color.rgb(230, 180, 40));
			canvas.drawCircle(bx, by, TutorialLayout.chipWidth / 2f, paint);
			paint.setColor(Color.WHITE);
			// The amount starts one chip width right of the chip's centre, using the 12-unit text
			// size set earlier.
			canvas.drawText(String.valueOf(player.getBet()), bx + TutorialLayout.chipWidth, by
					+ ScreenScale.scaleY(5), paint);
		}
	}
}
