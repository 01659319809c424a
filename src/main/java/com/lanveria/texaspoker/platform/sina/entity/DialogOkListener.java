package com.lanveria.texaspoker.platform.sina.entity;

import android.view.View;

/**
 * OK of the "leave while downloading" dialog: the download goes on in the background (or the app
 * exits when nothing was downloaded yet).
 */
public class DialogOkListener implements View.OnClickListener {
	private final CheckVersionExitDialog dialog;

	public DialogOkListener(CheckVersionExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.activity != null)
			dialog.activity.handleBack();
	}
}
