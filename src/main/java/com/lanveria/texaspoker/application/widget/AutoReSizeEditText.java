/*
 * An EditText that shrinks its text size one pixel at a time, starting from the size it was
 * inflated with. It stops when the text fits the width inside the padding or when a minimum size
 * is reached. It fits again whenever the width or the text changes. Candidate sizes are measured
 * on a separate Paint copy, so the view's own paint is not touched during the search.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import com.lanveria.texaspoker.core.R;

/**
 * 可自动适应对象长宽的EditText
 * 
 */
public class AutoReSizeEditText extends EditText{
	
	// 最大字体大小
	private float maxTextSize;
	// 最小字体大小
	private float minTextSize;
	// 画笔对象
	private Paint mPaint;
	
	public AutoReSizeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AutoReSizeTextView);
		
		// The size the view had at construction, in pixels, is the ceiling; the minimum defaults
		// to half of it.
		maxTextSize = getTextSize();
		minTextSize = a.getDimension(
				R.styleable.AutoReSizeTextView_minTextSize,
				maxTextSize / 2);
		
		init();
		a.recycle();
	}
	
	/**
	 * 重新设置文字大小，确保文字大小可以适应控件的长宽
	 * 
	 * @param text
	 *            控件中的文字
	 * @param textWidth
	 *            控件的宽度
	 */
	private void resizeTextToFit(String text, int textWidth) {
		if (textWidth <= 0) {
			return;
		}
		// 计算控件实际宽度
		int targetWidth = textWidth - this.getPaddingLeft()
				- this.getPaddingRight();
		// 字体大小设置为最大字体大小
		float currentTextSize = maxTextSize;
		// 根据最大字体计算所得宽度
		mPaint.setTextSize(currentTextSize);
		float desiredWidth = mPaint.measureText(text);
		// 循环设置当前字体大小，每次减一像素，直到达到合适的大小
		while ((currentTextSize >= minTextSize) && (desiredWidth > targetWidth)) {
			currentTextSize -= 1;
			// A step that lands at or below the minimum stops without measuring again, so the
			// minimum is applied as it is.
			if (currentTextSize <= minTextSize) {
				currentTextSize = minTextSize;
				break;
			}
			mPaint.setTextSize(currentTextSize);
			desiredWidth = mPaint.measureText(text);
		}
		
		setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
		getPaint().setTextSize(currentTextSize);
		
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// 得到画笔对象
		mPaint = new Paint();
		// Copying the view's paint makes measurements use the same typeface and flags.
		mPaint.set(this.getPaint());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// 通过方法resizeTextToFit实现对控件文字大小的设置
		if (w != ow) {
			// Skipped when only the height changes.
			resizeTextToFit(getText().toString(), w);
		}
	}
	
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		// getWidth is 0 before layout, so early text changes return at once and onSizeChanged fits
		// the text later.
		resizeTextToFit(text.toString(), this.getWidth());
	}
	
}
