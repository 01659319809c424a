package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.manager.HallStateManager;
import com.lanveria.texaspoker.application.module.halllist.HallListActivity;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * TextView that scrolls the broadcast message horizontally
 */
public class HengPMDTextView extends TextView {

    // the child thread's instance
    private Thread scrollThread;
    private boolean running = true;

    private Paint mPaint;
    private Paint usernamePaint;
    float textWidth; // total width of the drawn message
    float scrollLimit; // visible width beyond which the message scrolls
    float baselineY = ScreenScale.scaleY(20);
    private float startX = ScreenScale.scaleX(10);
    private int scrollOffset = ScreenScale.scaleX(0);
    private String messageText = ""; //announcement information
    /**
     * Static, shared by every instance.
     */
    public static int index = 0;
    /**
     * Static, so the last username drawn by any instance is kept here.
     */
    private static String username = ""; //usernames
    /** 1 when shown in the hall, 2 when shown in the hall list */
    int hallType = 0;
    /**
     * Guards messageText between the scroll thread and onDraw on the UI thread.
     */
    private byte[] lock = new byte[0];

    public HengPMDTextView(Context context) {
        super(context);
        init(context);

    }

    public HengPMDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HengPMDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**********************************************************
     * name: scrollText
     * function: advance the scrolling of the broadcast message
     */
    final void scrollText() {
        // record the refresh time when the flag is set
        if (HallStateManager.recordRefreshTime) {
            HallStateManager.setRefreshTime(System.currentTimeMillis());
        }

        // fetch the latest broadcast under the lock
        synchronized (lock) {
            messageText = PlayerData.getInstance().getBroadcastMessage();
            try {
                // postInvalidate may be called from this non-UI thread.
                postInvalidate();
            } catch (NullPointerException e) {

            }
        }

        // Runs on the scroll thread and blocks it. Near the start (offset ≤ 10 scaled) it pauses 2
        // s, then jumps 11. Once the text end is visible (offset ≥ textWidth − scrollLimit) it
        // pauses 2 s and snaps back to 0. Otherwise it moves 4 every 100 ms.
        try {
            // pause between steps, otherwise scrolling is too fast
            if (scrollOffset <= ScreenScale.scaleX(10)) {
                Thread.sleep(2000L);
                scrollOffset = scrollOffset + ScreenScale.scaleX(11);
            }

            // textWidth is only updated by onDraw, so this uses the width from the last drawn
            // frame.
            if (scrollOffset >= textWidth - scrollLimit) {
                Thread.sleep(2000L);
                scrollOffset = 0;
            } else {
                scrollOffset = scrollOffset + ScreenScale.scaleX(4);
            }
            Thread.sleep(100L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**********************************************************
     * name: resetText
     * function: reset the broadcast information
     */
    final void resetText() {
        // Unlike scrollText, this always records the time. It runs while the message fits,
        // re-reading it every 500 ms with the offset held at 0.
        HallStateManager.setRefreshTime(System.currentTimeMillis());// record the refresh time

        // a thread-safe copy of the latest broadcast to the local variable
        synchronized (lock) {
            messageText = PlayerData.getInstance().getBroadcastMessage();
            try {
                postInvalidate();
            } catch (NullPointerException e1) {

            }
        }

        try {
            Thread.sleep(500L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        scrollOffset = 0;
    }

    /**
     * Function: initialize the text message appears
     *
     * @param context the context
     */
    private void init(Context context) {
        setFocusable(true);
        // set the message content
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(ScreenScale.scaleX(17));
        mPaint.setColor(Color.rgb(124, 173, 206));// #7cadce message content color

        // username paint
        usernamePaint = new Paint();
        usernamePaint.setAntiAlias(true);
        usernamePaint.setTextSize(ScreenScale.scaleX(17));
        usernamePaint.setColor(Color.rgb(244, 205, 50));// #f4cd32 username color

        // tell which screen hosts the view
        if (context instanceof HallActivity) {
            // Any other host leaves hallType 0, and the scroll thread then returns at once.
            hallType = 1;
        } else if (context instanceof HallListActivity) {
            hallType = 2;
        }

        scrollThread = new Thread(new updatehallistThread(this));
    }

    /**********************************************************
     * name: onDraw
     * function: the rendering system broadcast
     * parameter: Canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (lock) {
            super.onDraw(canvas);
            if (!messageText.equals("")) {
                // Expected form is "name#lanveria#content". With fewer than two parts nothing is
                // drawn; parts after the second are ignored.
                String[] messArr = messageText.split("#lanveria#");
                if (messArr.length >= 2) {
                    username = messArr[0];
                    // Names over 15 characters keep the first 15 and get "..:" appended.
                    if (username.length() > 15) {
                        username = username.substring(0, 15) + "..:";
                    }
                    // The content starts where the name ends; both shift left by scrollOffset.
                    float usernameWidth = usernamePaint.measureText(username);
                    // draw the username
                    canvas.drawText(username, startX - scrollOffset, baselineY, usernamePaint);
                    // drawing the message content
                    canvas.drawText(messArr[1], startX + usernameWidth - scrollOffset, baselineY, mPaint);
                    // length calculate the total length
                    textWidth = (int) mPaint.measureText(username + messArr[1]);
                }
            }
        }
    }

    /**********************************************************
     * name: startScrolling
     * function: start the thread scrolling broadcast
     */
    public void startScrolling() {
        // A Thread can be started only once, so a second call throws IllegalThreadStateException.
        scrollThread.start();
    }

    /**
     * Scrolls the broadcast until the hosting screen is closed.
     */
    public static class updatehallistThread
      implements Runnable
    {
      final HengPMDTextView view;
      long time = 2000L;

      public updatehallistThread(HengPMDTextView view)
      {
        this.view = view;
      }

      @Override
      public void run()
      {
        // Sets the layout for its host, then loops until that screen's stop flag is set. Each pass
        // sleeps inside scrollText or resetText, so the flag is polled rather than spun on.
        if (this.view.hallType == 1)
        {
          this.view.baselineY = ScreenScale.scaleY(18);
          this.view.scrollLimit = ScreenScale.scaleX(380);
          while (!HallStateManager.hallStopped)
          {
            // textWidth is 0 until the first onDraw, so early passes take resetText.
            if (this.view.textWidth > this.view.scrollLimit)
            {
              this.view.scrollText();
              continue;
            }
            this.view.resetText();
          }
        }
        else if (this.view.hallType == 2)
        {
          this.view.baselineY = ScreenScale.scaleY(22);
          this.view.scrollLimit = ScreenScale.scaleX(675);
          while (!HallStateManager.hallListStopped)
          {
            if (this.view.textWidth > this.view.scrollLimit)
            {
              this.view.scrollText();
              continue;
            }
            this.view.resetText();
          }
        }
      }
    }
}
