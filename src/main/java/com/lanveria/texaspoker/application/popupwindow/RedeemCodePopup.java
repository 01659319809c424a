/*
 * Shows a single-line code field. Submit trims the text, and an empty result shows a toast and
 * keeps the popup open. Otherwise GamePopup handles the click and the code goes to Zxing.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.huodong.Zxing;
import com.lanveria.texaspoker.core.R;

/**
 * Asks for a redeem code. "Submit" (index 0) sends a non-empty code with Zxing.sendCodeToServer,
 * whose answer opens a CodePopup; "Cancel" (index 1) closes.
 */
public class RedeemCodePopup extends GamePopup
{
	private final Zxing zxing;
	private EditText input;

	public RedeemCodePopup(Zxing zxing, OnPopupClickListener listener)
	{
		super(zxing.boya, listener);
		this.zxing = zxing;
		setTitle(zxing.boya.getString(R.string.redeem_code));
		setButtons(zxing.boya.getString(R.string.submit), zxing.boya.getString(R.string.cancel));
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		input = new EditText(getActivity());
		input.setId(R.id.popup_input);
		input.setHint(R.string.redeem_hint);
		input.setSingleLine(true);
		content.addView(input, new LinearLayout.LayoutParams(-1, -2));
	}

	@Override
	protected void onButtonClick(int index)
	{
		if (index == 0)
		{
			String code = input.getText().toString().trim();
			// Whitespace alone trims to "", so it counts as empty.
			if (code.length() == 0)
			{
				LanveriaApp.getApplication().showToastTop(getString(R.string.redeem_hint));
				return;
			}
			// The click is handled by GamePopup before the code is sent.
			super.onButtonClick(index);
			zxing.sendCodeToServer(code);
			return;
		}
		super.onButtonClick(index);
	}
}
