/*
 * Shows announcement text in a box and flips it vertically page by page. It handles either plain
 * strings (startFlip) or '*'-segmented "super" text with parallel '*'-separated colors and sizes
 * (startSuperFlip). Text is measured with the child view's Paint and split into pages of width
 * containerWidth * maxLines - tempWidth. Text that fits on one page is set once, and
 * scheduleSuperHide posts a task after showTime. Two or more pages go to two overlapping children:
 * A slides up and out while B slides in from below, and the animation listener on A carries the
 * later pages. setContent and update both run init, which clears the children and registers a
 * LayoutListener. The start methods read containerWidth, containerHeight and layoutParams, so
 * these must hold laid-out values before either runs.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.utils.DimenUtils;
import com.lanveria.texaspoker.base.config.ScreenScale;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行翻转通告控件.
 * 
 * @Package com.lanveria.texaspoker.application.widget
 */
public class MultilineVerticalFlipView extends RelativeLayout {
	public static final int STYLE_A = 0;
	public static final int STYLE_B = STYLE_A + 1;
	private Context context;

	private int textSize;
	private boolean forever;
	private int showTime;
	private int duration;
	private String textColorHex;
	int style;
	/**
	 * text
	 */
	String firstText;
	/**
	 * text
	 */
	String secondText;
	/**
	 * text color
	 */
	String firstColor;
	/**
	 * text color
	 */
	String secondColor;
	/**
	 * text size
	 */
	String firstSize;
	/**
	 * text size
	 */
	String secondSize;
	/**
	 * normal text
	 */
	private String[] contents;
	/**
	 * This listener is notified when the super text is empty after removing '*', or when pageCount
	 * returns 0.
	 */
	ShowEndListener showEndListener;
	/**
	 * out
	 */
	private TranslateAnimation animOut;
	/**
	 * in
	 */
	private TranslateAnimation animIn;

	/**
	 * text
	 */
	private String superContent;
	/**
	 * Both A views are added with the same layoutParams as their B partners, so each pair overlaps
	 * in the same slot.
	 */
	private TextView plainTextViewA;
	TextView plainTextViewB;
	private SuperTextView superTextViewA;
	SuperTextView superTextViewB;
	/**
	 * super text colors
	 */
	private String[] superColors;
	/**
	 * super text color
	 */
	private String superColor;
	/**
	 * super text size
	 */
	private String superSize;
	/**
	 * These are the '*'-split sizes, parallel to superColors, with one entry per '*'-separated
	 * segment of superContent.
	 */
	private String[] superSizes;
	private Paint paint;
	int paddingX = ScreenScale.scaleX(3);
	int initCount = 0;
	int viewHeight;
	private float textWidth;
	RelativeLayout.LayoutParams layoutParams;
	private int gravity = Gravity.CENTER_VERTICAL;
	int viewWidth;
	int containerWidth;
	int containerHeight;
	private int maxLines = 1;
	/**
	 * This width is reserved off every page. For example, a 400 px container with maxLines 1 and a
	 * tempWidth of 30 leaves 370 px per page.
	 */
	private int tempWidth = ScreenScale.scaleX(30);

	/**
	 * Both constructors set the same defaults. textSize is in pixels, because startFlip applies it
	 * with COMPLEX_UNIT_PX.
	 */
	public MultilineVerticalFlipView(Context context) {
		super(context);
		this.context = context;

		textSize = ScreenScale.scaleX(19);

		textColorHex = "#FFFFFF";

		duration = 500;

		showTime = 3000;

		tempWidth = ScreenScale.scaleX(30);

		maxLines = 1;

		style = STYLE_A;

		gravity = Gravity.CENTER_VERTICAL;

		forever = true;
	}

	public MultilineVerticalFlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		textSize = ScreenScale.scaleX(19);

		textColorHex = "#FFFFFF";

		duration = 500;

		showTime = 3000;

		tempWidth = ScreenScale.scaleX(30);

		maxLines = 1;

		style = STYLE_A;

		gravity = Gravity.CENTER_VERTICAL;

