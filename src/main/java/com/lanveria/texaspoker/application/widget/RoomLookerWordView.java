/*
 * Displays queued chat messages one at a time: either text with the sender name in orange, or the
 * sender name followed by a gift icon. The add methods append entries of the form {type, sender,
 * payload} to messageQueue, with type "1" for text and "2" for an image, and show the entry at
 * once when the view is not visible. Each show schedules schedulePageTurn, which removes the head
 * and shows the next entry, or hides the view when none remain. Text wider than one page is
 * scrolled sideways by scheduleNextPage while it waits.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

import java.util.LinkedList;

public class RoomLookerWordView extends LinearLayout {
	private final int displayTime = 2500;

	public RoomLookerWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoomLookerWordView(Context context) {
		super(context);
		init();
	}

	TextView messageView;
	ImageView iconView;
	LinearLayout.LayoutParams textParams;
	LinearLayout.LayoutParams fullWidthParams;
	float lineHeight;
	LinkedList<String[]> messageQueue = new LinkedList<String[]>();
	int lineCount = 0;
	int scrollPosition = 0;
	final int lineGap = 10;
	final long frameInterval = 33;
	final long pageGap = 330;
	long pageDelay = 2500;// 滚动停顿时长
	int pageCount = 1;
	int currentPage = 1;
	private String placeholderText = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
	/**
	 * pageWidth is one scrolled page, 660 scaled units; spaceWidth is the width of "." at the
	 * message text size, the smallest tail that still earns an extra page.
	 */
	float pageWidth = 0;
	float spaceWidth = 0;

	/**
	 * Runs once the current head's whole display time has passed. Any type other than "1" is shown
	 * as an image message.
	 */
	private void schedulePageTurn(long delayTime) {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				messageQueue.pollFirst();
				if (messageQueue.size() != 0) {
					String[] message = messageQueue.peekFirst();
					if ("1".equals(message[0])) {
						showTextMessage(message[1], message[2]);
					} else {
						showImageMessage(message[1], message[2]);
					}
				} else {
					setVisibility(View.GONE);
				}
			}
		}, delayTime);
	}

	private void init() {
		// Number of 10-unit steps in the scaled 60-unit line height.
		lineCount = ScreenScale.scaleHeight(60) / lineGap;

		messageView = new TextView(getContext());
		iconView = new ImageView(getContext());
		textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		fullWidthParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(textParams);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.getPaint().setTextSize(ScreenScale.scaleHeight(30));
		iconView.setLayoutParams(textParams);
		messageView.setText("啊");
		spaceWidth = messageView.getPaint().measureText(".");
		pageWidth = ScreenScale.scaleWidth(660);
		Paint.FontMetrics fm = messageView.getPaint().getFontMetrics();
		lineHeight = fm.descent - fm.ascent;
		// Adds the gap between the scaled 60-unit line height and the font's ascent-to-descent
		// height, so each line takes exactly those 60 units.
		messageView.setLineSpacing(ScreenScale.scaleHeight(60) - lineHeight, 1.0f);
		addView(messageView);
		addView(iconView);
		setGravity(Gravity.CENTER);
	}

	@SuppressWarnings("deprecation")
	final void showTextMessage(String sendname, String chattext) {
		messageView.setLayoutParams(fullWidthParams);
		messageView.setPadding(0, ScreenScale.scaleHeight(5), 0, 0);
		this.setPadding(this.getPaddingLeft(), 0, this.getPaddingRight(),
				this.getPaddingBottom());
		messageView.setText(Html
				.fromHtml("<font color=\"#ff7326\">" + sendname + "："
						+ "</font>" + chattext));
		iconView.setImageDrawable(null);
		messageView.setScrollX(0);
		setVisibility(View.VISIBLE);
		float wordWidth = messageView.getPaint().measureText(
				messageView.getText().toString());
		// Example: text 1500 px wide with 660 px pages gives ceil(2.27) = 3; the 180 px tail
		// exceeds spaceWidth so 3 stays, then the cap lowers it to 2 and the turn waits 2500 × 2 +
		// 330 = 5330 ms. Text 665 px wide gives 2, but with spaceWidth 8 px its 5 px tail drops it
		// to 1.
		pageCount = (int) Math.ceil(wordWidth / pageWidth);
		if (wordWidth - (pageCount - 1) * pageWidth <= spaceWidth) {// 末尾的词条占不到一个空格宽度则丢弃
			pageCount--;
		}
		if (pageCount > 2) {// 最多滚动2页
			pageCount = 2;
		}

		scheduleNextPage();
		schedulePageTurn((long) displayTime * pageCount + (pageCount - 1)
				* pageGap);

	}

	@SuppressWarnings("deprecation")
	final void showImageMessage(String sendname, String chatimg) {
		messageView.setLayoutParams(textParams);
		messageView.setPadding(0, ScreenScale.scaleHeight(5), 0, 0);
		this.setPadding(this.getPaddingLeft(), 0, this.getPaddingRight(),
				this.getPaddingBottom());
		messageView.setText(Html.fromHtml("<font color=\"#ff7326\">" + sendname
				+ "：" + "</font>"));
		iconView.setImageDrawable(imageGetter.getDrawable(chatimg));
		messageView.setScrollX(0);
		setVisibility(View.VISIBLE);
		// An image message is never scrolled, so it takes one page and the turn comes after 2500
		// ms.
		pageCount = 1;

		scheduleNextPage();
		schedulePageTurn((long) displayTime * pageCount + (pageCount - 1)
				* pageGap);
	}

	/**
	 * Posts one scroll step after pageDelay for multi-page text. currentPage is pre-incremented,
	 * so with 2 pages the step scrolls by (wordWidth - pageWidth) × 2 / 2, bringing the end of the
	 * text into view, then resets currentPage to 1. With the 5330 ms turn above, the second page
	 * stays for 2830 ms.
	 */
	void scheduleNextPage() {
		if (pageCount != 1 && getHandler() != null) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (messageView.getVisibility() == VISIBLE
							&& getHandler() != null) {
						float wordWidth = messageView.getPaint().measureText(
								messageView.getText().toString());
						int start = (int) ((wordWidth - pageWidth)
								* ++currentPage / pageCount);
						messageView.setScrollX(start);
						if (currentPage + 1 <= pageCount) {
							scheduleNextPage();
						} else {
							currentPage = 1;// 设置回第一页
						}
					}
				}
			}, pageDelay);// 两页间的停顿时长:
		}
	}

	/**
	 * Maps the payloads "1" to "4" to the four gift drawables; any other value falls back to the
	 * first.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(String source) {
			if ("1".equals(source)) {
				return getResources().getDrawable(
						R.drawable.hall_gift_anim_one);
			} else if ("2".equals(source)) {
				return getResources().getDrawable(
						R.drawable.hall_gift_anim_two);
			} else if ("3".equals(source)) {
				return getResources().getDrawable(
						R.drawable.hall_gift_anim_three);
			} else if ("4".equals(source)) {
				return getResources().getDrawable(
						R.drawable.hall_gift_anim_four);
			} else {
				return getResources().getDrawable(
						R.drawable.hall_gift_anim_one);
			}
		}
	};

	public void addTextMessage(String sendname, String chattext) {
		// The queue's head is the message on show: the page turn drops it and shows the next.
		messageQueue.addLast(new String[] { "1", sendname, chattext });
		if (this.getVisibility() != View.VISIBLE) {
			showTextMessage(sendname, chattext);
		}
	}

	public void addImageMessage(String sendname, String chatimg) {
		messageQueue.addLast(new String[] { "2", sendname, chatimg });
		if (this.getVisibility() != View.VISIBLE) {
			showImageMessage(sendname, chatimg);
		}
	}

}
