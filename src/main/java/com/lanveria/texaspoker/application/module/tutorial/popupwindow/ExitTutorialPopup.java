/*
 * Builds the exit confirmation as a vertical layout: the message on a translucent dark background,
 * then a row holding the "go on" and exit buttons. The three texts and the exit action come from
 * the caller, so this class decides only the look and the "go on" behaviour. That button closes
 * the popup through the activity's exitPopupId. The exit button gets exactly the listener passed
 * in.
 */
package com.lanveria.texaspoker.application.module.tutorial.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;
import com.lanveria.texaspoker.application.popupwindow.BasePopupWindow;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 退出新手教学确认框: the message, a "go on" button that only closes the popup, and an exit
 * button that runs the given listener.
 */
public class ExitTutorialPopup extends BasePopupWindow
{
	private final TutorialActivity activity;
	private final String message;
	private final String goOnText;
	private final String exitText;
	/**
	 * The popup does not close itself on exit; whatever has to happen then, closing included, is
	 * up to this listener.
	 */
	private final View.OnClickListener exitListener;

	public ExitTutorialPopup(TutorialActivity activity, String message, String goOnText, String exitText,
			View.OnClickListener exitListener)
	{
		super(activity, null);
		this.activity = activity;
		this.message = message;
		this.goOnText = goOnText;
		this.exitText = exitText;
		this.exitListener = exitListener;
	}

	@Override
	public PopupWindow buildPopupWindow(PopupWindow window)
	{
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setBackgroundColor(Color.argb(230, 30, 30, 30));
		int pad = ScreenScale.scaleX(16);
		content.setPadding(pad, pad, pad, pad);

		TextView text = new TextView(activity);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		content.addView(text);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Top padding only, which separates the button row from the message.
		buttons.setPadding(0, pad, 0, 0);
		Button goOn = new Button(activity);
		goOn.setText(goOnText);
		goOn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Closes by the activity's exitPopupId, so the popup must have been opened under
				// that id for this to find it.
				activity.closePopupWindow(activity.exitPopupId);
			}
		});
		Button exit = new Button(activity);
		exit.setText(exitText);
		// The caller's listener is attached as it is, with no extra closing step around it.
		exit.setOnClickListener(exitListener);
		buttons.addView(goOn);
		buttons.addView(exit);
		content.addView(buttons);

		// 360 scaled units wide; the height wraps the message and buttons.
		PopupWindow popup = new PopupWindow(content, ScreenScale.scaleX(360), LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setFocusable(true);
		return popup;
	}
}
