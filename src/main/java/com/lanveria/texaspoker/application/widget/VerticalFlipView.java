/*
 * Shows a list of strings in a single line slot. With two or more strings, two stacked TextViews
 * are animated without end, one sliding out upward while the other slides in from below, and each
 * repeat calls startFlip to update the text. With one string, or none, a single static TextView is
 * shown, and an empty list shows the loading string. Size, color and timing come from XML
 * attributes read in the constructor. The layout of the child views is rebuilt by initView or
 * showSingleText.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

import java.util.List;

public class VerticalFlipView extends RelativeLayout {

	/**
	 * Exists only in multi-item mode; it is the view that slides in from below.
	 */
	TextView secondTextView;
	List<String> contentList;
	/**
	 * Reset to 0 by setContentList; startFlip does not change it.
	 */
	int currentIndex;
	private String flipTextColor;// 字体颜色
	private int textSize;// 字体大小
	private int showTime;// 每个内容展示时间
	private int duration;// 翻转时间
	private int flipTextWidth;
	private int flipTextHeight;
	private TextView firstTextView;
	String currentText, nextText;
	private TranslateAnimation upAnimation, downAnimation;
	private LayoutParams textLayoutParams;
	/**
	 * True while the two flip TextViews are attached; showSingleText clears it so that initView
	 * builds them again.
	 */
	private boolean isInit = false;
	private Context context;

	public VerticalFlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		currentIndex = 0;
		this.context = context;
		readAttributes(attrs); // 获取xml自定义属性和设置相关属性
	}

	/**
	 * 启动翻转动画
	 */
	private void startFlipAnimation() {
		/* 向上移动动画 */
		upAnimation.setDuration(duration);
		// Both animations share the same duration, linear timing, infinite repeat and start offset
		// of showTime, so the two views move in step.
		upAnimation.setInterpolator(new LinearInterpolator());
		upAnimation.setRepeatCount(Animation.INFINITE);
		upAnimation.setStartOffset(showTime);
		firstTextView.startAnimation(upAnimation);

		/* 向下移动动画 */
		downAnimation.setDuration(duration);
		downAnimation.setInterpolator(new LinearInterpolator());
		downAnimation.setRepeatCount(Animation.INFINITE);
		downAnimation.setStartOffset(showTime);
		secondTextView.startAnimation(downAnimation);

		// Each repeat of the upward animation calls startFlip, which sets the text for the next
		// cycle.
		upAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// 添加下次翻转的任务
				startFlip();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * 获取xml自定义属性和设置相关属性
	 * 
	 * @param attrs
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.VerticalFlipView);
		// Defaults are 760 by 44 for the slot and 17 for the text size, all scaled to the screen.
		flipTextWidth = ScreenScale.scaleX(array.getInteger(
				R.styleable.VerticalFlipView_flipTextWidth, 760));
		flipTextHeight = ScreenScale.scaleY(array.getInteger(
				R.styleable.VerticalFlipView_flipTextHeight, 44));
		textSize = ScreenScale.scaleX(array.getInteger(
				R.styleable.VerticalFlipView_flipTextSize, 17));
		flipTextColor = array
				.getString(R.styleable.VerticalFlipView_flipTextColor);
		// Duration and show time are in milliseconds and are not scaled.
		duration = array.getInteger(R.styleable.VerticalFlipView_flipDuration,
				700); // 700
		showTime = array.getInteger(R.styleable.VerticalFlipView_flipShowTime,
				5000); // 5000
		array.recycle();
		// addView时候用到
		textLayoutParams = new LayoutParams(flipTextWidth, flipTextHeight);
		// Both TextViews share these centered params, so they occupy the same spot and only the
		// translations separate them.
		textLayoutParams.addRule(CENTER_IN_PARENT);
		// 向上的动画
		upAnimation = new TranslateAnimation(0, 0, 0, -flipTextHeight);
		// 向下的动画
		downAnimation = new TranslateAnimation(0, 0, flipTextHeight, 0);
		// contentList is still null at this point, so initView shows the loading text.
		initView();
	}

	private void showSingleText(String text) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		// 翻转用的两个TextView已被移除, 下次需重新创建
		isInit = false;

		firstTextView = new TextView(context);
		firstTextView.setTextColor(Color.parseColor(flipTextColor));
		firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		firstTextView.setGravity(Gravity.CENTER_VERTICAL);
		// An empty string shows the loading resource instead.
		if ("".equals(text)) {
			firstTextView.setText(R.string.cardfriend_loading);
		} else {
			firstTextView.setText(text);
		}
		addView(firstTextView, textLayoutParams);
	}

	private void initView() {
		// With no items, it falls back to the single loading text.
		if (contentList == null || contentList.size() == 0) {
			showSingleText("");
			return;
		}
		if (!isInit) {
			isInit = true;
			if (getChildCount() > 0) {
				removeAllViews();
			}

			firstTextView = new TextView(context);
			firstTextView.setSingleLine(true);
			firstTextView.setTextColor(Color.parseColor(flipTextColor));
			firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			firstTextView.setGravity(Gravity.CENTER_VERTICAL);
			addView(firstTextView, textLayoutParams);

			secondTextView = new TextView(context);
			secondTextView.setSingleLine(true);
			secondTextView.setTextColor(Color.parseColor(flipTextColor));
			secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			secondTextView.setGravity(Gravity.CENTER_VERTICAL);
			addView(secondTextView, textLayoutParams);
		}
		// Sets the first text, then starts both animations.
		startFlip();
		startFlipAnimation();

	}

	final void startFlip() {
		// Shows currentText on the first view and posts a FlipTextHandler message 111 to run 300
		// ms later.
		firstTextView.setText(currentText);
		// 延时切换到下一条内容
		new FlipTextHandler(this, 111, null).post(300L);
	}

	/**
	 * 设置信息来源集合
	 * 
	 * @param contentList
	 */
	public void setContentList(List<String> contentList) {

		this.contentList = contentList;
		currentIndex = 0;
		// 如果集合长度至少为2则类似"翻滚广告"播放
		if (contentList != null && contentList.size() >= 2) {
			// With two or more items, the first two become the current and next texts.
			currentText = contentList.get(currentIndex);
			nextText = contentList.get(currentIndex + 1);
			initView();
		} else if (contentList != null && contentList.size() == 1) {
			// A single item is shown statically, without animation.
			showSingleText(contentList.get(0));
		} else {
			showSingleText("");
		}
	}

	/**
	 * Only read when startFlipAnimation runs, so it takes effect the next time a list with two or
	 * more items is set.
	 */
	public void setShowTime(int time) {
		showTime = time;
	}
}
