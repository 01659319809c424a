package com.lanveria.texaspoker.base.adaptive;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales one view from design pixels to the screen: its layout size and margins, its padding
 * and, for text views, the text size. forView picks the adapter for the view's kind.
 */
public class ViewAdapter {

	private static final ViewAdapter plain = new ViewAdapter();
	private static final ViewAdapter text = new ViewAdapter() {
		@Override
		void adaptContent(View v, AdaptiveHelper helper) {
			TextView tv = (TextView) v;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.text(tv.getTextSize()));
		}
	};

	public static ViewAdapter forView(View v) {
		return v instanceof TextView ? text : plain;
	}

	public void adapt(View v, AdaptiveHelper helper) {
		if (v == null || helper == null) {
			return;
		}
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp != null) {
			lp.width = helper.width(lp.width);
			lp.height = helper.height(lp.height);
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.leftMargin = helper.x(mlp.leftMargin);
				mlp.rightMargin = helper.x(mlp.rightMargin);
				mlp.topMargin = helper.y(mlp.topMargin);
				mlp.bottomMargin = helper.y(mlp.bottomMargin);
			}
			v.setLayoutParams(lp);
		}
		v.setPadding(helper.x(v.getPaddingLeft()), helper.y(v.getPaddingTop()),
				helper.x(v.getPaddingRight()), helper.y(v.getPaddingBottom()));
		adaptContent(v, helper);
	}

	void adaptContent(View v, AdaptiveHelper helper) {
	}
}
