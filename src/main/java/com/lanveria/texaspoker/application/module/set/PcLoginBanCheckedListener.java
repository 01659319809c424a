package com.lanveria.texaspoker.application.module.set;

import com.lanveria.texaspoker.base.common.SlipListener;
import com.lanveria.texaspoker.base.config.UserConfig;

/**
 * Bans or allows logins from the PC client. The value lives on the server, so each change is
 * submitted; a locked switch (lock flag 1) snaps back to the stored value.
 */
class PcLoginBanCheckedListener implements SlipListener {
	private final SetActivity activity;
	/** Set while a change is put back, so that change is not submitted again. */
	static boolean reverting = false;

	PcLoginBanCheckedListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(boolean checked) {
		if (reverting || checked == activity.pcLoginBanEnabled) {
			return;
		}
		if (UserConfig.getInstance().getPcLoginLockFlag() == 1) {
			reverting = true;
			activity.setPcLoginBanChecked(activity.pcLoginBanEnabled);
			reverting = false;
			return;
		}
		activity.pcLoginBanEnabled = checked;
		activity.submitSettings(false);
	}
}