		forever = true;
	}

	/**
	 * show single super line
	 */
	private void showSuperPage() {
		// The whole content fits on one page, so the unsplit color and size strings are passed as
		// they are.
		superTextViewA.setWholeText(superContent);
		superTextViewA.setWholeSize(superSize);
		superTextViewA.setWholeColor(superColor);
		superTextViewA.refresh();
		scheduleSuperHide();

	}

	/**
	 * show super effect starting animation
	 */
	final void startSuperFlip() {
		// Content made only of '*' counts as empty, and the listener is told the show ended at
		// once.
		if (superContent == null || stripStars(superContent).length() <= 0) {
			if (null != showEndListener) {
				showEndListener.onShowEnd();
			}
			return;
		}

		superTextViewA = new SuperTextView(context);
		superTextViewA.setGravity(gravity);
		superTextViewB = new SuperTextView(context);
		superTextViewB.setGravity(gravity);
		addView(superTextViewA, layoutParams);
		addView(superTextViewB, layoutParams);

		paint = superTextViewA.getPaint();

		// Width is measured with the '*' separators removed, so they do not count toward page
		// fitting.
		textWidth = paint.measureText(stripStars(superContent));

		if (textWidth <= containerWidth * maxLines - tempWidth) {

			showSuperPage();

		} else {
			int count = pageCount(textWidth);
			if (count >= 2) {
				String[] supers = new String[count];
				String[] superss = new String[count];
				String[] superzz = new String[count];
				DimenUtils.splitText(superContent, supers,
						paint, count, containerWidth * maxLines - tempWidth);

				for (int i = 0; i < count; i++) {
					superss[i] = "";
					superzz[i] = "";
				}

				// number of '*' separators up to the end of each page
				int[] temp1 = new int[count];
				int tempCount = 0;
				StringBuilder all = new StringBuilder();
				// temp1[i] counts the '*' in pages 0..i, plus one when the next page begins with
				// '*'. For "ab*cd*ef" split as "ab*c" and "d*ef", this gives temp1 = {1, 2}.
				for (int i = 0; i < supers.length; i++) {
					all.append(supers[i]);
					tempCount = countStars(all + "");
					temp1[i] = tempCount;

					if (i + 1 < supers.length && supers[i + 1].startsWith("*")) {
						temp1[i]++;
					}
				}

				// Removes one leading and one trailing '*' so a page does not open or close on an
				// empty segment; a page that is just "*" becomes "".
				for (int i = 0; i < supers.length; i++) {
					if (supers[i].startsWith("*")) {
						if (supers[i].length() == 1) {
							supers[i] = "";
						} else {
							supers[i] = supers[i].substring(1);
						}
					}
					if (supers[i].endsWith("*")) {
						if (supers[i].length() == 1) {
							supers[i] = "";
						} else {
							supers[i] = supers[i].substring(0,
									supers[i].length() - 1);
						}
					}
				}

				int[] nexts = new int[count];
				for (int i = 0; i < supers.length; i++) {
					nexts[i] = countStars(supers[i]) + 1;
				}
				int last = 0;
				// Page i takes nexts[i] colors and sizes starting at temp1[i-1]. In the example,
				// page 0 gets indices 0–1 and page 1 gets indices 1–2. The segment "cd", split
				// across pages, reuses color 1 on both pages.
				for (int i = 0; i < supers.length; i++) {
					if (i > 0) {
						last = temp1[i - 1];
					} else {
						last = 0;
					}
					// The bounds checks mean that having fewer colors or sizes than segments just
					// produces shorter lists rather than an exception.
					for (int j = last; j < last + nexts[i]; j++) {
						if (j < superColors.length)
							superss[i] = superss[i] + superColors[j] + "*";
						if (j < superSizes.length)
							superzz[i] = superzz[i] + superSizes[j] + "*";
					}
					// Drops the trailing '*' added by the loop above.
					if (superss[i].length() > 0)
						superss[i] = superss[i].substring(0,
								superss[i].length() - 1);
					if (superzz[i].length() > 0)
						superzz[i] = superzz[i].substring(0,
								superzz[i].length() - 1);
				}

				for (int i = 0; i < supers.length; i++) {
				}

				// Only the first two pages are staged here; count >= 2 guarantees that index 1
				// exists.
				firstText = supers[0];
				secondText = supers[1];
				firstColor = superss[0];
				secondColor = superss[1];
				firstSize = superzz[0];
				secondSize = superzz[1];

				showSuperFlip();
				startSuperAnimation(supers, superss, superzz, count);
			} else if (count == 1) {
				showSuperPage();
			} else {
				// pageCount returns 0 when the page width is zero or negative, for example before
				// the container has a width, and that ends the show.
				if (null != showEndListener) {
					showEndListener.onShowEnd();
				}
			}
		}

	}

	/**
	 * refresh first time super text
	 */
	final void showSuperFlip() {
		superTextViewA.setWholeText(firstText);
		superTextViewA.setWholeColor(firstColor);
		superTextViewA.setWholeSize(firstSize);
		superTextViewA.refresh();

		// The first super page is set immediately, and SuperFirstTask is posted after 300 ms.
		new SuperFirstTask(this, null).post(300);
	}

	/**
	 * schedule hiding job
	 */
	final void scheduleSuperHide() {
		// This is shared by single-page plain and super text, and fires after showTime ms (3000 by
		// default).
		new SuperSecondTask(this, null).post(showTime);
	}

	/**
	 * show starting normal text
	 */
	final void startFlip() {
		// Unlike the super path, empty contents return without notifying showEndListener.
		if (contents == null || contents.length <= 0) {
			return;
		}
		plainTextViewA = new TextView(context);
		plainTextViewA.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Color.parseColor throws on an invalid textColorHex, and nothing here catches it.
		plainTextViewA.setTextColor(Color.parseColor(textColorHex));
		plainTextViewA.setGravity(gravity);
		plainTextViewB = new TextView(context);
		plainTextViewB.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		plainTextViewB.setTextColor(Color.parseColor(textColorHex));
		plainTextViewB.setGravity(gravity);
		addView(plainTextViewA, layoutParams);
		addView(plainTextViewB, layoutParams);

		paint = plainTextViewA.getPaint();

		if (contents.length == 1) {
			// This measurement is only used for the single-string case; the loop below re-measures
			// each string.
			textWidth = paint.measureText(contents[0]);
		}

		if (contents.length == 1
				&& textWidth <= containerWidth * maxLines - tempWidth) {
			setOnePageCommonView(contents[0]);
		} else {

			// Flattens every string into pages. An empty string measures 0 width, gets count 0,
			// and is dropped, as is every string when the page width is not positive.
			List<String> l = new ArrayList<String>();
			for (String e : contents) {

				textWidth = paint.measureText(e);

				int count = pageCount(textWidth);
				if (count >= 2) {
					String[] temp = new String[count];
					DimenUtils.splitText(e, temp, paint, count,
							containerWidth * maxLines - tempWidth);
					for (String f : temp) {
						l.add(f);
					}
				} else if (count == 1) {
					l.add(e);
				}

			}

			if (l.size() > 1) {
				firstText = l.get(0);
				secondText = l.get(1);

				showFlipFirst();
				startFlipAnimation(l);
			} else if (l.size() == 1) {
				setOnePageCommonView(l.get(0));
			}
		}
	}

	/**
	 * refresh first time normal text
	 */
	final void showFlipFirst() {
		plainTextViewA.setText(firstText);
		new FlipFirstTask(this, null).post(300);
	}

	/**
	 * start animation
	 * 
	 * @param contents
	 */
	private void startFlipAnimation(List<String> contents) {
		// A moves from 0 to -containerHeight and B from +containerHeight to 0. When forever is
		// false, the repeat count is count - 2, giving count - 1 runs; for example, 4 pages make 3
		// flips. fillAfter then keeps the final position.
		int count = contents.size();
		animOut = new TranslateAnimation(0, 0, 0, -containerHeight);

		animIn = new TranslateAnimation(0, 0, containerHeight, 0);

		animOut.setDuration(duration);
		animOut.setInterpolator(new LinearInterpolator());

		if (forever) {
			animOut.setRepeatCount(Animation.INFINITE);
		} else {
			animOut.setRepeatCount(count - 2);
		}

		animOut.setStartOffset(showTime);

		if (!forever) {
			animOut.setFillAfter(true);
		}

		plainTextViewA.startAnimation(animOut);

		animIn.setDuration(duration);
		animIn.setInterpolator(new LinearInterpolator());

		if (forever) {
			animIn.setRepeatCount(Animation.INFINITE);
		} else {
			animIn.setRepeatCount(count - 2);
		}

		animIn.setStartOffset(showTime);

		if (!forever) {
			animIn.setFillAfter(true);
		}

		plainTextViewB.startAnimation(animIn);

		// Only animOut carries the listener; animIn runs alongside it with the same duration,
		// offset and repeat count.
		animOut.setAnimationListener(new FlipAnimListener(this, contents));
	}

	/**
	 * start super text animation
	 * 
	 * @param supers
	 * @param superss
	 * @param superzz
	 * @param count
	 */
	private void startSuperAnimation(String[] supers, String[] superss,
			String[] superzz, int count) {

		// This mirrors startFlipAnimation, except that count is the number of super pages and the
		// listener receives the per-page text, color and size arrays.
		animOut = new TranslateAnimation(0, 0, 0, -containerHeight);

		animIn = new TranslateAnimation(0, 0, containerHeight, 0);

		animOut.setDuration(duration);
		animOut.setInterpolator(new LinearInterpolator());

		if (forever) {
			animOut.setRepeatCount(Animation.INFINITE);
		} else {
			animOut.setRepeatCount(count - 2);
		}

		animOut.setStartOffset(showTime);

		if (!forever) {
			animOut.setFillAfter(true);
		}

		superTextViewA.startAnimation(animOut);

		animIn.setDuration(duration);
		animIn.setInterpolator(new LinearInterpolator());

		if (forever) {
			animIn.setRepeatCount(Animation.INFINITE);
		} else {
			animIn.setRepeatCount(count - 2);
		}

		animIn.setStartOffset(showTime);

		if (!forever) {

			animIn.setFillAfter(true);
		}

		superTextViewB.startAnimation(animIn);

		animOut.setAnimationListener(new SuperAnimListener(this, supers,
				superss, superzz));
	}

	private int countStars(String colors) {
		int count = 0;
		for (int i = 0; i < colors.length(); i++) {
			if (colors.charAt(i) == '*') {
				count++;
			}
		}
		return count;
	}

	private String stripStars(String colors) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < colors.length(); i++) {
			if (colors.charAt(i) == '*') {
				continue;
			} else {
				sb.append(colors.charAt(i));
			}
		}
		return sb.toString();
	}

	private void init() {
		initCount = 0;
		// Stops each child's animation, then removes every child, so each call starts the flip
		// from an empty container.
		for (int i = 0, len = getChildCount(); i < len; i++) {
			View view = getChildAt(i);
			view.clearAnimation();
		}

		if (getChildCount() > 0) {
			removeAllViews();
		}

		final ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LayoutListener(this));
	}

	/**
	 * Returns the ceiling of width / page width. With a 370 px page, 800 px gives 3 and 740 px
	 * gives exactly 2; a non-positive page width gives 0.
	 */
	private int pageCount(float width) {
		int count = 0;
		if (containerWidth * maxLines - tempWidth > 0) {
			float temp = width / (containerWidth * maxLines - tempWidth);
			if (temp - (int) temp == 0)
				count = (int) temp;
			else
				count = (int) temp + 1;
		}
		return count;
	}

	private void setOnePageCommonView(String content) {
		plainTextViewA.setText(content);
		scheduleSuperHide();
	}

	/**
	 * Set common text
	 * 
	 * @param contents
	 */
	public void setContent(String... contents) {
		// The array is stored as given and init runs immediately, so style setters should be
		// called before this.
		this.contents = contents;
		init();
	}

	/**
	 * Set common text flip time
	 * 
	 * @param duration
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Set if always flip
	 * 
	 * @param forever
	 */
	public void setForever(boolean forever) {
		this.forever = forever;
	}

	@Override
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * Set text max line
	 * 
	 * @param maxLines
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	/**
	 * Set padding X
	 * 
	 * @param paddingX
	 */
	public void setPaddingX(int paddingX) {
		this.paddingX = paddingX;
	}

	/**
	 * Set show end observer
	 * 
	 * @param showEndListener
	 */
	public void setShowEndListener(ShowEndListener showEndListener) {
		this.showEndListener = showEndListener;
	}

	/**
	 * Set text showing time
	 * 
	 * @param showTime
	 */
	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	/**
	 * Set style
	 * 
	 * @param style
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * Set super text colors "*"
	 * 
	 * @param superColor
	 */
	public void setSuperColor(String superColor) {
		this.superColor = superColor;
		if (null != superColor) {
			// Splits on a literal '*'. String.split drops trailing empty entries, so "red*blue*"
			// yields two colors.
			superColors = superColor.split("\\*");
		}
	}

	/**
	 * Set super text
	 * 
	 * @param superContent
	 */
	public void setSuperContent(String superContent) {
		this.superContent = superContent;
	}

	/**
	 * Set super text sizes ("*")
	 * 
	 * @param superSize
	 */
	public void setSuperSize(String superSize) {
		this.superSize = superSize;
		if (null != superSize) {
			superSizes = superSize.split("\\*");
		}
	}

	/**
	 * Set width reserved when splitting text into pages
	 * 
	 * @param tempWidth
	 */
	public void setTempWidth(int tempWidth) {
		this.tempWidth = tempWidth;
	}

	/**
	 * Set text color hex string
	 * 
	 * @param surface
	 */
	public void setTextColor(String surface) {
		// Stored as a hex string and parsed only when startFlip creates the plain text views.
		this.textColorHex = surface;
	}

	/**
	 * Set text size
	 * 
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * update
	 */
	public void update() {
		init();
	}

}
