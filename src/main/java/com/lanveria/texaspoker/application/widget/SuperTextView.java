/*
 * Builds a single styled line from three '*'-separated strings of text pieces, colours and sizes,
 * matched by position. Attributes from XML are applied at construction. Values set through the
 * setters take effect only after refresh, which reruns the same parsing. A missing, empty or
 * mismatched list replaces the content with a fixed error message.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 作为一行文字的可分区格式化显示View，文字、颜色和字号以*分隔 用户可直接setText
 * 用户可setText后append
 * */
public class SuperTextView extends TextView {

	private String wholeText = "";

	private String wholeColor = "";

	private String wholeSize = "";

	public SuperTextView(Context context) {
		super(context);
	}

	public SuperTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public SuperTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SuperTextView);
		// 加载从ui xml中解析各独立分块
		wholeText = a.getString(R.styleable.SuperTextView_wholeText);
		wholeColor = a.getString(R.styleable.SuperTextView_wholeColor);
		wholeSize = a.getString(R.styleable.SuperTextView_wholeSize);

		a.recycle();
		initView();
	}

	private void applySpans(TextView textView, String text[], String size[],
			String color[]) {
		// The three lists must have equal lengths; "Win*100", "#ffffff*#ffcc00" and "12*16" yield
		// two spans.
		if (text.length != size.length || color.length != size.length) {
			textView.setText("SuperTextView字符串格式设置有误");
			return;
		}
		textView.setText("");
		for (int i = 0; i < text.length; i++) {
			SpannableString string = new SpannableString(text[i]);
			// Each size goes through ScreenScale.getInt and scaleWidth, and each colour through
			// Color.parseColor, which throws on text it cannot parse.
			string.setSpan(new AbsoluteSizeSpan(ScreenScale
					.scaleWidth( ScreenScale.getInt(size[i]))), 0,
					string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			string.setSpan(new ForegroundColorSpan(Color.parseColor(color[i])),
					0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			textView.append(string);
		}
	}

	private void initView() {
		// 从XML中解析字符串
		String text[] = null;
		String color[] = null;
		String size[] = null;
		if (wholeText != null && wholeColor != null && wholeSize != null) {
			if (!wholeText.equals("")) {
				if (wholeText.contains("*")) {
					// split drops trailing empty pieces, so "a*b*" gives two pieces, and that
					// count must still match the other lists in applySpans.
					text = wholeText.split("\\*");
				} else {
					text = new String[1];
					text[0] = wholeText;
				}
			}
			if (!wholeColor.equals("")) {
				if (wholeColor.contains("*")) {
					color = wholeColor.split("\\*");
				} else {
					color = new String[1];
					color[0] = wholeColor;
				}
			}
			if (!wholeSize.equals("")) {
				if (wholeSize.contains("*")) {
					size = wholeSize.split("\\*");
				} else {
					size = new String[1];
					size[0] = wholeSize;
				}
			}
		}
		if (text != null && size != null && color != null) {
			applySpans(this, text, size, color);
		} else {
			this.setText("SuperTextView字符串格式设置有误");
		}
	}

	public void setWholeColor(String wholeColor) {
		this.wholeColor = wholeColor;
	}

	public void setWholeSize(String wholeSize) {
		this.wholeSize = wholeSize;
	}

	public void setWholeText(String wholeText) {
		this.wholeText = wholeText;
	}

	public void refresh() {
		initView();
	}

}
