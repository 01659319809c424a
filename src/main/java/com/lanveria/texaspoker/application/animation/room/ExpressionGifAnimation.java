package com.lanveria.texaspoker.application.animation.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorraro.config.GifDecoder;
import com.lanveria.texaspoker.application.manager.room.RoomManager;

/**
 * 表情动画: a decoded expression GIF played in its rectangle above a seat. It shows the decoder's
 * current image for two loops of its frames (100 ms a frame, one second at least) and frees the
 * decoder when done.
 */
public class ExpressionGifAnimation extends RoomAnimation
{
	private static final int FRAME_MS = 100;
	private final GifDecoder decoder;
	private final Rect rect;
	private final int fid;
	private final int gid;

	public ExpressionGifAnimation(GifDecoder decoder, Rect rect, int fid, int gid)
	{
		super(Math.max(1000L, 2L * FRAME_MS * (decoder == null ? 0 : decoder.getFrameCount())));
		this.decoder = decoder;
		this.rect = rect;
		this.fid = fid;
		this.gid = gid;
	}

	public int getFid()
	{
		return fid;
	}

	public int getGid()
	{
		return gid;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		if (decoder == null)
		{
			return;
		}
		Bitmap image = decoder.getImage();
		if (image != null && !image.isRecycled())
		{
			if (rect != null)
			{
				canvas.drawBitmap(image, null, rect, null);
			}
			else
			{
				canvas.drawBitmap(image, 0, 0, null);
			}
		}
	}

	@Override
	protected void onEnd()
	{
		if (decoder != null)
		{
			decoder.free();
		}
		RoomManager.hasExpressionAnimation = RoomAnimationManager.getInstance().countExpressions(this) > 0;
	}
}
