/*
 * Builds a full-screen-width tab bar whose tab count depends on the login method: 4 for SINA, 5
 * otherwise. init lays out, in order, the banner background, a divider image between every pair of
 * tabs, a highlight image handed to TabIndicator, and one equal-width button per tab, with the
 * font size picked per login method. Every button is tagged with its index and shares one
 * TabClickListener, and setSelectedIndex moves the indicator and records the choice. buttons only
 * exists after init, so the other methods depend on it having run, which both constructors do
 * through setupTabs.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.utils.ArrayUtil;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.core.R;

public class TabView extends RelativeLayout{
	
	public TabIndicator indicator;
	public int defaultTabCount= 4;
	private Button[] buttons;
	private OnTabSwitchListener listener;
	/**
	 * -1 after init means no tab is selected, so getSelectedButton returns null.
	 */
	private int selectedIndex;
	private int mSize;
	private int unusedTabCounter;
	public TabView(Context context) {
		super(context);
		setupTabs();
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupTabs();
	}

	/**
	 * 绑定按钮点击事件
	 */
	private void bindClicks() {
		// One listener, built with this view, serves every button; the Integer tag tells it which
		// tab was pressed.
		TabClickListener listener = new TabClickListener(this);
		for (int i = 0; i < mSize; i++) {
			buttons[i].setTag(i);
			buttons[i].setOnClickListener(listener);
		}
	}

	public void setupTabs() {
		if (LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
			mSize = 4;
		} else {
			mSize = 5;
		}
		init(mSize);
	}

	public Button getSelectedButton() {
		int index = getSelectedIndex();
		if (index >= 0 && index < mSize) {
			return buttons[index];
		}
		return null;
	}

	/**
	 * Listener access is synchronized, unlike the other fields.
	 */
	public synchronized OnTabSwitchListener getListener() {
		return listener;
	}

	/**
	 * 获取当前tab索引
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public synchronized void setListener(OnTabSwitchListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置Tab文字
	 * 
	 * @param texts
	 *            文字数组
	 * @param fallbacks
	 *            后备文字
	 */
	public void setTabTexts(String[] texts, String[] fallbacks) {
		// texts fill buttons from index 0, then fallbacks fill the rest starting where texts
		// ended: 2 texts and 4 fallbacks give buttons 0-1 from texts and 2-3 from fallbacks[2] and
		// fallbacks[3]. A null or empty texts uses fallbacks for all. Arrays longer than the tab
		// count throw ArrayIndexOutOfBoundsException, and a null fallbacks throws
		// NullPointerException.
		int i = 0;
		if (!ArrayUtil.isEmpty(texts)) {
			for (; i < texts.length; i++) {
				buttons[i].setText(texts[i]);
			}
		}
		for (; i < fallbacks.length; i++) {
			buttons[i].setText(fallbacks[i]);
		}
	}

	public int getSize() {
		return mSize;
	}

	/**
	 * Tab width is the display width divided by size: 720 pixels and 5 tabs give 144, with size-1
	 * dividers at x 144, 288, 432 and 576.
	 */
	public void init(int size) {
		Context context = this.getContext();
		buttons = new Button[size];

		int width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		LayoutParams containerParams = new LayoutParams(width,
				DisplayUtil.scaledHeight(context, 72));
		setLayoutParams(containerParams);
		setBackgroundResource(R.drawable.common_banner);// 背景
		int buttonWidth = width / size;
		int offset = 0;
		for (int j = 1; j < size; j++) {// 分隔线
			offset += buttonWidth;
			ImageView line=new ImageView(context);
			LayoutParams linParams = new LayoutParams(DisplayUtil.scaledWidth(context, 2),
					DisplayUtil.scaledHeight(context, 46));
			linParams.setMargins(offset, DisplayUtil.scaledHeight(context, 10),0, 0);
			line.setBackgroundResource(R.drawable.common_shangba_fenge);
			line.setLayoutParams(linParams);
			addView(line);
		}
		// The highlight image is one tab wide less 4 scaled pixels; TabIndicator gets the tab
		// width so it can slide it from tab to tab.
		ImageView ponit = new ImageView(context);
		LayoutParams ponitParams = new LayoutParams(buttonWidth
				- DisplayUtil.scaledWidth(context, 4), DisplayUtil.scaledHeight(context, 65));
		ponitParams.setMargins(DisplayUtil.scaledWidth(context, 3), DisplayUtil.scaledHeight(context, 8), 0, 0);
		ponit.setLayoutParams(ponitParams);
		ponit.setBackgroundResource(R.drawable.common_shangba_banner);
		indicator = new TabIndicator(ponit);
		indicator.setTabWidth(buttonWidth);
		addView(ponit);
		offset = 0;
		//button
		for (int i = 0; i < size; i++) {
			buttons[i] = new Button(context);
			// Buttons sit one tab width apart, inset 3 scaled pixels, and are added after the
			// highlight so they draw above it.
			LayoutParams params = new LayoutParams(buttonWidth
					- DisplayUtil.scaledWidth(context, 2), DisplayUtil.scaledHeight(context, 65));
			params.setMargins(DisplayUtil.scaledWidth(context, 3) + offset, DisplayUtil.scaledHeight(context,3), 0, 0);
			buttons[i].setLayoutParams(params);
			buttons[i].setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
			buttons[i].setTextColor(Color.WHITE);
			buttons[i].setBackgroundDrawable(null);
			// 按语言设置字号
			Resources res = getResources();
			// Most login methods use layx20; FANTI uses layx23 and FB_RU layx16. FB_AR and the
			// default round to whole pixels with getDimensionPixelSize.
			switch (LanveriaApp.getLoginMethod()) {
			case FB_EN:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FB_TL:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FANTI:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx23));
				break;
			case FB_ID:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FB_PT:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FB_SP:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FB_IT:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FB_AR:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.layx20));
				break;
			case FB_DE:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FB_FR:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;
			case FB_RU:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.layx16));
				break;
			case FB_VN:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.layx20));
				break;

			default:
				buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.layx20));
				break;
			}
			addView(buttons[i]);
			offset += buttonWidth;
		}

		selectedIndex = -1;
		bindClicks();
	}
	public void setSelectedIndex(int selectedIndex) {
		// The indicator moves only when the index differs from its own current one; the stored
		// index is updated either way.
		if (selectedIndex != indicator.getCurrentIndex()) {
			indicator.moveTo(selectedIndex);
		}
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * No range check: an index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
	 */
	public  Button getButton(int index){
		return buttons[index];
	}
}
