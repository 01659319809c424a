/*
 * Turns touch drags and timed smooth scrolls into scroll offsets for a ProgressCancelListener. A
 * drag in onTouchEvent is forwarded at once, while smoothScroll starts a Scroller animation. A
 * thread running run() samples that animation about every 20 ms and sleeps on this object's
 * monitor when not animating; wakeUp sets animating and notifies it. When a smooth scroll ends in
 * startState, notifyFinished moves state to endState. The next finished check then calls
 * finishScroll, which reports the stop and pauses the loop.
 */
package com.lanveria.entity.tigermachine;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller implements Runnable {
	private static final int DEFAULT_DURATION = 100;
	private boolean scrolling;
	private GestureDetector gestureDetector;
	private float lastTouchY;
	private GestureDetector.SimpleOnGestureListener gestureListener;
	private ProgressCancelListener callback;
	Scroller scroller;
	private boolean animating;
	private Context context;
	int lastY;
	/**
	 * run() loops while this is true; clearing it ends the loop only after the current wait
	 * returns.
	 */
	public boolean running;
	private final int startState;
	private final int endState;
	public static final int STATE_FINISHED = 1;
	int state;

	public WheelScroller(Context context, ProgressCancelListener callback) {
		gestureListener = new WheelGestureListener(this);
		startState = 0;
		endState = 1;
		state = -1;
		running = true;
		animating = false;
		this.scroller = new Scroller(context);
		this.callback = callback;
		this.context = context;
	}

	private void notifyFinished() {
		callback.onScrollFinished();
		state = endState;
	}

	private void notifyScrollStart() {
		if (!scrolling) {
			scrolling = true;
			callback.onScrollStarted();
		}
	}

	/**
	 * Must be called before onTouchEvent, which uses gestureDetector without a null check.
	 */
	public void initGestureDetector() {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void stopScroll() {
		scroller.forceFinished(true);
	}

	void finishScroll() {
		if (scrolling) {
			callback.onScrollStopped();
			scrolling = false;
		}
		pauseAnimation();
	}

	public void wakeUp() {
		animating = true;
		synchronized (this) {
			notify();
		}
	}

	public void pauseAnimation() {
		animating = false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				scroller.forceFinished(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// For example, with lastTouchY at 100.0 and y at 103.7, the offset is 3 and
				// lastTouchY becomes 103.0, so the 0.7 carries into the next move.
				int offset = (int) (event.getY() - lastTouchY);
				if (offset != 0) {
					notifyScrollStart();
					callback.onScrollBy(offset);
					lastTouchY += offset;
				}
				break;
		}
		// An up event that the gesture detector does not consume reports the scroll as finished.
		if (!gestureDetector.onTouchEvent(event)) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				notifyFinished();
			}
		}
		return true;
	}

	public synchronized void smoothScroll(int downTime, int duration) {
		scroller.forceFinished(true);
		lastY = 0;
		int scrollHeight = 0;
		// This scrolls from 0 to -downTime, and a duration of 0 becomes 100 ms; a downTime of 300
		// yields offsets summing to +300.
		scroller.startScroll(0, scrollHeight, 0, -downTime, duration == 0 ? DEFAULT_DURATION : duration);
		state = startState;
		wakeUp();
		notifyScrollStart();
	}

	@Override
	public void run() {
		try {
			while (running) {
				synchronized (this) {
					if (animating) {
						scroller.computeScrollOffset();
						int currY = scroller.getCurrY();
						// lastY - currY makes the downward Scroller movement come out as positive
						// offsets.
						int offset = lastY - currY;
						lastY = currY;
						if (offset != 0) {
							callback.onScrollBy(offset);
						}
						// Within 1 px of the end, the animation is forced finished so the finish
						// handling runs.
						if (Math.abs(currY - scroller.getFinalY()) < 1) {
							scroller.getFinalY();
							scroller.forceFinished(true);
						}
						if (scroller.isFinished()) {
							if (state == startState) {
								notifyFinished();
							} else {
								finishScroll();
							}
						}
						// The timed wait releases the monitor, so the synchronized smoothScroll
						// can enter between frames.
						wait(20L);
					} else {
						// The thread sleeps until wakeUp notifies it.
						wait();
					}
				}
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A running animation stops and a new Scroller with the interpolator replaces the old one.
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

}
