/*
 * Plays a timed gift animation that drives its own redraws. Each onDraw first calls advanceFrame,
 * which moves a logical clock `start` forward (100 ms steps up to 800, then 200 ms steps) and
 * schedules the next invalidate. The draw that follows depends on `start`: up to 800 the gift
 * drops in, from 1000 to 2200 two rings counter-rotate behind cycling gift and background frames,
 * and after that everything fades while the rings keep turning, with four small diamonds. A tip
 * text over its own background is drawn while the text is non-empty and `start` is at most 3400.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class GiftShowView extends View {
    /**
     * Static, so it holds the application context of the most recent instance built with
     * attributes, shared by all instances.
     */
    static Context context;
    Bitmap outerRingBitmap;// 增加道具到包中，动画的 外圈圆环
    Bitmap innerRingBitmap;// 增加道具到包中，动画的 内圈圆环
    Bitmap giftBitmap;// 增加道具到包中，礼物弹入动画的 礼物
    Bitmap diamondBitmap;// 增加道具到包中，动画的 小钻石
    private float outerRotation;// 增加道具到包中，动画的 外圈旋转角度
    private float innerRotation;// 增加道具到包中，动画的 内圈旋转角度
    private Bitmap tipBackground;// 增加道具到包中，动画的 提示文字底图
    private Paint textPaint;// 增加道具到包中，动画的 提示文字画笔
    /**
     * Must keep the same length as frameBitmaps (8), because init fills frameBitmaps by index from
     * this array.
     */
    int[] giftFrameIds = { R.drawable.gift_anishow1, R.drawable.gift_anishow2, R.drawable.gift_anishow3, R.drawable.gift_anishow4,
            R.drawable.gift_anishow5, R.drawable.gift_anishow6, R.drawable.gift_anishow7, R.drawable.gift_anishow8 };// 增加道具到包中，主舞台礼物动画（8帧）
    /**
     * Must keep the same length as bgBitmaps (3), because init fills bgBitmaps by index from this
     * array.
     */
    int[] bgFrameIds = { R.drawable.gift_ani_bgshow1, R.drawable.gift_ani_bgshow2, R.drawable.gift_ani_bgshow3 };// 增加道具到包中，主舞台礼物外圈背景动画（3帧）
    Bitmap[] frameBitmaps = new Bitmap[8];
    Bitmap[] bgBitmaps = new Bitmap[3];
    private int frameDelay = 200;// 每帧的间隔时间
    int phaseOneEnd = 800;// 增加道具到包中，动画第一阶段（礼物弹入）的结束时间
    int phaseTwoEnd = 2200;// 增加道具到包中，动画第二阶段（礼物跑动）的结束时间

    /**
     * Wall time of the previous advanceFrame call. Starting at 0 makes the first elapsed value
     * huge, so the first redraw is posted with no delay.
     */
    long lastFrameTime = 0;

    private int frameSize = ScreenScale.scaleX(169);// 增加道具到包中，主舞台动画礼物的大小
    private int bgSize = ScreenScale.scaleX(131);// 增加道具到包中，主舞台动画背景的大小
    private int bgHeight = ScreenScale.scaleVertical(80);// 增加道具到包中，主舞台动画背景的高度
    private int ringSize = ScreenScale.scaleX(406);// 增加道具到包中，主舞台动画内圈圆环的大小
    private int diamondSize = ScreenScale.scaleX(25);// 增加道具到包中，主舞台钻石动画外框的大小

    Matrix matrix = new Matrix();
    Paint paint = new Paint();
    /**
     * Logical animation clock in ms, advanced by the frame delay on every draw rather than by real
     * time, so each phase keeps its frame count even when draws run late.
     */
    int start = 0;
    /**
     * Frames drawn since the last phase boundary. advanceFrame increments it before each draw, and
     * onDraw zeroes it when `start` reaches 800 and again at 2200.
     */
    int frameCount = 0;
    int maxAlpha = 255;
    private String giftTips = "";// 增加道具到包中，提示文字

    public GiftShowView(Context context) {
        super(context);
        init();
    }

    public GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GiftShowView.context = context.getApplicationContext();
        init();
    }

    private void init() {

        for (int i = 0; i < giftFrameIds.length; i++) {
            frameBitmaps[i] = BitmapLoader.getInstance().loadBitmap(giftFrameIds[i], frameSize, frameSize, null);
        }

        for (int i = 0; i < bgFrameIds.length; i++) {
            bgBitmaps[i] = BitmapLoader.getInstance().loadBitmap(bgFrameIds[i], bgSize, bgHeight, null);
        }

        outerRingBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.gift_ani_bgshow, ScreenScale.scaleX(480), ScreenScale.scaleX(480), null);// 增加道具到包中，动画外圈圆环
        innerRingBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.gift_ani_bgshow, ringSize, ringSize, null);// 增加道具到包中，动画内圈圆环
        giftBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.gift_anishow, frameSize, frameSize, null);// 增加道具到包中，礼物弹入动画里的礼物
        diamondBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.gift_diamond_anishow, diamondSize, diamondSize, null);// 增加道具到包中，小钻石动画的框框
        tipBackground = BitmapLoader.getInstance().loadScaledBitmap(R.drawable.getward_bg, ScreenScale.scaleX(480), ScreenScale.scaleY(150));// 增加道具到包中，居中提示的文字背景
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#900808"));
        textPaint.setTextSize(ScreenScale.scaleX(26));
    }

    /**
     * Posts the next invalidate so frames land frameDelay ms apart, subtracting the time already
     * spent since the last call and clamping at zero. For example, with frameDelay 200 and 70 ms
     * elapsed, the next redraw is posted after 130 ms. Because onDraw calls this on every draw,
     * each draw schedules another.
     */
    public boolean advanceFrame(long timeNow) {
        long elapsed = timeNow - lastFrameTime;
        // The check runs before `start` advances, so the step from 700 to 800 still uses 100 ms
        // and the first 200 ms step goes from 800 to 1000.
        if (start < phaseOneEnd) {
            frameDelay = 100;
        } else {
            frameDelay = 200;
        }
        long delay = (frameDelay - elapsed);
        postInvalidateDelayed((delay >= 0) ? delay : 0);
        frameCount++;
        start += frameDelay;
        lastFrameTime = timeNow;
        return true;
    }

    public String getGiftTips() {
        return giftTips;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        advanceFrame(System.currentTimeMillis());

        // An empty giftTips hides the tip. Because 3400 lies on the 200 ms grid, the tip stays up
        // for six frames of the fade phase.
        if (!giftTips.equals("") && start <= 3400) {// 增加道具到包中，绘制提示
            canvas.drawBitmap(tipBackground, ScreenScale.scaleX(160), ScreenScale.scaleY(125), null);
            // Centres the text horizontally within a scaled width of 800 by halving the width left
            // over.
            int tipX = (ScreenScale.scaleX(800) - (int) textPaint.measureText(giftTips)) / 2;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();// 获取字体尺寸
            // The baseline equals the centre minus (top + bottom) / 2, which puts the middle of
            // the glyph box at scaleY(200). For example, top -20 and bottom 6 give a baseline 7 px
            // below that centre.
            int tipY = (int) (ScreenScale.scaleY(200) + (-fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);// 文字垂直居中
            canvas.drawText(giftTips, tipX, tipY, textPaint);
        }

        // Phase one draws only the gift: `start` runs 100, 200, ... 800 here, giving eight frames
        // 100 ms apart.
        if (start <= phaseOneEnd) {
            if (start > 600) {
                canvas.drawBitmap(giftBitmap, ScreenScale.scaleX(315), ScreenScale.scaleVertical(135), null);
            } else {
                // The gift slides down linearly from y 0 and reaches its resting y at `start` 600.
                // Multiplying before dividing keeps integer division from truncating, so `start`
                // 300 gives half the resting y.
                canvas.drawBitmap(giftBitmap, ScreenScale.scaleX(315), start * ScreenScale.scaleVertical(135) / 600, null);
            }

            // Zeroed on the last phase-one frame so the first phase-two draw sees frameCount 1.
            if (start == phaseOneEnd) {
                frameCount = 0;
            }
        } else if (start > phaseOneEnd && start <= phaseTwoEnd) {
            matrix.reset();
            // The rotation pivot is the bitmap centre in canvas coordinates and already includes
            // this translation, so the translate must come first for the ring to spin in place.
            matrix.postTranslate(ScreenScale.scaleX(160), 0);
            // Three degrees per frame: at frameCount 7 the outer ring is at 21 degrees and the
            // inner one at -51.
            outerRotation = frameCount * 3;
            matrix.postRotate(outerRotation, ScreenScale.scaleX(160) + outerRingBitmap.getWidth() / 2, outerRingBitmap.getHeight() / 2);
            // Gift frames cycle modulo 8 and background frames modulo 3, matching the two array
            // lengths.
            int realFrame = frameCount % 8;
            int realBgFrame = frameCount % 3;
            canvas.drawBitmap(outerRingBitmap, matrix, null);
            matrix.reset();
            matrix.postTranslate(ScreenScale.scaleX(197), ScreenScale.scaleVertical(37));
            innerRotation = -(float) frameCount * 3 - 30;
            matrix.postRotate(innerRotation, ScreenScale.scaleX(197) + innerRingBitmap.getWidth() / 2, ScreenScale.scaleVertical(37)
                    + innerRingBitmap.getHeight() / 2);
            canvas.drawBitmap(innerRingBitmap, matrix, null);// 旋转图片
            canvas.drawBitmap(bgBitmaps[realBgFrame], ScreenScale.scaleX(335), ScreenScale.scaleVertical(160), null);
            canvas.drawBitmap(frameBitmaps[realFrame], ScreenScale.scaleX(315), ScreenScale.scaleVertical(135), null);

            // Zeroed so the fade phase counts from 1 on its first draw.
            if (start == phaseTwoEnd) {
                frameCount = 0;
            }
        } else {
            // Background and rings lose 255/8 per frame and the gift 255/5. At frameCount 1 these
            // are 224 and 204; the gift reaches 0 at frame 5 and the background at 8, and later
            // negative values are clamped to 0 where they are applied.
            int realBgAlpha = maxAlpha - (frameCount * maxAlpha / 8);
            int realGiftAlpha = maxAlpha - (frameCount * maxAlpha / 5);
            // The rotations continue from where phase two left them and grow by 3 × frameCount
            // each frame, so the rings speed up while fading: the outer ring goes 24, 30, 39
            // degrees over the first three fade frames.
            outerRotation += frameCount * 3;
            innerRotation -= frameCount * 3;
            paint.reset();
            paint.setAlpha(realGiftAlpha < 0 ? 0 : realBgAlpha);
            matrix.reset();
            matrix.postTranslate(ScreenScale.scaleX(160), 0);
            matrix.postRotate(outerRotation, ScreenScale.scaleX(160) + outerRingBitmap.getWidth() / 2, outerRingBitmap.getHeight() / 2);
            canvas.drawBitmap(outerRingBitmap, matrix, paint);
            matrix.reset();
            matrix.postTranslate(ScreenScale.scaleX(197), ScreenScale.scaleVertical(37));
            matrix.postRotate(innerRotation, ScreenScale.scaleX(197) + innerRingBitmap.getWidth() / 2, ScreenScale.scaleVertical(37) + innerRingBitmap.getHeight() / 2);
            canvas.drawBitmap(innerRingBitmap, matrix, paint);
            paint.reset();
            paint.setAlpha(realBgAlpha >= 0 ? realBgAlpha : 0);
            int realBgFrame = frameCount % 3;

            canvas.drawBitmap(bgBitmaps[realBgFrame], ScreenScale.scaleX(335), ScreenScale.scaleVertical(160), paint);
            paint.setAlpha(realGiftAlpha >= 0 ? realGiftAlpha : 0);
            // The fade holds the last gift frame instead of cycling.
            canvas.drawBitmap(frameBitmaps[7], ScreenScale.scaleX(315), ScreenScale.scaleVertical(135), paint);
            paint.setAlpha(realBgAlpha >= 0 ? realBgAlpha : 0);

            // 小钻石
            canvas.drawBitmap(diamondBitmap, ScreenScale.scaleX(372), ScreenScale.scaleVertical(202), paint);
            canvas.drawBitmap(diamondBitmap, ScreenScale.scaleX(375), ScreenScale.scaleVertical(215), paint);
            canvas.drawBitmap(diamondBitmap, ScreenScale.scaleX(385), ScreenScale.scaleVertical(198), paint);
            canvas.drawBitmap(diamondBitmap, ScreenScale.scaleX(395), ScreenScale.scaleVertical(213), paint);

        }

    }

    /**
     * A null argument is ignored and keeps the previous text; an empty string hides the tip.
     */
    public void setGiftTips(String giftTips) {
        if (giftTips == null) {
            return;
        }
        this.giftTips = giftTips;
    }

}
