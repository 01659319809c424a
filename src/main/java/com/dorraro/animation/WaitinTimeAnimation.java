/*
 * Draws a per-seat countdown as the outline of a rounded rectangle around the seat, erased
 * clockwise from the top edge as time runs out. For one special seat in portrait it draws a
 * shrinking bar along the bottom of the screen instead. Each frame onDraw subtracts the elapsed
 * wall-clock time from remainingTime, and computeColor maps what is left to one of eight edges or
 * corners; draw then shows that segment partly and every later segment in full. The color runs
 * from green through yellow to red, and in the last stretch the player's own seat can vibrate,
 * play a sound and wobble two cards. Segment remainders and colors are written onto the TimeState
 * enum constants, which all instances share.
 */
package com.dorraro.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.Logger;
import com.lanveria.common.PaintPool;
import com.lanveria.common.utils.BitmapCache;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.AppVersionUtils;
import com.lanveria.common.utils.PreferenceUtils;
import com.dorraro.config.CardRes;
import com.dorraro.config.land.LandCoords;
import com.dorraro.config.land.LandDimens;
import com.dorraro.config.port.PortLayout;
import com.dorraro.message.CountTracker;
import com.dorraro.message.MessageBus;
import com.dorraro.message.RoomStatus;

/**
 * One instance serves one seat; layer and finished are inherited from BaseAnimation, and setting
 * finished is how this animation ends itself.
 */
public class WaitinTimeAnimation extends BaseAnimation {
    // start angle of the corner arcs; the canvas Y axis points down
    private final int startAngle = -90;

    // size of the rectangle holding a corner arc
    private final int cornerSize = 20;

    // radius of a corner arc, i.e. the inset of the straight lines
    private final int padding = 10;

    // 红色闪烁元素
    private boolean blinkOn = true;

    // 倒计时播放音乐
    private boolean countdownPending = true;

    /**
     * Raw seat id as passed in and compared with getMySeat; seatIndex is the layout position that
     * the tracker maps it to.
     */
    private int seat;

    private float perimeter; // / perimeter of rectange

    private double remainingTime; // / the time remaining(second)

    private double totalTime; // / the time given

    private long currentTime;// / the current frame time

    // horizontal length / vertical length, horizontalTime is the time lasting
    // on the horizontal line
    private float horizontalLength;// / horizontal line length

    private float verticalLength; // / vertical line lenght

    private double horizontalTime; // / horizontal line animation time

    private double verticalTime;

    // the time for drawing the corner arc
    private double cornerTime;

    /**
     * Written by computeProgressColor on every call; it sets the bar length and is checked against
     * the 0.25 vibration threshold.
     */
    private float progress; // 0..1

    private boolean isUp;// / is swinging up

    private float wobbleOffset;// / display offset

    /**
     * These four endpoints are reset to the full-line positions every frame; only the current
     * segment's endpoint is moved inward.
     */
    private float topStartX;

    private float rightStartY;

    private float bottomStartX;

    private float leftEndY;

    // sweep angles of the corner arcs, reset to startAngle every frame
    private float leftTopSweep;

    private float rightTopSweep;

    private float rightBottomSweep;

    private float leftBottomSweep;

    private int cardIdA;

    private int cardIdB;

    /**
     * Time of the previous frame; both the remaining-time delta and the wobble step use
     * currentTime minus this value.
     */
    private long lastFrameTime;

    private int seatIndex;

    /**
     * Bounds of the countdown rectangle in canvas pixels, set by computeLayout around the seat's
     * slot.
     */
    private float left, top, right, bottom;

    // 是否还需要震动
    private boolean vibratePending = true;

    // 发牌数据是否已准备好
    private boolean dataReady = false;

    /**
     * totalTime must be set before computeLayout, because the per-segment times are shares of it;
     * called first, every share would be zero.
     */
    public WaitinTimeAnimation(int customeOffset) {
        super();

        layer = 1;
        seat = customeOffset;

        seatIndex = CountTracker.getInstance().getSeatIndex(seat);

        // Casting to float drops double precision from the tracker value before it is stored in
        // the double field.
        remainingTime = (float) CountTracker.getInstance().getCountdownTime();
        totalTime = remainingTime;
        currentTime = System.currentTimeMillis();

        arcRect = new RectF();

        matrix = new Matrix();

        isUp = true;

        computeLayout();
        // 初始化两张底牌
        loadCardIds();
    }

