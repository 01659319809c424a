package com.lanveria.texaspoker.application.module.help;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** "Leave the page?": the second button (go away) drops the draft and leaves. */
class LeaveConfirmListener implements OnPopupClickListener {
	private final SupportActivity activity;

	LeaveConfirmListener(SupportActivity activity) {
		this.activity = activity;
	}

	public void onClick(int popupId, int button) {
		activity.closePopupWindow(popupId);
		if (button == 1) {
			activity.releasePhoto();
			activity.back();
		}
	}
}
