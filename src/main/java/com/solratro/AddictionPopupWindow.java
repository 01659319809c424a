/*
 * Shows the anti-addiction message in a GamePopup with no buttons. The popup does not take focus,
 * so the hall underneath keeps its input. The popup closes when its root view is tapped.
 */
package com.solratro;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.popupwindow.GamePopup;
import com.lanveria.texaspoker.core.R;

/** The anti-addiction notice at the top of the hall; a tap closes it. */
public class AddictionPopupWindow extends GamePopup {

	public AddictionPopupWindow(HallActivity activity) {
		super(activity, null);
		setMessage(activity.getString(R.string.addiction_notice));
		setButtons(null, null);
	}

	@Override
	protected boolean isFocusable() {
		return false;
	}

	@Override
	protected void onShown() {
		rootView.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				close();
			}
		});
	}
}