    @Override
    public void stopVibration() {
    	// Repeats the cancel that onDraw and updateAnimation use, clearing the shared vibrating
    	// flag along with the vibrator.
    	LanveriaApp.getInstance().vibrator.cancel();
    	LanveriaApp.getInstance().vibrating = false;
    }

    @Override
    public void onShow() {
        // Do Nothing
    }

    /**
     * Recomputes the rectangle and the time shares from the seat's current index and orientation,
     * so it can be called again after a layout or seat change. Example: a 120 by 80 rectangle
     * gives a perimeter of 400, horizontalLength 100 and verticalLength 60; with 20 s in total
     * that is horizontalTime 5 s, verticalTime 3 s and cornerTime 1 s, and 2*5 + 2*3 + 4*1 adds
     * back up to 20.
     */
    public void computeLayout() {
        seatIndex = CountTracker.getInstance().getSeatIndex(seat);
        if (LanveriaApp.getInstance().isPortrait()) {
            // Portrait takes the slot size from PortLayout and grows it by a few scaled pixels on
            // each side.
            final int w = PortLayout.getSeatLayout().seatWidth;
            final int h = PortLayout.getSeatLayout().seatHeight;
            left = PortLayout.getSeatLayout().getSeatX(seatIndex)
                    - DimenUtil.scaleX(2);
            top = PortLayout.getSeatLayout().getSeatY(seatIndex)
                    - DimenUtil.scaleY(3);
            right = w + left + DimenUtil.scaleX(5);
            bottom = top + h + DimenUtil.scaleY(5);
        } else {
            // Landscape takes the slot from LandCoords and subtracts the seat inset from the
            // width.
            final int w = LandCoords.getSeatWidth();
            final int h = LandCoords.getSeatHeight();
            left = LandCoords.getSeatX(seatIndex)
                    - DimenUtil.scaleY(1);
            top = LandCoords.getSeatY(seatIndex)
                    - DimenUtil.scaleX(2);
            right = w + left - LandCoords.getSeatInset() + DimenUtil.scaleY(8);
            bottom = top + h + DimenUtil.scaleX(2);
        }

        // twice the sum of width and height
        perimeter = 2 * (right - left + bottom - top);
        // the horizontal line length = total width - both corner radii
        horizontalLength = (right - left) - cornerSize;
        // the vertical line length = total height - both corner radii
        verticalLength = (bottom - top) - cornerSize;

        // time shares are proportional to the lengths
        horizontalTime = (horizontalLength / perimeter) * totalTime;
        // Because the two lines and the four arc lengths add up to the perimeter, the eight shares
        // add up to totalTime, so the last boundary in computeColor falls at zero.
        verticalTime = (verticalLength / perimeter) * totalTime;
        cornerTime = (cornerSize / perimeter) * totalTime;
    }

    // 判断当前座位是否为特殊座位
    public boolean isSpecialSeat() {
        // True only for seat index 5, and only when the tracker reports the special layout.
        return seatIndex == 5 && CountTracker.getInstance().isSpecialLayout();
    }

