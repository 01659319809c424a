/*
 * Chains two GIF decodes and, once both are finished, hands them to animation tasks. loadGif
 * records the stage in aniType and starts a GifDecoder, into decoder for stage 0 or coverDecoder
 * otherwise, with this object receiving the status callbacks. When the stage-0 decode ends,
 * onStatusChanged picks a follow-up GIF from gid and loads it as stage 1. When that decode ends, a
 * GifAnimationTask for the first animation is posted on the message bus and one for the second is
 * kept in gifAnimation. Callers must start with a stage-0 load, because aniType decides which
 * decoder a completion belongs to.
 */
package com.dorraro.animation;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.Logger;
import com.dorraro.RoomActivity;
import com.dorraro.config.FrameListener;
import com.dorraro.config.GifConfig;
import com.dorraro.config.GifDecoder;
import com.dorraro.message.MessageBus;

import com.lanveria.common.download.DownloadConfig;
import com.lanveria.common.download.extinteractprops.ExtInteractPropsManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class InteractiveGIFView implements FrameListener {
    private int tid;
    /**
     * Holds the task for the stage-1 animation; it is built but not posted once both decodes have
     * finished.
     */
    public GifAnimationTask gifAnimation;
    /**
     * Resources come from the application singleton; the constructor ignores its activity
     * argument.
     */
    Resources resources = LanveriaApp.getInstance().getResources();
    private GifDecoder decoder = null;
    private GifDecoder coverDecoder = null;
    public boolean running = false;
    private int height = -1;
    private int width = -1;
    private Rect bounds = null;
    private GifImageType imageType = GifImageType.WAIT_FINISH;
    private int mode = 1;
    private int layerIndex;
    private int gid;
    /**
     * Stage of the most recent loadGif call; onStatusChanged compares it with 0 and 1 to tell
     * which decoder has just reported.
     */
    private int aniType;

    public void setTid(int tid) {
        this.tid = tid;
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

    public InteractiveGIFView(RoomActivity context) {
    }

    private void startDecoding(InputStream gifInputStream, int aniType) {
        try {
            // Stage 0 replaces only the main decoder and stage 1 only the cover decoder, so
            // loading one stage leaves the other stage's decoder in place.
            if (aniType == 0) {
                if (decoder != null) {
                    decoder.free();
                    decoder = null;
                }
                decoder = new GifDecoder(gifInputStream, this);
                decoder.start();
            } else {
                if (coverDecoder != null) {
                    coverDecoder.free();
                    coverDecoder = null;
                }
                coverDecoder = new GifDecoder(gifInputStream, this);
                coverDecoder.start();
            }
        } catch (Exception e) {
            Logger.logException("InteractiveGIFView", e);
        }
    }

    /**
     * Decodes into the main decoder without touching aniType, so its completion is handled as
     * whatever stage the last loadGif set, or stage 0 if there was none.
     */
    private void startDecodingBytes(byte[] gifInputStream) {
        try {
            if (decoder != null) {
                decoder.free();
                decoder = null;
            }
            decoder = new GifDecoder(gifInputStream, this);
            decoder.start();
        } catch (Exception e) {
            Logger.logException("InteractiveGIFView", e);
        }
    }

    public void loadBytes(byte[] gifInputStream) {
        startDecodingBytes(gifInputStream);
    }

    /**
     * Acts only on frame events with status -1 and at least one decoded frame. The first branch
     * runs only while stage 0 is current; otherwise the cover branch is checked.
     */
    @Override
    public void onStatusChanged(boolean isFrame, int status) {
        try {
            if (isFrame) {
                if (decoder != null
                        && aniType == 0) {
                    if (status == -1) {
                        if (decoder.getFrameCount() >= 1) {
                            Logger.i("IM", "aniType=" + aniType);
                            int resid = 0;
                            boolean fromfile = false;
                            String filePath = null;
                            // A gid from 1 to 6 maps to a bundled raw resource. Any other gid
                            // looks up a downloaded directory, so a directory name "abc" yields
                            // downloadDir + "abc" + separator + "show.gif". With no directory the
                            // chain stops here and nothing more is loaded.
                            if (gid >= 1 && gid <= 6) {
                                resid = GifConfig.getResourceId(gid);
                            } else {
                                // 查找对应的动画
                                String file = ExtInteractPropsManager
                                        .getInstance().getDirName(gid);
                                if (!TextUtils.isEmpty(file)) {
                                    fromfile = true;
                                    filePath = DownloadConfig.downloadDir + file
                                            + File.separator + "show"
                                            + ".gif";
                                } else {
                                    return;
                                }
                            }
                            // Starts stage 1. loadGif sets aniType to 1 before decoding, so the
                            // cover decoder's completion reaches the else branch.
                            loadGif(fromfile, resid, filePath, 1);
                        }
                    }
                } else {
                    if (coverDecoder != null
                            && aniType == 1) {
                        if (status == -1) {
                            if (coverDecoder.getFrameCount() >= 1) {
                                Logger.i("IM", "aniType=" + aniType);
                                running = false;
                                // Both tasks share bounds, layerIndex, tid and gid. They differ
                                // only in the decoder and the last argument, which is 0 for the
                                // main animation and 1 for the cover.
                                MessageBus.getInstance().post(
                                        new GifAnimationTask(this, decoder,
                                                bounds, layerIndex, tid, gid,
                                                0));
                                gifAnimation = new GifAnimationTask(
                                        this, coverDecoder, bounds,
                                        layerIndex, tid, gid,
                                        1);
                            }
                        }
                    }
                }
                Logger.i("IM", "*isRun=" +running);
            }
        } catch (Exception e) {
            Logger.logException("InteractiveGIFView", e);
        }
    }

    public void setImageType(GifImageType gifType) {
        if (decoder == null) {
            imageType = gifType;
        }
    }

    public void loadGif(boolean formfile, int reId, String path, int aniType) {
        try {
            // aniType is set before the stream is opened, so even a failed open changes which
            // branch later callbacks take.
            this.aniType = aniType;
            InputStream ins = null;
            // A file path is wrapped in a buffered stream; otherwise reId must name a raw
            // resource. Open failures are logged and no decode starts.
            if (formfile) {
                File file = new File(path);
                BufferedInputStream bInputStream;
                bInputStream = new BufferedInputStream(new FileInputStream(file));
                ins = bInputStream;
            } else {
                ins = resources.openRawResource(reId);
            }
            if (ins != null) {
                startDecoding(ins, aniType);
            }
        } catch (Exception e) {
            Logger.logException("InteractiveGIFView", e);
        }
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getGid() {
        return gid;
    }

    public int getTid() {
        return tid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    /**
     * 设置动画在屏幕上的位置和大小
     *
     * @param width  宽度
     * @param height 高度
     * @param left   左边坐标
     * @param top    上边坐标
     */
    public void setBounds(int width, int height, int left, int top) {
        // Sizes of zero or below keep the previous bounds, which start as null and are then passed
        // on to the tasks. For example, 200 by 150 at (30, 40) gives Rect(30, 40, 230, 190).
        if (width > 0 && height > 0) {
            try {
                this.width = width;
                this.height = height;
                bounds = new Rect();
                bounds.left = left;
                bounds.top = top;
                bounds.right = left + width;
                bounds.bottom = top + height;
            } catch (Exception e) {
                Logger.logException("InteractiveGIFView", e);
            }
        }
    }
}
