/*
 * Displays a GIF inside an Android view and passes animated playback to a message-bus task. Each
 * load frees any previous GifDecoder and starts a new one with this view as its FrameListener; the
 * decoder then reports progress through onStatusChanged. While running is true, onDraw paints only
 * the first frame, either at natural size or scaled into the setBounds rectangle with an optional
 * cost caption. When the image type's rule decides playback should move on, a GifDrawTask carrying
 * the decoder, bounds, layer index and gid is posted and running is cleared. A static GifManager
 * is shared by all instances and reached through obtainManager.
 */
package com.dorraro.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.common.Logger;
import com.lanveria.common.PaintPool;
import com.dorraro.RoomActivity;
import com.dorraro.config.FrameListener;
import com.dorraro.config.GifDecoder;
import com.dorraro.manager.GifManager;
import com.dorraro.message.CountTracker;
import com.dorraro.message.MessageBus;

import java.io.InputStream;

public class ExpressionGIFView extends View implements FrameListener {
    private GifDecoder decoder = null;
    private Bitmap frame = null;
    /**
     * onDraw paints nothing unless this is true; the methods shown only ever clear it, either when
     * playback passes to a GifDrawTask or when decoding ends without one.
     */
    public boolean running = false;
    private int height = -1;
    /**
     * Stays -1 until setBounds receives positive sizes; onDraw tests width against -1 to choose
     * between an unscaled draw at the origin and a scaled draw into bounds.
     */
    private int width = -1;
    private Rect bounds = null;
    /**
     * Decides which decoder status in onStatusChanged triggers the hand-off to a GifDrawTask.
     */
    private GifImageType imageType = GifImageType.SYNC_DECODER;
    private int mode = 1;
    private int layerIndex;
    private int gid;
    private int showPrice;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int index) {
        this.layerIndex = index;
    }

    public static enum GifImageType {
        WAIT_FINISH(0),// 等到解码线程结束后才显示
        SYNC_DECODER(1),// 和解码线程同步显示
        COVER(2);// 覆盖显示
        final int code;

        private GifImageType(int code) {
            this.code = code;
        }
    }

    public ExpressionGIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Besides building the view, this creates a GifManager and stores it in the shared static
     * field, and obtainManager depends on that side effect. A failure is logged and leaves the
     * field unchanged.
     */
    public ExpressionGIFView(RoomActivity context) {
        super(context);
        try {
            gifManager = new GifManager(this, context);
        } catch (Exception e) {
            Logger.logException("ExpressionGIFView", e);
        }
    }

    private void setupPaint(Paint paint) {
        paint.setColor(Color.rgb(0xff, 0x99, 0x33));
        paint.setTextSize(20.0F);
    }

    private void startDecoding(InputStream gifInputStream) {
        try {
            // Frees the previous decoder and drops its cached frame, so onDraw fetches the first
            // frame of the new image rather than a stale one.
            if (decoder != null) {
                decoder.free();
                decoder = null;
                frame = null;
            }
            decoder = new GifDecoder(gifInputStream, this);
            decoder.start();
        } catch (Exception e) {
            Logger.logException("ExpressionGIFView", e);
        }
    }

    /**
     * Mirrors startDecoding for an in-memory image. If the GifDecoder constructor throws, the
     * failure is only logged and decoder is left null.
     */
    private void startDecodingBytes(byte[] gifInputStream) {
        try {
            if (decoder != null) {
                decoder.free();
                decoder = null;
                frame = null;
            }
            decoder = new GifDecoder(gifInputStream, this);
            decoder.start();
        } catch (Exception e) {
            Logger.logException("ExpressionGIFView", e);
        }
    }

    public void loadStream(InputStream bgInputStream) {
        startDecoding(bgInputStream);
    }

    public void loadBytes(byte[] gifInputStream) {
        startDecodingBytes(gifInputStream);
    }

    /**
     * If opening the raw resource throws, the exception is logged and no decoding starts.
     */
    public void loadRawResource(int resourceId) {
        try {
            startDecoding(getResources().openRawResource(resourceId));
        } catch (Exception e) {
            Logger.logException("ExpressionGIFView", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (decoder != null) {
                // The first frame is cached lazily, so a redraw that happens before the decoder
                // has produced it just tries again on the next draw.
                if (frame == null) {
                    frame = decoder.getFirstFrame();
                }
                if (frame != null && running) {
                    // width is still -1 when setBounds never got positive sizes, so the frame is
                    // drawn at natural size with its corner at the origin.
                    if (width == -1) {
                        canvas.drawBitmap(frame, 0, 0, null);
                    } else {
                        Paint paint = PaintPool.getPaint();
                        setupPaint(paint);
                        int coin = CountTracker.getInstance().getCost();
                        // The caption appears only for a positive cost and when showPrice is 0, so
                        // any other showPrice hides it. bounds.top is used as the text baseline,
                        // so the text sits just above the image, starting at bounds.left plus
                        // textOffsetX.
                        if (coin > 0 && showPrice == 0) {
                            canvas.drawText("-$" + coin, bounds.left
                                    + GifManager.textOffsetX, bounds.top, paint);
                        }
                        // A null source rectangle scales the whole frame to fill bounds.
                        canvas.drawBitmap(frame, null, bounds, null);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException("ExpressionGIFView", e);
        }
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Only frame events are handled. Status 1 caches the first frame and -1 marks the end of
     * decoding. In SYNC_DECODER any other status triggers the hand-off. Each hand-off posts a
     * GifDrawTask, sets the static GifManager.playing flag and clears running, so this view stops
     * painting its still frame.
     */
    @Override
    public void onStatusChanged(boolean isFrame, int status) {
        try {
            if (isFrame) {
                if (decoder != null) {
                    switch (imageType) {
                        case WAIT_FINISH: {
                            if (status == -1) {
                                // A single-frame image has nothing to animate. For example, a
                                // frame count of 1 clears running without posting a task.
                                if (decoder.getFrameCount() > 1) {
                                    MessageBus.getInstance()
                                            .post(new GifDrawTask(decoder,
                                                    bounds, layerIndex, gid));
                                    GifManager.playing = true;
                                    running = false;
                                } else {
                                    running = false;
                                }
                            }
                        }
                            break;
                        // In this mode the hand-off happens on the first status that is neither 1
                        // nor -1, while decoding is still in progress, instead of waiting for the
                        // end.
                        case SYNC_DECODER:
                            if (status == 1) {
                                frame = decoder.getFirstFrame();
                            } else if (status == -1) {
                                running = false;
                            } else {
                                MessageBus.getInstance().post(
                                        new GifDrawTask(decoder, bounds,
                                                layerIndex, gid));
                                GifManager.playing = true;
                                running = false;
                            }
                            break;
                        // Shows the first frame as soon as status 1 arrives, then behaves like
                        // WAIT_FINISH when decoding ends.
                        case COVER:
                            if (status == 1) {
                                frame = decoder.getFirstFrame();
                            } else if (status == -1) {
                                if (decoder.getFrameCount() > 1) {
                                    MessageBus.getInstance()
                                            .post(new GifDrawTask(decoder,
                                                    bounds, layerIndex, gid));
                                    GifManager.playing = true;
                                    running = false;
                                } else {
                                    running = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    Logger.e("gif", "parse error");
                }
            }
        } catch (Exception e) {
            Logger.logException("ExpressionGIFView", e);
        }
    }

    public void setImageType(GifImageType gifType) {
        // Ignored once a decoder exists, so the type must be set before the first load.
        if (decoder == null) {
            imageType = gifType;
        }
    }

    public void setBounds(int width, int height, int left, int top, int layerIndex) {
        try {
            // layerIndex is stored even when the size is rejected. For example, width 100, height
            // 80, left 10 and top 20 give bounds (10, 20, 110, 100), while a zero or negative size
            // keeps the previous bounds.
            this.layerIndex = layerIndex;
            if (width > 0 && height > 0) {
                this.width = width;
                this.height = height;
                bounds = new Rect();
                bounds.left = left;
                bounds.top = top;
                bounds.right = left + width;
                bounds.bottom = top + height;
            }
        } catch (Exception e) {
            Logger.logException("ExpressionGIFView", e);
        }
    }

    private static GifManager gifManager;

    /**
     * Creates the shared GifManager lazily by constructing a throwaway view, whose constructor
     * fills the static field. Every call then rebinds the manager to the given activity.
     */
    public static GifManager obtainManager(RoomActivity activity) {
        if (gifManager == null) {
            new ExpressionGIFView(activity);
        }
        gifManager.setActivity(activity);
        return gifManager;
    }
}