    // 判断当前座位是否为竖屏的特殊座位
    public boolean isSpecialPortrait() {
        return isSpecialSeat() && LanveriaApp.getInstance().isPortrait();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When the seat has no status, the vibrator is stopped and the animation finishes; no
        // drawing happens in that frame.
        if(MessageBus.getInstance().getStatus(seat) == null){
        	LanveriaApp.getInstance().vibrator.cancel();
        	LanveriaApp.getInstance().vibrating = false;
        	finished = true;//如果当前座位上没有人，直接停止当前震动。
        }else
        if (CountTracker.getInstance().isCounting()) {
            if (isSpecialPortrait()) {
                drawProgressBar(canvas);
            } else {
                // Drawing only happens while the tracker is counting, so remainingTime is not
                // reduced in frames where it is not counting.
                draw(canvas);
            }
        }

        // Card ids may not be available when the animation is built, so loading is retried every
        // frame until both ids are positive.
        if (!dataReady) {
            loadCardIds();
        }
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getSeat() {
        return seat;
    }

    /**
     * 计算倒计时进度条的颜色
     *
     * @return 进度条颜色，由绿经黄变红
     */
    private int computeProgressColor() {
        // Example of the bands: ratio 0.9 gives rgb(102,255,0), 0.6 gives rgb(255,204,0), 0.3
        // gives rgb(255,102,0) and 0.1 gives rgb(255,34,0). A ratio above 1 or below 0, or NaN
        // when totalTime is zero, matches no band and stays Color.RED.
        double ratio = remainingTime / totalTime;
        progress = (float) ratio;
        int color = Color.RED;
        if ((ratio >= 0.75) && (ratio <= 1)) {
            double g = 4 * (1 - ratio);
            color = Color.rgb((int) (g * 255), 255, 0);
        }else
        if ((ratio >= 0.5) && (ratio < 0.75)) {
            double r = 4 * (ratio - 0.5);
            color = Color.rgb(255, (int) (r * 85) + 170, 0);
        }else
        if ((ratio >= 0.25) && (ratio < 0.5)) {
            double b = 4 * (ratio - 0.25);
            color = Color.rgb(255, (int) (b * 85) + 85, 0);
        }else
        if ((ratio >= 0) && (ratio < 0.25)) {
            double b = 4 * ratio;
            color = Color.rgb(255, (int) (b * 85), 0);
        }
        return color;
    }
    /**
     * Used by the progress bar path: it advances the clock like updateAnimation does and can
     * vibrate once the ratio drops below a quarter.
     */
    private int updateAndGetColor() {
        lastFrameTime = currentTime;
        currentTime = System.currentTimeMillis();
        long dt = currentTime - lastFrameTime;
        remainingTime -= dt / 1000.0;
        int color = computeProgressColor();
        if (progress < 0.25f) {
            boolean open = PreferenceUtils.getBoolean("zdms", false);
            if(seat == CountTracker.getInstance().getMySeat()){//只有本人开启过震动并且震动标志为true，才进行震动
                if (vibratePending && open) {
                    // With repeat index 0 the pattern loops until the vibrator is cancelled;
                    // vibratePending keeps this call from being repeated in later frames.
                    LanveriaApp.getInstance().vibrator.vibrate(new long[]{100, 100, 100, 1000},0);
                    if(LanveriaApp.getInstance().isDebug()){
                    	Logger.d(this,"do vibrator");
                    }
                    vibratePending = false;
                    LanveriaApp.getInstance().vibrating = true;
                }
            }
        }
        return color;
    }
    /**
     * Advances the clock, resets every endpoint and sweep to its full value, then shrinks only the
     * segment computeColor picks. It returns that TimeState constant with its color set.
     */
    private TimeState updateAnimation() {
        // first, compute the delta time
        lastFrameTime = currentTime;
        currentTime = System.currentTimeMillis();
        long dt = currentTime - lastFrameTime;
        remainingTime -= dt / 1000.0;

        leftBottomSweep = startAngle;
        rightBottomSweep = startAngle;
        rightTopSweep = startAngle;
        leftTopSweep = startAngle;

        topStartX = left + padding;
        rightStartY = top + padding;
        bottomStartX = right - padding;
        leftEndY = bottom - padding;

        TimeState state;
        int color = computeProgressColor();//默认的返回颜色为进度条的对应颜色
        state = computeColor();
        switch (state) {
            case STATE_LEFT_LINE:
                // The left line is drawn from leftEndY up to top + padding, so a smaller remainder
                // moves leftEndY toward the top and shortens the line.
                leftEndY =
                        top
                                + padding
                                + (float) ((state.getRemaining() / verticalTime) * verticalLength);
                // For the player's own seat vibratePending is cleared here even when the
                // preference is off, so a later frame will not vibrate in this branch.
                if (vibratePending && seat == CountTracker.getInstance().getMySeat()) {
                    boolean open = PreferenceUtils.getBoolean("zdms", false);
                    if(open){
                        LanveriaApp.getInstance().vibrator.vibrate(new long[]{100, 100, 100, 1000},0);
                        if(LanveriaApp.getInstance().isDebug()){
                        	Logger.d(this,"do vibrator");
                        }
                    }
                    vibratePending = false;
                    LanveriaApp.getInstance().vibrating = true;
                    // Both branches give the left line the same fixed color literal instead of the
                    // gradient color.
                    color = -65536;
                }else{
                	color = -65536;
                }
                break;
            case STATE_RIGHT_LINE:
                // Example with the 20 s layout: 12.5 s remaining lands on the right line with 1.5
                // of its 3 s left, so rightStartY = bottom - 10 - 30, and half of the line is
                // still drawn.
                rightStartY =
                        bottom
                                - padding
                                - (float) ((state.getRemaining() / verticalTime) * verticalLength);
                break;
            case STATE_BOTTOM_LINE:
                bottomStartX =
                        left
                                + padding
                                + (float) ((state.getRemaining() / horizontalTime) * horizontalLength);
                break;
            case STATE_TOP_LINE:
                topStartX =
                        right
                                - padding
                                - (float) ((state.getRemaining() / horizontalTime) * horizontalLength);
                break;

            case STATE_RIGHT_TOP_CORNER:
                // Sweeps are negative, so the arc is drawn counterclockwise; the remainder
                // fraction scales the sweep from -90 down to 0 as the corner runs out.
                rightTopSweep = (float) ((state.getRemaining() / cornerTime) * startAngle);
                break;

            case STATE_RIGHT_BOTTOM_CORNER:
                rightBottomSweep = (float) ((state.getRemaining() / cornerTime) * startAngle);
                break;

            case STATE_LEFT_BOTTOM_CORNER:
                leftBottomSweep = (float) ((state.getRemaining() / cornerTime) * startAngle);
                break;

            case STATE_LEFT_TOP_CORNER:
                leftTopSweep = (float) ((state.getRemaining() / cornerTime) * startAngle);
                // The last corner keeps the same fixed color literal as the left line.
                color = -65536;
                break;

            default:
                // Reached for time up and for the error state; both stop the vibrator and finish
                // the animation.
                LanveriaApp.getInstance().vibrator.cancel();
                LanveriaApp.getInstance().vibrating = false;//超时停止震动，震动判断标志同时被设为false
                finished = true;//如果当前座位超过震动时间，直接停止当前震动。
                break;
        }
        // The color is written onto the shared enum constant, so draw reads it back through
        // state.getColor().
        state.setColor(color);
        return state;
    }

    private RectF arcRect;

    private Matrix matrix;

    /**
     * 卡牌摇摆动画效果
     */
    private void updateWobble() {
        // Offset moves by 2 units per millisecond of frame time. At about 16 ms per frame that is
        // 32 units, so the offset swings between -31 and 31 within a frame or two.
        if (isUp) {
            wobbleOffset += 2 * (currentTime - lastFrameTime);
        } else {
            wobbleOffset -= 2 * (currentTime - lastFrameTime);
        }

        // On passing 30 the offset is clamped to 31 and the direction flips; the offset divided by
        // 5 then tilts the card by at most about 6 degrees.
        if (wobbleOffset >= 30) {
            wobbleOffset = 31;
            isUp = false;
        } else if (wobbleOffset <= -30) {
            wobbleOffset = -31;
            isUp = true;
        }
    }

    /**
     * Scales the card to 0.8, moves it by half its unscaled size, rotates it about the origin by
     * the base angle plus the wobble, then moves it back and out to (cx, cy). The result is left
     * in the shared matrix field.
     */
    private void transformMatrix(Bitmap bmp, int cx, int cy, int rotation) {
        matrix.reset();
        matrix.setScale(0.8F, 0.8F);
        matrix.postTranslate(-bmp.getWidth() / 2, -bmp.getHeight() / 2);
        matrix.postRotate(rotation + (wobbleOffset / 5));
        matrix.postTranslate(bmp.getWidth() / 2+ cx,bmp.getHeight() / 2 + cy);
    }

    /**
     * 绘制倒计时圆角矩形
     */
    private void draw(Canvas canvas) {
        TimeState state = updateAnimation();

        Paint paint = PaintPool.getPaint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(LandDimens.strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(state.getColor());

        Path path = PaintPool.getPath();

        // each segment falls through to draw the remaining ones after it
        switch (state) {
            case STATE_TOP_LINE:
                canvas.drawLine(topStartX, top, right - padding, top, paint);
            case STATE_RIGHT_TOP_CORNER:
                arcRect.setEmpty();
                arcRect.set(right - cornerSize, top, right, top + cornerSize);
                // Arcs that are not current keep the full -90 sweep from their start angle of 0,
                // 90, 180 or -90, which draws a complete quarter turn.
                path.addArc(arcRect, 0, rightTopSweep);
            case STATE_RIGHT_LINE:
                canvas.drawLine(right, rightStartY, right, bottom - padding,
                        paint);
            case STATE_RIGHT_BOTTOM_CORNER:
                arcRect.setEmpty();
                arcRect.set(right - cornerSize, bottom - cornerSize, right,
                        bottom);
                path.addArc(arcRect, 90, rightBottomSweep);
            case STATE_BOTTOM_LINE:
                canvas.drawLine(bottomStartX, bottom, left + padding, bottom,
                        paint);
            case STATE_LEFT_BOTTOM_CORNER:
                arcRect.setEmpty();
                arcRect.set(left, bottom - cornerSize, left + cornerSize, bottom);
                path.addArc(arcRect, 180, leftBottomSweep);
            case STATE_LEFT_LINE:
                canvas.drawLine(left, leftEndY, left, top + padding, paint);
            case STATE_LEFT_TOP_CORNER:
                arcRect.setEmpty();
                arcRect.set(left, top, left + cornerSize, top + cornerSize);
                
                path.addArc(arcRect, -90, leftTopSweep);
                canvas.drawPath(path, paint);
                // Cards wobble only while the countdown is on the left line.
                if (state.equals(TimeState.STATE_LEFT_LINE)) { // 左侧加载卡牌
                    drawWobblingCards(canvas);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Draws a bar along the bottom edge whose length is progress times the screen width, placed
     * half a stroke above the bottom so the whole stroke shows.
     */
    private void drawProgressBar(Canvas canvas) {
        int color = updateAndGetColor();
        float lineWidth = PortLayout.getBarLayout().strokeWidth;
        Paint paint = PaintPool.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        paint.setColor(color);
        final int lx = (int) (progress * AppVersionUtils.getScreenWidth());
        final float ly = AppVersionUtils.getScreenHeight() - lineWidth / 2;
        canvas.drawLine(0, ly, lx, ly, paint);

        // This second clock step is only used to learn the segment. Because updateAndGetColor just
        // ran, the time delta here is close to zero.
        TimeState state = updateAnimation();
        if (state.equals(TimeState.STATE_LEFT_LINE)) { // 进度到左边的时候，显示倒计时闹钟图片开始闪动
            // countdownPending makes the sound play once per instance, whether it is started here
            // or from drawWobblingCards.
            if (countdownPending) { // 发起播放倒计时的声音
                countdownPending = false;
                LanveriaApp.getInstance().playSound("time_countdown");
            }
            // 红色闹钟图片显示
            Bitmap eBitmap_mingzhong = BitmapCache.getInstance().getResourceBitmap(2130838490, DimenUtil.scaleX(410), DimenUtil.scaleY(77));
            // blinkOn flips every frame, so the clock image alternates between the flash paint and
            // the plain paint.
            if (blinkOn) {
                canvas.drawBitmap(eBitmap_mingzhong, DimenUtil.scaleX(73), PortLayout.getClockLayout().getClockY()- DimenUtil.scaleX(8), PaintPool.getFlashPaint()); // 闪烁效果

                blinkOn = false;
            } else {
                canvas.drawBitmap(eBitmap_mingzhong, DimenUtil.scaleX(73), PortLayout.getClockLayout().getClockY()- DimenUtil.scaleX(8), PaintPool.getPlainPaint());

                blinkOn = true;
            }
        }
    }

    // 倒计时到左边时，摇摆底牌
    private void drawWobblingCards(Canvas canvas) {
        if (countdownPending) { // 发起播放倒计时的声音
            countdownPending = false;
            LanveriaApp.getInstance().playSound("time_countdown");
        }

        Bitmap cardBmpA = null;
        Bitmap cardBmpB = null;

        // Bitmaps are only looked up once both card ids are known; if either lookup is missing,
        // nothing is drawn and the wobble does not advance.
        if (dataReady) { // 如果底牌信息已准备好
            cardBmpA = BitmapCache.getInstance().getBitmap(
                    CardRes.forCard(cardIdA), LandDimens.cardWidth,
                    LandDimens.cardHeight);
            cardBmpB = BitmapCache.getInstance().getBitmap(
                    CardRes.forCard(cardIdB), LandDimens.cardWidth,
                    LandDimens.cardHeight);
        }
        if (cardBmpA == null || cardBmpB == null) { // 任何一张为空就直接返回
            return;
        }
        updateWobble();

        int currentIndex = CountTracker.getInstance().getSeatIndex(seat);

        // Cards are drawn only in landscape. The two cards are nudged 3 pixels in opposite
        // directions and tilted -10 and +10 degrees.
        if(!LanveriaApp.getInstance().isPortrait()){
            int x = LandCoords.getFirstCardOffsetX();
            int y = LandCoords.getFirstCardOffsetY();
            transformMatrix(cardBmpA, LandCoords.getSeatX(currentIndex) + x + 3,
                    LandCoords.getSeatY(currentIndex) + y - 3, -10);
            canvas.drawBitmap(cardBmpA, matrix, null);

            x = LandCoords.getSecondCardOffsetX();
            y = LandCoords.getSecondCardOffsetY();
            transformMatrix(cardBmpB, LandCoords.getSeatX(currentIndex) + x - 3,
                    LandCoords.getSeatY(currentIndex) + y +3, 10);
            canvas.drawBitmap(cardBmpB, matrix, null);
        }
        
    }

    private void loadCardIds() {
        // Ids are read only for the player's own seat; for other seats both stay 0, so dataReady
        // never becomes true.
        if (seat == CountTracker.getInstance().getMySeat()) {// 只加载本人情况的发牌
            RoomStatus status = MessageBus.getInstance().getStatus(seat);
            if (status != null) {
                // Locking the status while reading makes the two card ids come from the same
                // update.
                synchronized (status) {
                    cardIdA = status.getFirstCard();
                    cardIdB = status.getSecondCard();
                }
            }
        }
        // Once dataReady is true it is never reset, so the ids are not reloaded.
        if (cardIdA > 0 && cardIdB > 0) { // 底牌即时有效数据，则标识为准备好
            dataReady = true;
        }
    }

    /**
     * 根据剩余时间计算当前所在的边或角，并记录在该段上剩余的时间
     *
     * @return 当前所在的段
     */
    private TimeState computeColor() {
        // Segments are counted clockwise from the top edge. Each boundary is totalTime minus the
        // shares already used up, and the stored remainder is how far remainingTime still is above
        // that boundary. Example with the 20 s layout: 12.5 s is at or below 15 and 14 but above
        // 11, so the state is the right line with a remainder of 1.5.
        if (remainingTime > totalTime) {
            return TimeState.STATE_ERROR;
        }
        if (remainingTime > (totalTime - horizontalTime)) {
            TimeState.STATE_TOP_LINE.setRemaining(remainingTime
                    - (totalTime - horizontalTime));
            return TimeState.STATE_TOP_LINE;
        } else if (remainingTime > (totalTime - horizontalTime - cornerTime)) {
            TimeState.STATE_RIGHT_TOP_CORNER.setRemaining(remainingTime
                    - (totalTime - horizontalTime - cornerTime));
            return TimeState.STATE_RIGHT_TOP_CORNER;
        } else if (remainingTime > totalTime - horizontalTime - cornerTime
                - verticalTime) {
            TimeState.STATE_RIGHT_LINE
                    .setRemaining(remainingTime
                            - (totalTime - horizontalTime - cornerTime - verticalTime));
            return TimeState.STATE_RIGHT_LINE;
        } else if (remainingTime > totalTime - horizontalTime - 2 * cornerTime
                - verticalTime) {
            TimeState.STATE_RIGHT_BOTTOM_CORNER
                    .setRemaining(remainingTime
                            - (totalTime - horizontalTime - 2 * cornerTime - verticalTime));
            return TimeState.STATE_RIGHT_BOTTOM_CORNER;
        } else if (remainingTime > totalTime - 2 * horizontalTime - 2
                * cornerTime - verticalTime) {
            TimeState.STATE_BOTTOM_LINE.setRemaining(remainingTime
                    - (totalTime - 2 * horizontalTime - 2 * cornerTime - verticalTime));
            return TimeState.STATE_BOTTOM_LINE;
        } else if (remainingTime > totalTime - 2 * horizontalTime - 3
                * cornerTime - verticalTime) {
            TimeState.STATE_LEFT_BOTTOM_CORNER
                    .setRemaining(remainingTime
                            - (totalTime - 2 * horizontalTime - 3
                            * cornerTime - verticalTime));
            return TimeState.STATE_LEFT_BOTTOM_CORNER;
        } else if (remainingTime > totalTime - 2 * horizontalTime - 3
                * cornerTime - 2 * verticalTime) {
            TimeState.STATE_LEFT_LINE.setRemaining(remainingTime
                    - (totalTime - 2 * horizontalTime - 3
                    * cornerTime - 2 * verticalTime));
            return TimeState.STATE_LEFT_LINE;
        } else if (remainingTime > totalTime - 2
                * (horizontalTime + 2 * cornerTime + verticalTime)) {
            TimeState.STATE_LEFT_TOP_CORNER.setRemaining(remainingTime
                    - (totalTime - 2
                    * (horizontalTime + 2 * cornerTime + verticalTime)));
            return TimeState.STATE_LEFT_TOP_CORNER;
        } else {
            return TimeState.STATE_TIME_UP;
        }

    }
}
