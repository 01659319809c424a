/*
 * A RelativeLayout that, on its first measure pass, walks its whole view tree and lets the
 * ViewAdapter chosen for each view adjust it through an AdaptiveHelper built from the layout's XML
 * attributes.
 */
package com.lanveria.texaspoker.base.adaptive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdaptiveLayout extends RelativeLayout {
	
	AdaptiveHelper adaptiveHelper;
	boolean measured;

	public AdaptiveLayout(Context context) {
		super(context);
	}

	public AdaptiveLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdaptiveLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adaptiveHelper = new AdaptiveHelper(this, context, attrs);
	}
	
	/**
	 * Depth-first, so children are adapted before their parent.
	 */
	protected void adaptTree(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int childCount = vg.getChildCount();
			for (int i = 0; i < childCount; i++) {
				adaptTree(vg.getChildAt(i));
			}
		}
		
		ViewAdapter.forView(v).adapt(v, adaptiveHelper);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The flag limits adaptation to the first measure, so views added afterwards are not
		// adapted.
		if (!measured) {
			measured = true;
			adaptTree(this);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
