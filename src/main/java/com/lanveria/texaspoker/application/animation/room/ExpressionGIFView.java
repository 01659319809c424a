/*
 * Shows a room expression GIF. A GifDecoder is fed a stream, a byte array or a raw resource, and
 * its decode callbacks decide whether a frame is kept as a still bitmap or the decoder is handed
 * to the shared AnimationQueue as an ExpressionGifAnimation. setRect or setFid belongs before
 * setting the image: fid drives the usage counter when the decoder is created, and destRect and
 * fid are passed on when an animation is queued. onDraw paints the cached frame only while
 * animating is true, into destRect when a size was set and at the origin otherwise.
 */
package com.lanveria.texaspoker.application.animation.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorraro.config.GifDecoder;
import com.lanveria.texaspoker.application.config.GifStatusListener;
import com.lanveria.texaspoker.application.data.AnimationQueue;
import com.lanveria.texaspoker.application.data.ExpressionStats;
import com.lanveria.texaspoker.application.manager.room.RoomManager;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.common.DrawUtil;
import com.lanveria.texaspoker.base.config.ScreenScale;

import java.io.InputStream;

public class ExpressionGIFView extends View implements GifStatusListener {
	private GifDecoder gifDecoder = null;

    private Bitmap cachedBitmap = null;
	public boolean animating = false;

	/**
	 * -1 means setRect has supplied no size; onDraw then draws the bitmap unscaled at the origin.
	 */
	private int width = -1;
	private int height = -1;
	private Rect destRect = null;
	/**
	 * Selects how onDecodeState reacts to decode callbacks; it can change only before a decoder
	 * exists.
	 */
	private GifImageType decodeMode = GifImageType.SYNC_DECODER;

	/**
	 * 1-based index into ExpressionStats.useCounts, also passed to each queued animation.
	 */
	private int fid;

	private int gid;

	private int mvip;

	private int frameIndex = 1;

	public ExpressionGIFView(Context context) {
		super(context);
	}

