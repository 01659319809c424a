/*
 * A view pager that also intercepts a touch when its gesture detector claims it. Because of the
 * short-circuit, the detector is skipped whenever the pager already intercepts. An
 * IllegalArgumentException from either path is printed and reported as not handled.
 */
package com.lanveria.entity.halllist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class HallListViewPager extends ViewPager {

	private GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	public HallListViewPager(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new GestureListener());
	}

	public HallListViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new GestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event)
					|| gestureDetector.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		try{
			return super.onTouchEvent(event);
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
