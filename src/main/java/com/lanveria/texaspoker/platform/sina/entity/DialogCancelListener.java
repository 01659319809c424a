package com.lanveria.texaspoker.platform.sina.entity;

import android.view.View;

/**
 * Cancel of the "leave while downloading" dialog: stays on the downloader screen.
 */
public class DialogCancelListener implements View.OnClickListener {
	private final CheckVersionExitDialog dialog;

	public DialogCancelListener(CheckVersionExitDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
