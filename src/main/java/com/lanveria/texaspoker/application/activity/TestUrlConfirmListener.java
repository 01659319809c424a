/*
 * Trims the typed URL, saves it under myDefaultUrl, and switches PHPCMDConstants.CURRENT_URL to it
 * for the requests that follow.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Test-server dialog: stores the typed server URL and uses it for the next requests.
 */
class TestUrlConfirmListener implements DialogInterface.OnClickListener {
	final LanveriaActivity<?> activity;
	final EditText editText;

	TestUrlConfirmListener(LanveriaActivity<?> activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String url = editText.getText().toString().trim();
		ImageLoader.putString("myDefaultUrl", url);
		// Blank input is still stored after trimming, but the in-memory URL changes only for
		// non-empty text.
		if (url.length() > 0)
			PHPCMDConstants.CURRENT_URL = url;
		dialog.dismiss();
	}
}