	public ExpressionGIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream stream) {
		setGifDecoderImage(stream);
	}

    public void setGifImage(byte[] bytes) {
        setGifDecoderImage(bytes);
    }

    public void setGifImage(int id) {
        try {
            // A missing resource throws before any decoder change, so the current image stays and
            // the error is only logged.
            InputStream stream = getResources().openRawResource(id);
            setGifDecoderImage(stream);
        } catch (Exception e) {
            AppLog.logException("ExpressionGIFView", e);
        }
    }

    public void setRect(int width, int height, int startX, int startY, int fid) {
		try {
			this.fid = fid;
			// Non-positive sizes keep the previous rect and size, but fid is still replaced.
			if (width > 0 && height > 0) {
				this.width = width;
				this.height = height;
				destRect = new Rect();
				destRect.left = startX;
				destRect.top = startY;
				// Example: width 100 and height 80 at (20, 30) give the rect from (20, 30) to
				// (120, 110).
				destRect.right = startX + width;
				destRect.bottom = startY + height;
			}
		} catch (Exception e) {
			AppLog.logException("ExpressionGIFView", e);
		}
	}

    private void setGifDecoderImage(byte[] bytes) {
        try {
            // The old decoder is freed and its cached frame dropped, so onDraw next takes its
            // frame from the new decoder.
            if (gifDecoder != null) {
                gifDecoder.free();
                gifDecoder = null;
                cachedBitmap = null;
            }
            gifDecoder = new GifDecoder(bytes, this);
            // One use is counted per image set: fid 3 increments useCounts[2], while a fid of 0,
            // below 0 or above the array length is not counted.
            if ((fid <= ExpressionStats.getInstance().useCounts.length) && (fid > 0)) {
                ExpressionStats.getInstance().useCounts[(fid - 1)] += 1;
            }
            // Decode results come back through onDecodeState, since this view was passed as the
            // listener.
            gifDecoder.start();
        } catch (Exception e) {
            AppLog.logException("ExpressionGIFView", e);
        }
    }

    private void setGifDecoderImage(InputStream stream) {
		try {
			if (gifDecoder != null) {
                gifDecoder.free();
                gifDecoder = null;
                cachedBitmap = null;
			}
			gifDecoder = new GifDecoder(stream, this);
			if ((fid <= ExpressionStats.getInstance().useCounts.length) && (fid > 0)) {
				ExpressionStats.getInstance().useCounts[(fid - 1)] += 1;
			}
            gifDecoder.start();
		} catch (Exception e) {
			AppLog.logException("ExpressionGIFView", e);
		}
	}
	
	public void setGifImageType(GifImageType type)
	{
        // Ignored once a decoder exists, so the mode is chosen before setGifImage.
        if (gifDecoder == null)
            decodeMode = type;
	}

    @Override
	public void onDecodeState(boolean parseSuccess, int frameCount, int width) {
        try {
            // A false parseSuccess is ignored without logging; only a missing decoder is logged
            // below.
            if (parseSuccess) {
                if (gifDecoder != null) {
                    switch (decodeMode) {
                        // Acts only at frameCount -1: a GIF with more than one frame is queued as
                        // an animation, and a single-frame one just clears animating.
                        case WAIT_FINISH:
                            if (frameCount == -1)
                                if (gifDecoder.getFrameCount() > 1) {
                                    AnimationQueue.getInstance().addAnimation(new ExpressionGifAnimation(
                                            gifDecoder, destRect, fid, gid));
                                    RoomManager.hasExpressionAnimation = true;
                                    animating = false;
                                } else {
                                    animating = false;
                                }
                            break;
                        // Same end-of-decode handling as WAIT_FINISH, but the image at frameCount
                        // 1 is also kept as the cached still.
                        case COVER:
                            if (frameCount == 1) {
                                cachedBitmap = gifDecoder.getImage();
                            } else if (frameCount == -1) {
                                if (gifDecoder.getFrameCount() > 1) {
                                    AnimationQueue.getInstance().addAnimation(new ExpressionGifAnimation(
                                            gifDecoder, destRect, fid, gid));
                                    RoomManager.hasExpressionAnimation = true;
                                    animating = false;
                                } else {
                                    animating = false;
                                }
                            }
                            break;
                        // Keeps the image at frameCount 1. Every callback whose frameCount is
                        // neither 1 nor -1 queues an animation before decoding ends, and -1 only
                        // clears animating.
                        case SYNC_DECODER:
                            if (frameCount == 1) {
                                cachedBitmap = gifDecoder.getImage();
                            } else if (frameCount == -1) {
                                animating = false;
                            } else {
                                AnimationQueue.getInstance().addAnimation(new ExpressionGifAnimation(
                                        gifDecoder, destRect, fid, gid));
                                RoomManager.hasExpressionAnimation = true;
                                animating = false;
                            }
                            break;
                    }
                } else {
                    AppLog.e("gif", "parse error");
                }
            }
        } catch (Exception e) {
            AppLog.logException("ExpressionGIFView", e);
        }
	}

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (gifDecoder != null) {
				// With no cached frame, the decoder's current image is fetched on each draw.
				if (cachedBitmap == null)
					cachedBitmap = gifDecoder.getImage();
				// Nothing is drawn unless animating is true; the callbacks above only ever set it
				// to false.
				if (cachedBitmap != null && animating)
					if (width == -1) {
						canvas.drawBitmap(cachedBitmap, 0, 0, null);
					} else {
						setGifPaint(DrawUtil.getPaint());
						// A null source rect draws the whole bitmap scaled into destRect.
						canvas.drawBitmap(cachedBitmap, null, destRect, null);
					}
			}
		} catch (Exception e) {
			AppLog.logException("ExpressionGIFView", e);
		}
	}

	private void setGifPaint(Paint paint) {
		paint.setColor(Color.parseColor("#eec72d"));
		paint.setTextSize(ScreenScale.scale(30));
	}
	
	public int getFid()
	{
		return fid;
	}
	
	public void setFid(int fid)
	{
		this.fid = fid;
	}
	
	public int getGid()
	{
		return gid;
	}
	
	public void setGid(int gid)
	{
		this.gid = gid;
	}
	
	public void setMvip(int mvip)
	{
		this.mvip = mvip;
	}
}
