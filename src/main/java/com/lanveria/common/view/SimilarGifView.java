/*
 * Plays an animation from a horizontal strip of frames by drawing the whole strip bitmap at x =
 * left inside a view sized to one frame, so only the part under the view shows. Frame setup waits
 * for a layout listener, and until setupFrames runs showing is false and nothing is drawn. play
 * drives the frames with a Timer task. A draw made after finishRequested is set removes the view
 * from the activity's content view and removes its id from the activity's list.
 */
package com.lanveria.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.utils.BitmapCache;

import java.util.Timer;

/**
 * gif动画的显示控件
 */
public class SimilarGifView extends View {

    public static final int EVENT_SHOW = 1235;
    public static final int EVENT_HIDE = 1123;
    private LanveriaActivity mContext;

    private int resId;

    /** 整张帧图的宽度 */
    int stripWidth;
    /** 每帧的宽度 */
    int frameWidth;
    private int frameHeight;

    int frameIndex;

    private boolean showing = false;
    /** 是否请求结束 */
    boolean finishRequested = false;

    boolean loop;
    private Bitmap frameBitmap;
    private Paint paint;
    int left;
    private int gifViewId;

    public SimilarGifView(LanveriaActivity context, int resId, int frameGap, int frameCount, int frameWidth, int frameHeight, boolean looping) {
        this(context, resId, frameGap, frameCount, frameWidth, frameHeight, looping, 0);
    }

    public SimilarGifView(LanveriaActivity context, int resId, int frameGap, int frameCount, int frameWidth, int frameHeight, boolean looping, int viewToFocus) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);

        mContext = context;

        // 布局完成后再初始化帧
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new GifLayoutListener(this, resId, frameGap, frameCount, frameWidth, frameHeight, looping, viewToFocus));
    }

    /**
     * 初始属性
     * @param resId 帧图资源id
     * @param stripWidth 整张帧图的宽度
     * @param frameHeight 帧高度
     * @param frameCount 帧数
     */
    final void setupFrames(int resId, int stripWidth, int frameHeight, int frameCount) {
        // Width is rounded down to a multiple of frameCount: 1000 px over 3 frames gives 999 and
        // frames of 333 px. frameCount must not be 0.
        int roundedWidth = stripWidth - stripWidth % frameCount;
        int currFrameWidth = roundedWidth / frameCount;
        // Needs layout params already set, as when the view has been added to a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = currFrameWidth;
        lp.height = frameHeight;
        setLayoutParams(lp);

        this.resId = resId;
        this.stripWidth = roundedWidth;
        this.frameHeight = frameHeight;
        this.frameWidth = currFrameWidth;
        // The strip starts entirely left of the view, so nothing shows until left moves.
        left = -this.stripWidth;
        showing = true;

        frameBitmap = BitmapCache.getInstance().getBitmap(this.resId, this.stripWidth, this.frameHeight);
    }

    /**
     * 设置到控件id列表中
     * @param gifViewId
     */
    public void setGifViewId(int gifViewId) {
        this.gifViewId = gifViewId;
    }

    /***
     * 开始运动
     * @param count
     * @param step
     * @param repeat
     */
    public void play(int count, int step, boolean repeat) {
        // Each call creates its own Timer, with the first run after 10 ms and then one every step
        // ms; the timer is handed to the task as well.
        Timer timer = new Timer();
        timer.schedule(new GifFrameTask(this, repeat, count, timer), 10, step);
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * 设置无限循环标记
     */
    public void setLoop(boolean looping) {
        this.loop = looping;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showing) {
            return;
        }
        super.onDraw(canvas);
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
           canvas.drawBitmap(frameBitmap, left, 0, paint);
        }

        // Finishing happens after this last frame is drawn; with showing false, later draws return
        // at once.
        if (finishRequested) {
            showing = false;
            mContext.getActivityContentView().removeView(this);
            mContext.removeGifViewId(gifViewId);
        }
    }

}
