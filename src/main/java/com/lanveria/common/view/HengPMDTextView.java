/*
 * Scrolls a one-line message sideways across the view, with the sender name and an optional part
 * of the body drawn in yellow. attachActivity starts a background thread that pulls the message
 * from CountTracker into the static marqueeText. On each pass that thread either advances
 * scrollOffset with scrollStep or rewinds it with resetScroll, and both post an event and request
 * a redraw. onDraw splits the message, draws it shifted left by scrollOffset and stores textWidth
 * for the thread's next choice. Fetching and drawing share lock, and the static fields give every
 * instance one message and one fetch timer.
 */
package com.lanveria.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.Logger;
import com.lanveria.common.utils.DimenUtil;
import com.dorraro.message.CountTracker;

/**
 * 横版跑马灯文字
 */
public class HengPMDTextView extends TextView {
    /**
     * Pixel width of name plus body plus leftMargin and spacing, written by onDraw after each full
     * message is drawn. It starts at 0, so the thread resets rather than scrolls until a message
     * has been drawn.
     */
    float textWidth;
    float visibleWidth;
    /**
     * Replaced by scaleY(22) in init, which runs in every constructor, so this initial value is
     * never used for drawing.
     */
    private float baseline = DimenUtil.scaleY(25);
    private float leftMargin = DimenUtil.scaleX(10);
    private float spacing = DimenUtil.scaleX(6);
    private int scrollOffset = DimenUtil.scaleX(0);
    private String username = "";
    LanveriaActivity activity;
    private Paint textPaint;
    private Paint highlightPaint;
    boolean stopped;
    byte[] lock ;
    private final int refreshInterval = 5000;
    
    static String marqueeText = "";
    static long lastFetchTime = 0;

    public HengPMDTextView(Context context) {
        super(context);
        lock = new byte[0];
        stopped = false;
        init();
    }
    
