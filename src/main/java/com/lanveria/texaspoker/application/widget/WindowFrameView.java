/*
 * Builds a window frame bar from an inflated layout holding two tabs, a title, a back label, a
 * divider and a close icon, and switches which of them are shown. Each constructor calls init,
 * which looks up the child views and gives the tabs, back label and close icon a click handler
 * built with this view plus a touch-feedback listener. Callers then pick a layout with setMode,
 * fill in text with setTitle or setTabTexts, and register a WindowFrameListener with setListener.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

/**
 * 自定义的窗口框架view。 布局中有左右两个tab按钮、标题、返回按钮、分隔线和关闭按钮，
 * 通过 setMode(int mode) 切换显示模式，通过 setTitle(String name) 设置标题。
 */
public class WindowFrameView extends RelativeLayout {
	public static final int MODE_TABS = 0;
	public static final int MODE_TITLE = 1;
	public static final int MODE_TABS_BACK = 2;
	public static final int MODE_TITLE_BACK = 3;
	private Button leftTabButton;
	private Button rightTabButton;
	private ImageView closeButton;
	private TextView titleView;
	private ImageView divider;
	private TextView backView;
	/**
	 * Package-visible and stays null until setListener is called.
	 */
	WindowFrameListener listener;

	public WindowFrameView(Context context) {
		super(context);
		init(context);
	}

	public WindowFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WindowFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.window_bg_layout, null);
		divider = (ImageView) view.findViewById(R.id.fengexian);
		closeButton = (ImageView) view.findViewById(R.id.close);
		leftTabButton = (Button) view.findViewById(R.id.tab1);
		rightTabButton = (Button) view.findViewById(R.id.tab2);
		backView = (TextView) view.findViewById(R.id.back);
		titleView = (TextView) view.findViewById(R.id.title_name);
		leftTabButton.setOnClickListener(new WindowFrameClickListener(this));
		rightTabButton.setOnClickListener(new WindowFrameClickListener(this));
		closeButton.setOnClickListener(new WindowFrameClickListener(this));
		// 添加按钮点击效果
		closeButton.setOnTouchListener(TouchFeedback.getTouchListener());
		backView.setOnClickListener(new WindowFrameClickListener(this));

		// 添加按钮点击效果
		leftTabButton.setOnTouchListener(TouchFeedback.getTouchListener());
		rightTabButton.setOnTouchListener(TouchFeedback.getTouchListener());
		backView.setOnTouchListener(TouchFeedback.getTouchListener());
		// Title and back label start hidden, which for those two views matches MODE_TABS; the
		// other views keep the layout's own visibility until setMode is called.
		titleView.setVisibility(View.GONE);
		backView.setVisibility(View.GONE);
		this.addView(view);
	}

	public Button getLeftTabButton() {
		return leftTabButton;
	}

	public Button getRightTabButton() {
		return rightTabButton;
	}

	public void setListener(WindowFrameListener listener) {
		this.listener = listener;
	}

	public void setTitle(String name) {
		titleView.setText(name);
	}

	/**
	 * Each known mode sets all six views explicitly, so modes can be switched in any order. The
	 * TABS modes show both tabs and hide the title, and the TITLE modes do the reverse. The BACK
	 * modes show the back label and hide the divider and close icon; for example, MODE_TITLE_BACK
	 * (3) leaves only the title and back label visible. Any other value leaves every visibility as
	 * it was.
	 */
	public void setMode(int mode) {
		switch (mode) {
		case MODE_TABS:
			titleView.setVisibility(View.GONE);
			leftTabButton.setVisibility(View.VISIBLE);
			rightTabButton.setVisibility(View.VISIBLE);
			backView.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			break;
		case MODE_TITLE:
			titleView.setVisibility(View.VISIBLE);
			leftTabButton.setVisibility(View.GONE);
			rightTabButton.setVisibility(View.GONE);
			backView.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			break;
		case MODE_TABS_BACK:
			titleView.setVisibility(View.GONE);
			leftTabButton.setVisibility(View.VISIBLE);
			rightTabButton.setVisibility(View.VISIBLE);
			backView.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			break;
		case MODE_TITLE_BACK:
			titleView.setVisibility(View.VISIBLE);
			leftTabButton.setVisibility(View.GONE);
			rightTabButton.setVisibility(View.GONE);
			backView.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public void setTabTexts(String left, String right) {
		leftTabButton.setText(left);
		rightTabButton.setText(right);
	}
}
