/*
 * Spinning loading indicator. A fixed inner bitmap is drawn with one of ten overlay frames on top,
 * chosen from an angle. The angle advances on every draw, and each draw schedules the next, so the
 * view animates for as long as it is drawn. onMeasure places both bitmaps at the same offset
 * around the view's centre.
 */
package com.lanveria.entity.beautyrank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.activity.GameActivity;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.BitmapUtil;
import com.lanveria.utils.ConfigUtil;

public class LoadingView extends View {
    private byte[] syncLock = new byte[0];
    private float innerLeft = 0;
    private float innerTop = 0;
    private float outLeft = 0;
    private float outTop = 0;
    private PaintFlagsDrawFilter pfd;
    private int radius = 0;
    private Bitmap innerBitmap;
    private long mLastDraw = -1;
    private int DURATION = 30;
    private int imgWidth = 0;
    private int ANIMATION_TIMES = 2000;

    private float degress = 0;
    private int index = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Overlay frames in order; index picks one, stepping through all ten over a full 360 degrees.
     */
    private int[] resIds = {
            R.drawable.loading_rotate_1, R.drawable.loading_rotate_2,
            R.drawable.loading_rotate_3, R.drawable.loading_rotate_4,
            R.drawable.loading_rotate_5, R.drawable.loading_rotate_6,
            R.drawable.loading_rotate_7, R.drawable.loading_rotate_8,
            R.drawable.loading_rotate_9, R.drawable.loading_rotate_10
    };

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void caculateRotation(long ms) {
        // The angle moves by a fixed 10 degrees per frame, whatever the time passed, and runs over
        // 10 to 360. Example: 330 to 360 give 9 after division by 36 (360 gives 10, clamped to 9);
        // 370 wraps to 10, giving frame 0.
        degress += 10;
        if (degress > 360) {
            degress -= 360;
        }
        index = (int) degress / 36;
        if (index > 9) {
            index = 9;
        }
        // This requests the next frame, which keeps the animation running frame after frame.
        postInvalidate();
        mLastDraw = SystemClock.elapsedRealtime();
    }

    private Bitmap getBitmap(int id, int width, int height) {
        return BitmapUtil.createScaledBitmap(
                BitmapFactory.decodeResource(GameActivity.mGameActivity
                        .getResources(), id), imgWidth, imgWidth, null);
    }

    private void init() {
        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        // Side length, scaled to the screen, of the square the bitmaps are scaled to.
        imgWidth = ConfigUtil.getX(60);
        innerBitmap = getBitmap(R.drawable.loading_inner_img, imgWidth,
                imgWidth);
        // Half the scaled bitmap width; used to centre the drawing in onMeasure.
        radius = innerBitmap.getWidth() / 2;
        mLastDraw = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        caculateRotation(SystemClock.elapsedRealtime());
        canvas.setDrawFilter(pfd);
        if (innerBitmap != null && !innerBitmap.isRecycled()) {
            canvas.drawBitmap(innerBitmap, innerLeft, innerTop, null);
        }

        canvas.drawBitmap(getBitmap(resIds[index], width, height), outLeft,
                outTop, null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Centre minus radius puts the bitmap's top-left corner there. Example: a measured width
        // of 200 and radius 30 give a left of 70.
        innerLeft = getMeasuredWidth() / 2 - radius;
        innerTop = getMeasuredHeight() / 2 - radius;

        // The inner size plus a small scaled margin; these are passed to getBitmap for each
        // overlay frame.
        width = innerBitmap.getWidth() + ConfigUtil.getX(6);
        height = innerBitmap.getHeight() + ConfigUtil.getY(6);

        outLeft = getMeasuredWidth() / 2 - radius;
        outTop = getMeasuredHeight() / 2 - radius;
    }
}