    public HengPMDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lock = new byte[0];
        stopped = false;
        init();
    }

    public HengPMDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lock = new byte[0];
        stopped = false;
        init();
    }

    /**
     * One step on the update thread, whose sleeps pace the scroll. At an offset of scaleX(5) or
     * less it pauses 1 s and moves a step. At textWidth - visibleWidth or beyond it pauses 1.4 s
     * and jumps to 0, otherwise it moves another step, and then it waits 100 ms. With 6 px steps,
     * textWidth 500 and visibleWidth 300, the first call goes from 0 to 12 and each later call
     * adds 6 until the offset reaches 200 or more, then it rewinds.
     */
    final void scrollStep() {
        if (!marqueeText.equals("")) {
            // 显示跑马灯
            if (activity != null) {
                new ShowLabaEvent(this, 330, null).post();
            }
        } else {
            // 隐藏跑马灯
            if (activity != null) {
                new HideLabaEvent(this, 331, null).post();
            }
        }

        postInvalidate();

        try {
            if (scrollOffset <= DimenUtil.scaleX(5)) {
                Thread.sleep(1000);
                scrollOffset += DimenUtil.scaleX(6);
            }
            if (scrollOffset >= textWidth - visibleWidth) {
                Thread.sleep(1400);
                scrollOffset = 0;
            } else {
                scrollOffset += DimenUtil.scaleX(6);
            }
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used while the message fits: posts an event, redraws, waits 500 ms and sets the offset to 0,
     * so a fitting message is redrawn about twice a second from its start.
     */
    final void resetScroll() {
        if (!marqueeText.equals("")) {
            // 显示跑马灯
            if (activity != null) {
                new ShowMarqueeEvent(this, 220, null).post();
            }
        } else {
            // 隐藏跑马灯
            if (activity != null) {
                new ShowEmptyMarqueeEvent(this, 221, null).post();
            }
        }
        postInvalidate();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        scrollOffset = 0;
    }

    private void init() {
        setFocusable(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DimenUtil.scaleByWidth(20));
        textPaint.setColor(Color.rgb(255, 255, 255));

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(DimenUtil.scaleByWidth(20));
        highlightPaint.setColor(Color.rgb(253, 243, 0));
        
        baseline = DimenUtil.scaleY(22);
    }

    /**
     * Stores the activity that the events and background calls depend on, and starts the update
     * thread unless one is still alive, so repeated calls do not start a second loop.
     */
    public void attachActivity(LanveriaActivity activity) {
        this.activity = activity;
        
        if (updateThread == null || !updateThread.isAlive()) {
            updateThread = new UpdateLabaViewThread();
            updateThread.start();
        }
    }
    
    /**
     * Until this is called visibleWidth is 0, so any drawn message counts as wider than the view
     * and scrolls.
     */
    public void setVisibleWidth(float width) {
        visibleWidth = width;
    }

    /**
     * The thread checks the flag only at the top of its loop, so it ends after the current step,
     * which may still sleep for up to 2.5 s.
     */
    public void stop() {
        stopped = true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            if (!marqueeText.equals("")) {
                // Expected format is "name#lanveria#body" with an optional third "#lanveria#part" to
                // highlight. With fewer than two pieces nothing is drawn.
                String ml[] = marqueeText.split("#lanveria#");

                if (ml.length >= 2) {
                    // 获取到完整消息
                    if (activity != null) {
                        activity.showLabaBg();
                    }
                    username = ml[0];
                    // Names over 15 characters are cut to 15 and end with "..:", so a 20-character
                    // name keeps its first 15; shorter names just get a colon.
                    if (username.length() > 15) {
                        username = username.substring(0, 15) + "..:";
                    } else {
                        username += ":";
                    }
                    float uwidth = highlightPaint.measureText(username);
                    // 昵称高亮显示
                    canvas.drawText(username, leftMargin - scrollOffset, baseline, highlightPaint);

                    if (ml.length >= 3) {
                        // 有需要高亮显示的内容
                        Logger.d("test", "who:" + ml[2]);
                        if (ml[2] != null && !ml[2].equals("")) {

                            try {
                                // split takes ml[2] as literal text, at its first occurrence. If
                                // it is absent the body is drawn plainly; an empty ml[2] draws no
                                // body text.
                                String items[] = ml[1].split(Pattern.quote(ml[2]), 2);

                                // Two pieces means ml[2] was found. For body "won a prize today"
                                // and ml[2] "prize", "won a " and " today" are drawn plain around
                                // a yellow "prize", each x advanced by the measured width of what
                                // precedes it.
                                if (items != null && items.length == 2) {
                                    canvas.drawText(items[0], leftMargin + uwidth + spacing
                                            - scrollOffset, baseline, textPaint);

                                    float prewidth = textPaint.measureText(items[0]);
                                    canvas.drawText(ml[2], leftMargin + uwidth + spacing + prewidth
                                            - scrollOffset, baseline, highlightPaint);

                                    float hwidth = highlightPaint.measureText(ml[2]);
                                    canvas.drawText(items[1], leftMargin + uwidth + spacing
                                            + prewidth + hwidth - scrollOffset, baseline,
                                            textPaint);
                                } else {
                                    canvas.drawText(ml[1], leftMargin + uwidth + spacing
                                            - scrollOffset, baseline, textPaint);
                                }
                            } catch (Exception e) {
                                canvas.drawText(ml[1], leftMargin + uwidth + spacing - scrollOffset,
                                        baseline, textPaint);
                            }
                        }
                    } else {
                        // 没有需要高亮显示的内容
                        canvas.drawText(ml[1], leftMargin + uwidth + spacing - scrollOffset,
                                baseline, textPaint);
                    }

                    // textPaint measures the name too; the two paints have the same size and
                    // differ only in colour. The highlighted part is still inside ml[1], so it is
                    // counted once.
                    textWidth = (int) textPaint.measureText(username + ml[1]) + leftMargin + spacing;
                }

            } else {
                if (activity != null) {
                    activity.hideLabaView();
                    activity.hideLabaBg();
                }
            }
        }
    }

    private UpdateLabaViewThread updateThread;

    class UpdateLabaViewThread extends Thread {
        @Override
        public void run() {
            while (!stopped) {
                synchronized (lock) {
                    // Refetches when refreshInterval has passed or when the message is empty, so
                    // an empty message is polled on every pass.
                    if (System.currentTimeMillis() - lastFetchTime >= refreshInterval 
                            || marqueeText.equals("")) {
                        marqueeText = CountTracker.getInstance().getLabaMessage();
                        lastFetchTime = System.currentTimeMillis();
                    }
                }
                if (textWidth > visibleWidth) { // 如果当前横滚文字长度超过可视区域
                    scrollStep();
                } else {
                    resetScroll();
                }
            }
        }
    }

}
