package com.lanveria.common.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.core.R;

/**
 * The anti-addiction dialog in the hall: the server's description (or the notice), and for a
 * player whose identity is not verified, the request to verify it.
 */
class AddictionDialog extends AlertDialog {

	AddictionDialog(HallActivity activity, int type, int verified, String description) {
		super(activity);
		String text = description == null || description.length() == 0 ? activity.getString(R.string.addiction_notice) : description;
		if (verified == 0) {
			text = text + "\n" + activity.getString(R.string.addiction_verify);
		}
		setTitle(R.string.addiction_title);
		setMessage(text);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), (DialogInterface.OnClickListener) null);
	}
}
