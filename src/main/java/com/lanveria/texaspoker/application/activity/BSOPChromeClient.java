package com.lanveria.texaspoker.application.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the BSOP page's loading bar once the page has loaded.
 */
class BSOPChromeClient extends WebChromeClient {
	final BSOPActivity activity;

	BSOPChromeClient(BSOPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100)
			activity.hideDialog();
	}
}
