package com.lanveria.texaspoker.application.module.set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.Logger;

	/**
	 * Holds the activity so it can hide the progress layer and read and update its email counter.
	 */
	public class AboutActivity2$MyWebViewClient extends WebViewClient {
		final AboutActivity2 activity;

		public AboutActivity2$MyWebViewClient(AboutActivity2 activity) {
			this.activity = activity;
		}

		/**
		 * Loads the link in the same view and reports it as handled.
		 */
		public boolean loadUrlInView(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(LanveriaApp.getApplication().isDebug()){
				Logger.log(this,"URL:" + url);
			}
			activity.dismiss();
			view.requestFocus(View.FOCUS_DOWN);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url != null && !"".equals(url) && url.startsWith("mailto")) {
				// Only even counts open a mail app. The increment below makes the next page start
				// odd, so a start that follows straight after is not handled again.
				if (activity.email % 2 == 0) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);
					// Leaves the mailto page so the view returns to the previous page.
					view.goBack();
				}
			}
			activity.email++;
		}
	}
