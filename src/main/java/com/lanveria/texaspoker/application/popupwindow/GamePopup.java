package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

/**
 * A dialog-like popup of the game (layout popup_dialog): a title, a message, an optional
 * content area and up to two buttons. Button indexes are 0 (left) and 1 (right);
 * a press is passed to onButtonClick, which by default tells the OnPopupClickListener and closes
 * the popup. The close icon closes without telling the listener.
 */
public class GamePopup extends PopupWindowBase<Activity>
{
	protected View rootView;
	protected TextView titleView;
	protected TextView messageView;
	protected LinearLayout contentLayout;
	protected Button leftButton;
	protected Button rightButton;
	protected ImageView closeView;
	protected OnPopupClickListener listener;
	private CharSequence title;
	private CharSequence message;
	private String leftText;
	private String rightText;

	public GamePopup(Activity activity, OnPopupClickListener listener)
	{
		super(activity, null);
		this.listener = listener;
	}

	public void setTitle(CharSequence title)
	{
		this.title = title;
		if (titleView != null)
			bindTexts();
	}

	public void setMessage(CharSequence message)
	{
		this.message = message;
		if (messageView != null)
			bindTexts();
	}

	/** Button texts; a null text hides that button. */
	public void setButtons(String left, String right)
	{
		this.leftText = left;
		this.rightText = right;
		if (leftButton != null)
			bindTexts();
	}

	@Override
	public PopupWindow createWindow(PopupWindow window)
	{
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_dialog, null);
		titleView = (TextView) rootView.findViewById(R.id.popup_title);
		messageView = (TextView) rootView.findViewById(R.id.popup_message);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.popup_content);
		leftButton = (Button) rootView.findViewById(R.id.popup_btn_left);
		rightButton = (Button) rootView.findViewById(R.id.popup_btn_right);
		closeView = (ImageView) rootView.findViewById(R.id.popup_close);
		leftButton.setOnClickListener(new ButtonClick(0));
		rightButton.setOnClickListener(new ButtonClick(1));
		closeView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onCloseClick();
			}
		});
		onCreateContent(contentLayout);
		bindTexts();
		PopupWindow w = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, isFocusable());
		w.setBackgroundDrawable(new ColorDrawable(0));
		w.setOutsideTouchable(false);
		return w;
	}

	/**
	 * A focusable popup takes the keys (back closes it) and the keyboard; notices shown at the top
	 * of a screen are not focusable, so the screen below keeps working.
	 */
	protected boolean isFocusable()
	{
		return true;
	}

	/** Adds the popup's own views below the message. */
	protected void onCreateContent(LinearLayout content)
	{
	}

	private void bindTexts()
	{
		setText(titleView, title);
		setText(messageView, message);
		setButtonText(leftButton, leftText);
		setButtonText(rightButton, rightText);
	}

	private static void setText(TextView view, CharSequence text)
	{
		if (view == null)
			return;
		if (text == null || text.length() == 0)
			view.setVisibility(View.GONE);
		else
		{
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	private static void setButtonText(Button button, String text)
	{
		if (button == null)
			return;
		if (text == null)
			button.setVisibility(View.GONE);
		else
		{
			button.setVisibility(View.VISIBLE);
			button.setText(text);
		}
	}

	/** Opens another screen of the game from this popup. */
	protected void startScreen(Class<?> screen)
	{
		getActivity().startActivity(new android.content.Intent(getActivity(), screen));
	}

	protected String getString(int resId)
	{
		return getActivity().getString(resId);
	}

	/** Tells the listener which button was pressed, then closes. */
	protected void onButtonClick(int index)
	{
		OnPopupClickListener l = listener;
		close();
		if (l != null)
			l.onClick(getId(), index);
	}

	protected void onCloseClick()
	{
		close();
	}

	private class ButtonClick implements View.OnClickListener
	{
		private final int index;

		ButtonClick(int index)
		{
			this.index = index;
		}

		public void onClick(View v)
		{
			onButtonClick(index);
		}
	}
}
