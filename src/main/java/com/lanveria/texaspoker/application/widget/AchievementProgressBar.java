/*
 * Draws a horizontal progress bar as a fixed-size background bitmap with a left-aligned slice of a
 * fill bitmap on top. setProgress turns an "a/b" string into the fill width in pixels and
 * schedules a redraw. onDraw crops the fill bitmap to that width, passes the crop through
 * clipBitmap and paints it over the background. Until setProgress is called, the fill starts at
 * three tenths of the bar.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapManager;
import com.lanveria.texaspoker.base.config.DpUtil;
import com.lanveria.texaspoker.core.R;

public class AchievementProgressBar extends View {
    Bitmap         progressBitmap;
    Bitmap         loadBitmap;
    Bitmap         background;

    float          width;  // 进度条宽度
    int            height;
    int            barWidth;
    int            barHeight;

    public AchievementProgressBar(Context context) {

        super(context);
        init();
    }

    public AchievementProgressBar(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    /**
     * 
     * @description 初始化视图
     */
    private void init() {

        barWidth = DpUtil.scaleX(125);
        barHeight = DpUtil.scaleY(28);

        loadBitmap = BitmapManager.getInstance().getBitmap(R.drawable.load_room,
                barWidth, barHeight);

        background = BitmapManager.getInstance()
                .getBitmap(R.drawable.achievement_progress_bg, barWidth,
                        barHeight);

        // The arithmetic is integer before the float store: with barWidth 125, 125*3/10 gives 37,
        // not 37.5.
        width = barWidth * 3 / 10;
        height = barHeight;
    }

    /**
     * Fills a w×h ARGB canvas with opaque red, then draws b into a layer whose paint uses SRC_IN.
     * On restore, each pixel keeps b's colour times the red's full alpha, so the result is b
     * redrawn at w×h.
     */
    public Bitmap clipBitmap(int w, int h, Bitmap b, float grade) {

        Drawable d = new BitmapDrawable(b);
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffff0000);
        canvas.drawRect(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        d.setBounds(0, 0, w, h);
        canvas.saveLayer(rectF, paint, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        d.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * @description 设置成就
     * @param temp
     *            格式如(8/95)
     */
    public void setProgress(String temp) {

        // Expects "a/b": with barWidth 125, "8/95" gives 8*125/95 = 10 pixels, and a value above b
        // is capped at barWidth. A string without '/', with non-numeric parts or with b of 0
        // throws from the array index, parseInt or the division.
        if (temp != null && temp.length() > 1) {
            String[] str = temp.split("/");
            width = Math.min(barWidth, (Integer.parseInt(str[0]) * barWidth)
                    / Integer.parseInt(str[1]));
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, 0, 0, null);
        }

        // If the fill bitmap is gone, it is reloaded and this frame shows only the background; a
        // later redraw paints the fill.
        if (loadBitmap == null || loadBitmap.isRecycled()) {
            loadBitmap = BitmapManager.getInstance()
                    .getBitmap(R.drawable.load_room, barWidth, barHeight);
            return;
        }

        if (width <= 0) {
            return;
        }

        // Takes the left (int) width columns. setProgress caps width at barWidth, the width the
        // fill bitmap was requested at.
        progressBitmap = Bitmap.createBitmap(loadBitmap, 0, 0, (int) width,
                barHeight);

        progressBitmap = clipBitmap((int) width, height, progressBitmap, 0);

        if (progressBitmap == null || progressBitmap.isRecycled()) {
            return;
        }

        canvas.drawBitmap(progressBitmap, 0, 0, null);
    }
}
