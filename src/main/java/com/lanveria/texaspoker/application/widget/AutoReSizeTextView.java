/*
 * Fits the text to the view width by measuring with the view's own paint and restoring that
 * paint's size afterwards. If the text at the starting size is too wide, the size jumps to 5/6 of
 * it and the line spacing is tightened. A second loop then drops one pixel at a time, down to 1 px
 * and ignoring the minimum, until the text fits. The fitted size is applied in pixels. It runs
 * again whenever the width or the text changes.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;
import com.lanveria.texaspoker.core.R;

/**
 * 可自动适应对象长宽的TextView
 * 
 */
public class AutoReSizeTextView extends TextView{
	
	// 最大字体大小
	private float maxTextSize;
	// 最小字体大小
	private float minTextSize;
	// 画笔对象
	private Paint mPaint;
	
	public AutoReSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AutoReSizeTextView);
		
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
		// mPaint is the view's paint, so its size is saved here and put back before setTextSize
		// applies the result.
		float appliedTextSize = mPaint.getTextSize();
		// 根据最大字体计算所得宽度
		mPaint.setTextSize(currentTextSize);
		float desiredWidth = mPaint.measureText(text);
		// For example, a maximum of 36 is measured next at 30, and lines then use a 0.8 multiplier
		// plus 1 px.
		if(desiredWidth > targetWidth){
			mPaint.setTextSize(5 * currentTextSize / 6);
			// Nothing in this method resets this spacing, so it stays in place after later texts
			// that fit.
			setLineSpacing(1, 0.8f);
		}else{
			// 循环设置当前字体大小，每次减一像素，直到达到合适的大小
			while ((currentTextSize >= minTextSize) && (desiredWidth > targetWidth)) {
				currentTextSize -= 1;
				if (currentTextSize <= minTextSize) {
					currentTextSize = minTextSize;
					break;
				}
				
			}
			mPaint.setTextSize(currentTextSize);
		}
		// 继续缩小，防止文字溢出
		desiredWidth = mPaint.measureText(text);
		// In the jump branch currentTextSize still holds maxTextSize, so a first step here sets
		// max-1 (35 for max 36), which is larger than the 30 just measured.
		while (desiredWidth > targetWidth && currentTextSize > 1) {
			currentTextSize -= 1;
			mPaint.setTextSize(currentTextSize);
			desiredWidth = mPaint.measureText(text);
		}
		float fittedTextSize = mPaint.getTextSize();
		// Restores the paint before setTextSize, which applies fittedTextSize as pixels.
		mPaint.setTextSize(appliedTextSize);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// 得到画笔对象
		mPaint = getPaint();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// 通过方法resizeTextToFit实现对控件文字大小的设置
		if (w != ow) {
			resizeTextToFit(getText().toString(), w);
		}
	}
	
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		resizeTextToFit(text.toString(), this.getWidth());
	}
	
}
