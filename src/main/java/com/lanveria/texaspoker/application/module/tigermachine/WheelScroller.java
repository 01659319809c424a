package com.lanveria.texaspoker.application.module.tigermachine;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller class handles scrolling events and updates the wheel
 */
public class WheelScroller implements Runnable {

	/**
	 * STATE_IDLE and STATE_SCROLLING share the value 1. state starts at -1.
	 */
	private final int STATE_FINISHED = 0;
	private final int STATE_IDLE = 1;
	public static final int STATE_SCROLLING = 1;

	private WheelScrollCallback listener;
	
	/**
	 * The context
	 */
	private Context context;
	
	private GestureDetector.SimpleOnGestureListener gestureListener;
	
	/**
	 * Y coordinate of the last touch event
	 */
	private float lastTouchY;
	
	/**
	 * Whether the listener was notified about the scroll start
	 */
	private boolean notifiedStart;

	
	/**
	 * The scroller helper
	 */
	Scroller scroller;
	
	int state = -1;

	/**
	 *
	 * @param context the current context
	 * @param listener the scrolling listener
	 */
	public WheelScroller(Context context, WheelScrollCallback listener) {
		gestureListener = new WheelGestureListener(this);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Set the the specified scrolling interpolator
	 * 
	 * @param interpolator the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param distance the scrolling distance
	 * @param time the scrolling duration
	 */
	public synchronized void scroll(int distance, int time) {
		scroller.forceFinished(true);

		lastScrollY = 0;

		// Scrolls to -distance because run() reports lastScrollY - currY. For example, distance
		// 300 moves currY from 0 to -300 and delivers +300 in total to onScroll.
		scroller.startScroll(0, 0, 0, -distance, time != 0 ? time : DEFAULT_DURATION);

		// Two-phase finish. First onScrollEnd (justify) sets state to 1, then the next finished
		// tick calls onScrollFinished.
		state = STATE_FINISHED;
		resumeRunning();
		notifyScrollStart();
	}

	/**
	 *  notify the wheel that scroll will start
	 */
	private void notifyScrollStart() {
		// onStarted fires once per session. onScrollFinished clears the flag.
		if (!notifiedStart) {
			notifiedStart = true;
			listener.onStarted();
		}
	}

	/**
	 * Stops scrolling
	 */
	public void stopScroll() {
		new WheelStopTask(this, 0x0505, null).post();
		// With animating false, run() blocks in wait() until resumeRunning() notifies.
		animating = false;
	}
	
	/**
	 * Initializes gesture detector for scrolling
	 * 
	 */
	public void initGestures() {
		// onTouchEvent uses gestureDetector, so this must run before touches arrive.
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Stops scrolling
	 */
	public void stopAnimation(){
		scroller.forceFinished(true);
	}
	void onScrollFinished() {
		if (notifiedStart) {
			listener.onFinished();
			notifiedStart = false;
		}
		stopScroll();
	}

	/**
	 * Handles Touch event
	 * 
	 * @param event the motion event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			break;

		case MotionEvent.ACTION_MOVE:
			// perform scrolling
			int distanceY = (int) (event.getY() - lastTouchY);
			if (distanceY != 0){
				notifyScrollStart();
				listener.onScroll(distanceY);
				lastTouchY += distanceY;
			}
			break;
		}

		// An UP that the detector does not consume triggers justification.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			onScrollEnd();
		}

		return true;
	}

	private void onScrollEnd() {
		listener.onJustify();
		state = STATE_SCROLLING;
	}

	// Whether the scroller is busy
	private boolean animating = false;
	// Scrolling distance
	int lastScrollY;

	// Gesture detector
	private GestureDetector gestureDetector;
	/**
	 * The default scrolling duration
	 */
	private static final int DEFAULT_DURATION = 100;
	public boolean running = true;

	
	@Override
	public void run() {
		try {

			// While animating, it steps every 20 ms. Otherwise it sleeps until notified. Clearing
			// running plus notify ends the loop.
			while (running) {
				synchronized (this) {

					if (this.animating) {
						scroller.computeScrollOffset();
						int currentY = scroller.getCurrY();
						int delta = lastScrollY - currentY;
						lastScrollY = currentY;

						if (delta != 0) {
							listener.onScroll(delta);
						}

						// Snaps to the end once within 1 px, so a slow finish does not linger.
						if (Math.abs(currentY - scroller.getFinalY()) < 1) {
							currentY = scroller.getFinalY();
							scroller.forceFinished(true);
						}
						if (scroller.isFinished()) {
							if (state == STATE_FINISHED) {
								onScrollEnd();
							} else {
								onScrollFinished();
							}
						}
						this.wait(20);
					} else {
						this.wait();
					}

				
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resumes the scrolling thread
	 */
	public void resumeRunning() {
		animating = true;
		synchronized (this) {
			this.notify();
		}
	}

}
