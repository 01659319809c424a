/*
 * Draws a coin-burst animation: 64 sprites that move along the vertical axis, each cycling through
 * seven frames, over a background with a centred tip text. Each onDraw advances every particle
 * from the elapsed real time and schedules the next redraw, so the animation keeps itself going
 * once first drawn. When at least 58 particles have used up their bounces, drawing stops and the
 * finish listener is called once.
 */
package com.lanveria.texaspoker.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;

public class MoneyView extends View {
    /**
     * Used only as a stop threshold: drawing ends once finishedCount reaches 60 - 2 = 58
     * particles.
     */
    private static final int maxFrames = 60;
    /**
     * Serves both as the time between sprite frames and as the target time between redraws.
     */
    private static final int frameDelayMs = 60;
    private Bitmap backgroundBitmap;
    private Paint textPaint;
    /**
     * Starts at -1, so the first delta spans all elapsed real time and the first delay computed
     * from it is below zero.
     */
    private long lastFrameTime = -1;
    private int particleCount = 64;
    private boolean animating = true;
    private int finishedCount = 0;
    private String moneyTips = "";
    public DrawFinishListener finishListener;
    ArrayList<Particle> particles = new ArrayList<Particle>();
    Matrix matrix = new Matrix();
    /**
     * Read once when the class is initialised, so it uses whatever scale ScreenScale holds at that
     * moment.
     */
    private static final int iconSize = ScreenScale.scaleX(28);
    private Bitmap[] statusBitmaps;
    public static final int[] statusIconIds = {
            R.drawable.money_status_1, R.drawable.money_status_2,
            R.drawable.money_status_3, R.drawable.money_status_4,
            R.drawable.money_status_5, R.drawable.money_status_6,
            R.drawable.money_status_7 };

    public MoneyView(Context context) {
        this(context, null);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seven slots, matching statusIconIds and the frame index range 0 to 6.
        statusBitmaps = new Bitmap[7];
        init();
    }

    private void init() {
        for (int i = 0; i < 7; ++i) {
            statusBitmaps[i] = BitmapLoader.getInstance().load(statusIconIds[i], iconSize, iconSize);
        }

        particles.clear();
        for (int i = 0; i < particleCount; ++i) {
            Particle particle = Particle.create();
            particles.add(particle);
        }

        backgroundBitmap = BitmapLoader.getInstance().load(
                R.drawable.getward_bg,
                ScreenScale.scaleX(480), ScreenScale.scaleY(150));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#900808"));
        textPaint.setTextSize(ScreenScale.scaleX(26));

    }

    /**
     * The step depends on particle type: type 1 moves 40, type 3 moves 20, and type 2 or any other
     * type 30, all scaled.
     */
    public boolean updateParticles(long elapsedMS) {
        // Advances each particle's sprite frame and vertical bounce, then
        // schedules the next redraw.
        final long delta = elapsedMS - lastFrameTime;
        for (int i = 0; i < particleCount; i++) {
            Particle particle = particles.get(i);
            int step;
            switch (particle.type) {
                case 1:
                    step = ScreenScale.scaleOffset(40);
                    break;
                case 2:
                    step = ScreenScale.scaleOffset(30);
                    break;
                case 3:
                    step = ScreenScale.scaleOffset(20);
                    break;
                default:
                    step = ScreenScale.scaleOffset(30);
                    break;
            }
            // Each particle keeps its own frame clock, and the index wraps from 6 back to 0 after
            // at least 60 ms.
            if (elapsedMS - particle.frameTime >= frameDelayMs) {
                particle.frameIndex++;
                if (particle.frameIndex > 6) {
                    particle.frameIndex = 0;
                }
                particle.frameTime = elapsedMS;
            }

            // While rising, y grows by 1.1 steps until it reaches the scaled 480 and turns; a
            // particle whose bounces are already below zero is marked -4 there, the value that
            // counts as finished.
            if (particle.rising) {
                particle.y += step * 1.1f;// 上升速度
                if (particle.y >= ScreenScale.scaleOffset(480)) {
                    particle.rising = false;
                    if(particle.bounces < 0) {
                        particle.bounces = -4;
                    }
                }
            } else {
                // Falling, y shrinks by 0.9 steps until it drops to 480 times bounceScale; each
                // turn costs one bounce and raises bounceScale by a tenth, so with 0.5 the turn
                // moves from 240 to 264 scaled.
                particle.y -= step * 0.9f;// 下落速度
                if (particle.y <= ScreenScale.scaleOffset(480)
                        * particle.bounceScale) {
                    particle.rising = true;
                    particle.bounces--;
                    particle.bounceScale = (float) (particle.bounceScale * 1.1);
                }
                // Once no bounces remain, the particle goes back to rising and stays that way
                // until it is marked finished at the top.
                if (particle.bounces < 0) {
                    particle.rising = true;
                }
            }
        }
        // The wait shrinks by however long this frame took, so a call 50 ms after the last one
        // schedules the next draw 10 ms later.
        postInvalidateDelayed(frameDelayMs - delta);
        lastFrameTime = elapsedMS;
        return true;
    }

    public String getMoneyTips() {
        return moneyTips;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After the animation stops this returns early, so the extra redraw that updateParticles
        // posted does nothing and the listener fires only once.
        if (!animating) {
            return;
        }
        final long now = SystemClock.elapsedRealtime();
        updateParticles(now);
        finishedCount = 0;
        for (Particle p : particles) {
            if (p.bounces <= -4) {
                ++finishedCount;
            }
        }
        // The finish count is rebuilt from scratch on each draw, since particles never leave the
        // finished state.
        if (finishedCount >= maxFrames - 2) {
            animating = false;
        }
        if (animating) {
            // 画背景
            if (!moneyTips.equals("")) {
                // The background and text are drawn only for a non-empty tip; the text is centred
                // in a scaled width of 800, so a 200-wide tip starts at x 300.
                canvas.drawBitmap(backgroundBitmap, ScreenScale.scaleX(160), ScreenScale.scaleY(125), null);
                int textWidth = (int) textPaint.measureText(moneyTips);
                int width = ScreenScale.scaleX(800);
                int x = (width - textWidth) / 2;
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // With top -24 and bottom 6 the height term is -30, putting the baseline at 200 -
                // 15 + 24 = 209 scaled.
                float textHeight = -fm.bottom + fm.top;
                int y = (int) (ScreenScale.scaleY(200) + textHeight / 2.0f - fm.top);
                canvas.drawText(moneyTips, x, y, textPaint);
            }
            for (int i = 0; i < particleCount; i++) {
                Particle particle = particles.get(i);
                // The two translations cancel the half-icon offsets, leaving the sprite's top-left
                // corner at the particle's x and y.
                matrix.setTranslate(-iconSize / 2, -iconSize / 2);
                matrix.postTranslate(iconSize / 2 + particle.x, iconSize / 2
                        + particle.y);
                // Particles marked finished are skipped but still counted toward stopping.
                if (particle.bounces == -4) {
                    continue;
                }
                canvas.drawBitmap(statusBitmaps[particle.frameIndex], matrix, null);
        }
        } else {
            // Reached only in the draw that set animating to false.
            if (finishListener != null) {
                finishListener.onDrawFinish();
            }
        }
        }
    public void setMoneyTips(String moneyTips) {
        this.moneyTips = moneyTips;
    }

    public void setOnDrawFinishListener(DrawFinishListener listener) {
        finishListener = listener;
    }

}
