/*
 * A GamePopup with a number-only, single-line input. When OK is pressed it stores the trimmed code
 * and keeps the popup open while that code is empty. The base button handling runs only after the
 * check passes, so the listener already finds the code through getCode().
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * Asks for a verification code. "OK" (index 0) with a non-empty code tells the listener, whose
 * caller reads the code with getCode(); "Cancel" (index 1) closes.
 */
public class VerifyPopupWindow extends GamePopup
{
	private EditText input;
	/**
	 * Starts as "", so getCode() never returns null, even before OK or after Cancel.
	 */
	private String code = "";

	public VerifyPopupWindow(Activity activity, String message, OnPopupClickListener listener)
	{
		super(activity, listener);
		setTitle(activity.getString(R.string.verify));
		setMessage(message);
		setButtons(activity.getString(R.string.ok), activity.getString(R.string.cancel));
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		input = new EditText(getActivity());
		input.setId(R.id.popup_input);
		input.setHint(R.string.verify_hint);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setSingleLine(true);
		content.addView(input, new LinearLayout.LayoutParams(-1, -2));
	}

	@Override
	protected void onButtonClick(int index)
	{
		if (index == 0)
		{
			// code is updated before the empty check, so a rejected attempt leaves getCode()
			// returning "".
			code = input.getText().toString().trim();
			if (code.length() == 0)
			{
				LanveriaApp.getApplication().showToastTop(getString(R.string.verify_hint));
				return;
			}
		}
		// Cancel skips the check and reaches the base handling with code unchanged.
		super.onButtonClick(index);
	}

	public String getCode()
	{
		return code;
	}
}
