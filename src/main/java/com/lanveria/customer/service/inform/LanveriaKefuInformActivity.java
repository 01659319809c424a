package com.lanveria.customer.service.inform;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.utils.KefuConstants;

/**
 * Report a player: the report form and the reports' history with their replies.
 */
public class LanveriaKefuInformActivity extends BaseComponentActivity {

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		String inform = getResources().getString(R.string.lanveria_kefu_inform_i_want_inform);
		String response = getResources().getString(R.string.lanveria_kefu_inform_response);
		return new LanveriaKefuTabIndectorAdapter(getSupportFragmentManager(), new String[] {inform, response},
				KefuConstants.TYPE_INFORM);
	}

	/** The report type whose report needs a screenshot. */
	public String getPictureRequiredType() {
		return getResources().getString(R.string.lanveria_kefu_picker_dialog_inform_type1);
	}

	/** Shows or hides the history tab's unread count. */
	public void updateUnreadTip(Activity activity, boolean show) {
		if (!show) {
			setUnreadCount(0);
		}
	}
}
