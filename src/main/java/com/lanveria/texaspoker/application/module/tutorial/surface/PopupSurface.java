/*
 * Draws the best-hand badge above the public cards, but only on steps 12, 20 and 29. The badge is
 * a 90 x 30 scaled bitmap centred over the third public card.
 */
package com.lanveria.texaspoker.application.module.tutorial.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 答对提示: after a right card-type answer (steps 12, 20 and 29) the best-hand badge is shown over
 * the public cards.
 */
public class PopupSurface
{
	public void draw(Canvas canvas, int index)
	{
		if (index == 12 || index == 20 || index == 29)
		{
			Bitmap tip = BitmapLoader.getInstance().getScaledBitmap(R.drawable.maxcard_tip, ScreenScale.scaleX(90),
					ScreenScale.scaleY(30));
			if (tip != null)
			{
				// Centres the badge over the third public card (index 2), 34 units above its top.
				// At scale 1 the x offset is (52 - 90) / 2 = -19, so the badge overhangs 19 on
				// each side.
				canvas.drawBitmap(tip, RoomPositions.getPublicCardX(2) + (TutorialLayout.cardWidth - ScreenScale.scaleX(90)) / 2,
						RoomPositions.getPublicCardY(2) - ScreenScale.scaleY(34), null);
			}
		}
	}
}
