/*
 * A two-state slide switch drawn from three bitmaps: an on track, an off track and a knob. A touch
 * inside the track starts a drag in which the knob follows the finger and the track image flips at
 * its midpoint. On release, the half the finger is in decides the state, and the listener fires
 * only on a real change. setChecked applies the same change rule from code. No onMeasure is
 * overridden, so the view's size comes from its layout parameters, not from the bitmaps.
 */
package com.lanveria.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener
{
    private boolean checked = false;
    private Bitmap onBackground, offBackground, slideButton;
    /**
     * Holds the state before the latest change, used only to compare against the new state.
     */
    private boolean previousChecked = checked;
    private boolean dragging = false;
    private float currentX, downX;
    private Rect onRect, offRect;
    private SlipChangeListener changeListener;
    private boolean hasListener = false;

    public SlipButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SlipButton (Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        onBackground = BitmapFactory.decodeResource(getResources(), R.drawable.slipbutton_on);
        offBackground = BitmapFactory.decodeResource(getResources(), R.drawable.slipbutton_off);
        slideButton = BitmapFactory.decodeResource(getResources(), R.drawable.slipbutton_btn);

        // offRect puts the knob at the left edge, and onRect puts it flush with the right edge of
        // the off track. Drawing and touch use the on track's width instead, so the code relies on
        // both track bitmaps having the same width.
        offRect = new Rect (0, 0, slideButton.getWidth(), slideButton.getHeight());
        onRect = new Rect(offBackground.getWidth() - slideButton.getWidth(), 0, offBackground.getWidth(), slideButton.getHeight());

        this.setOnTouchListener(this);
    }

    public void setOnChangeListener(SlipChangeListener listener)
    {
        hasListener = true;
        this.changeListener = listener;
    }

    public boolean isChecked()
    {
        return checked;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float buttonLeft;
        if (dragging)
        {
            // During a drag the knob is centred under the finger. Example: track 100 px, knob 40
            // px, finger at 90 gives left 70, which the clamp below cuts to 60.
            if (currentX >= onBackground.getWidth())
                buttonLeft = onBackground.getWidth() - slideButton.getWidth() / 2;
            else
                buttonLeft = currentX - slideButton.getWidth() / 2;

            // The track image flips at half the on track's width, the same threshold that
            // ACTION_UP uses.
            if (currentX < onBackground.getWidth() / 2)
                canvas.drawBitmap(offBackground, 0, 0, null);
            else
                canvas.drawBitmap(onBackground, 0, 0, null);
        }
        else
        {
            if (checked)
            {
                buttonLeft = onRect.left;
                canvas.drawBitmap(onBackground, 0, 0, null);
            }
            else
            {
                buttonLeft = offRect.left;
                canvas.drawBitmap(offBackground, 0, 0, null);   
            }
        }
        // Keeps the knob on the track: never left of 0 and never past track width minus knob
        // width.
        if (buttonLeft <= 0)
            buttonLeft = 0;
        else if (buttonLeft >= onBackground.getWidth() - slideButton.getWidth())
            buttonLeft = onBackground.getWidth() - slideButton.getWidth();

        canvas.drawBitmap(slideButton, buttonLeft , 0, null);
    }


    public boolean onTouch (View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a down outside the track ends handling of that gesture, so
                // its moves and release do not arrive here.
                if (event.getX() > onBackground.getWidth() || event.getY() > onBackground.getHeight())
                    return false;
                dragging = true;
                downX = event.getX();
                currentX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                previousChecked = checked;
                // A release, or a cancel, at or beyond half the track width turns the switch on,
                // and anywhere else turns it off, wherever the drag began. So a tap on the right
                // half turns it on without any dragging.
                if (event.getX() >= (onBackground.getWidth() / 2))
                    checked = true;
                else
                    checked = false;
                if (hasListener && previousChecked != checked)
                    changeListener.onChanged(checked);

                break;

            default:
                break;
        }
        // Every event, moves included, triggers a redraw so the knob tracks the finger.
        invalidate();
        return true;
    }

    public void setChecked(boolean checked)
    {
        // Setting the same value again skips the listener but still redraws.
        previousChecked = this.checked;
        this.checked = checked;
        if (hasListener && previousChecked != this.checked)
            changeListener.onChanged(this.checked);
        invalidate();
    }
}
