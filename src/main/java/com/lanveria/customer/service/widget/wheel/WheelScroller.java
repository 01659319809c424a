/*
 * Turns touches and animations into scroll distances for a ScrollListener. Drag moves are reported
 * straight from onTouchEvent. Flings and programmatic scrolls run on a Scroller whose progress a
 * Handler polls by re-posting messages. When a scroll-phase animation ends, finishTouch reports
 * the release and switches to the justify phase. When a justify-phase animation ends, the listener
 * gets onScrollEnd. isScrolling pairs each onScrollStart with one onScrollEnd.
 */
package com.lanveria.customer.service.widget.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

public class WheelScroller {
    
    public interface ScrollListener {        
        void onScroll(int distance);    
        void onTouchRelease();
        void onScrollStart();
        void onScrollEnd();
    }
    
    /**
     * The handler holds its WheelScroller weakly, so pending messages do not keep it alive; a
     * message arriving after collection does nothing.
     */
    private static final class ScrollHandler extends Handler {
    	
    	private WeakReference<WheelScroller> scrollerRef;
    	
    	public ScrollHandler(WheelScroller scroller) {
            scrollerRef = new WeakReference<WheelScroller>(scroller);
        }

        @Override
        public void handleMessage(Message msg) {        
        	WheelScroller scroller = scrollerRef.get();
        	if (scroller != null) {
	    		scroller.getScroller().computeScrollOffset();
	            int currY = scroller.getScroller().getCurrY();
	            // Distance is previous minus current position. A fling started with -velocityY
	            // therefore reports positive distances for a downward finger, the same sign as
	            // ACTION_MOVE. A startScroll to distance d reports a total of -d.
	            int delta = scroller.lastScrollY - currY;
	            scroller.lastScrollY = currY;
	            if (delta != 0) {
	            	scroller.getListener().onScroll(delta);
	            }
	            
	            if (Math.abs(currY - scroller.getScroller().getFinalY()) < 1) {
	                currY = scroller.getScroller().getFinalY();
	                scroller.getScroller().forceFinished(true);            
	            }        
	            // While the animation runs, the same message kind is re-posted. Example: after a
	            // fling ends under messageScroll, finishTouch lets the listener start a settling
	            // scroll, then posts messageJustify. When that settling scroll finishes, or was
	            // never started, notifyScrollEnd runs.
	            if (!scroller.getScroller().isFinished()) {
	                sendEmptyMessage(msg.what);
	            } else if (msg.what == scroller.messageScroll) {
	            	scroller.finishTouch();
	            } else {
	            	scroller.notifyScrollEnd();
	            }
        	}
        }
    };
    
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
    
    private GestureDetector gestureDetector;
    
    private Handler handler;
    private final int messageScroll = 0;
    private final int messageJustify = 1;
    Scroller scroller;
    int lastScrollY;
    
    private float lastTouchY;
    private boolean isScrolling;
    private ScrollListener listener;

    private Context context;

    public WheelScroller(Context context, ScrollListener listener) {
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }
    
    void sendScrollMessage(int what) {
        removeMessages();
        handler.sendEmptyMessage(what);
    }
    
    private void removeMessages() {
        handler.removeMessages(messageScroll);
        handler.removeMessages(messageJustify);
    }    

    private void finishTouch() {
    	listener.onTouchRelease();
        sendScrollMessage(messageJustify);
    }
    
    private void notifyScrollStart() {
    	if (!isScrolling) {
    		isScrolling = true;
    		listener.onScrollStart();
    	}
    }
    
    public void stopScrolling() {
        scroller.forceFinished(true);
    }
    
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;

        // A time of 0 means the 400 ms default. The animation always starts at y 0, matching the
        // lastScrollY reset above.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        sendScrollMessage(messageScroll);
        
        notifyScrollStart();
    }
    
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }
    
    public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	            lastTouchY = event.getY();
	            scroller.forceFinished(true);
	            removeMessages();
	            break;
	            
	    	case MotionEvent.ACTION_MOVE:
	            int distance = (int) (event.getY() - lastTouchY);
	            if (distance != 0) {
	            	notifyScrollStart();
	                listener.onScroll(distance);
	                lastTouchY += distance;
	            }
	            break;
	            
            default:
            	break;
    	}
    	
        // A fling makes the detector return true, so justification waits until the fling animation
        // ends. A release the detector leaves unhandled starts justification at once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishTouch();
        }
        return true;
    }

    void notifyScrollEnd() {
    	if (isScrolling) {
    		listener.onScrollEnd();
    		isScrolling = false;
    	}
    }
    
	public ScrollListener getListener() {
		return listener;
	}
	
	public Scroller getScroller() {
		return scroller;
	}
	
    
}
