package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/**
 * The tutorial offer: "go" (button 0) starts the tutorial, "skip" leaves the player in the hall.
 */
class TutorialPopupListener implements OnPopupClickListener {
	final HallActivity activity;

	TutorialPopupListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int popupId, int button) {
		if (button == 0 && !activity.isFinishing())
			activity.startTutorial();
	}
}
