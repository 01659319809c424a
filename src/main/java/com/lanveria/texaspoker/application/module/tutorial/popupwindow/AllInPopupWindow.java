/*
 * Builds the confirmation popup for the tutorial all-in as a vertical layout. It stacks a range
 * label, an all-in button and a cancel button, on a translucent green background inside a
 * 200-unit-wide focusable PopupWindow. Both buttons first close the popup through the activity by
 * POPUP_ID. Each then sets one static field on TutorialView: confirming moves the step index to
 * 33, and cancelling turns allInEnabled back on. The amounts are only displayed here; this class
 * does not move any chips itself.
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

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;
import com.lanveria.texaspoker.application.module.tutorial.TutorialView;
import com.lanveria.texaspoker.application.popupwindow.BasePopupWindow;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 新手教学 All-in 确认: shows the raise range (from minBet to the player's whole stack) and asks
 * for the all-in. Confirming goes on to step 33, where the all-in is bet; cancelling closes the
 * popup and lights the all-in button again.
 */
public class AllInPopupWindow extends BasePopupWindow
{
	/** Popup id the view opens it with. */
	public static final int POPUP_ID = 104;

	private final TutorialActivity activity;
	private final int minBet;
	/**
	 * Shown both in the range label and on the all-in button.
	 */
	private final int allInAmount;

	public AllInPopupWindow(TutorialActivity activity, int minBet, int allInAmount)
	{
		super(activity, null);
		this.activity = activity;
		this.minBet = minBet;
		this.allInAmount = allInAmount;
	}

	@Override
	public PopupWindow buildPopupWindow(PopupWindow window)
	{
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setBackgroundColor(Color.argb(230, 20, 60, 20));
		int pad = ScreenScale.scaleX(12);
		content.setPadding(pad, pad, pad, pad);

		TextView range = new TextView(activity);
		range.setTextColor(Color.WHITE);
		range.setGravity(Gravity.CENTER);
		// Shows the range as, for example, "200 - 5000" for minBet 200 and a 5000 stack.
		range.setText(minBet + " - " + allInAmount);
		content.addView(range);

		Button allIn = new Button(activity);
		// The label is the localised all-in word, a space, then the amount.
		allIn.setText(LanveriaApp.getApplication().getString(R.string.tutorial_all_in) + " " + allInAmount);
		allIn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The popup is closed before the step changes, so the table is not left covered
				// when step 33 starts.
				activity.closePopupWindow(POPUP_ID);
				TutorialView.index = 33;
			}
		});
		content.addView(allIn);

		Button cancel = new Button(activity);
		cancel.setText(LanveriaApp.getApplication().getString(R.string.cancel));
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				activity.closePopupWindow(POPUP_ID);
				// The popup is closed first, then the all-in button is re-enabled so the player
				// can choose again.
				TutorialView.allInEnabled = true;
			}
		});
		content.addView(cancel);

		// Fixed scaled width; the height follows the content.
		PopupWindow popup = new PopupWindow(content, ScreenScale.scaleX(200), LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gives the window a transparent background drawable, so the visible colour comes from the
		// content layout.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setFocusable(true);
		return popup;
	}
}
