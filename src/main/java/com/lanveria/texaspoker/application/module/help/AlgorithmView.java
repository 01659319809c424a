/*
 * Shows a help page in a WebView found in the inherited content layout, and hides a progress
 * layout when a page finishes loading. The constructor runs initUI first so the page address is
 * chosen from AppConfig.region before setupWebView loads it. A nested WebViewClient handles page
 * starts and ends; on a mailto start it passes the address to a mail app through ACTION_SENDTO and
 * steps the WebView back, using the email counter field across callbacks.
 */
package com.lanveria.texaspoker.application.module.help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.utils.AppConfig;
import com.lanveria.texaspoker.application.widget.BaseView;
import com.lanveria.texaspoker.core.R;

public class AlgorithmView extends BaseView {

	LanveriaActivity mActivity;
	private String url;

	public AlgorithmView(LanveriaActivity activity, int type) {
		super(type);
		mActivity = activity;
		initUI();
		setListener();
		setupWebView();
	}

	private WebView webView = null;

	private void setupWebView() {
		// The inherited content layout must contain both about_web and progress_lay, since this
		// method and dismiss look them up there.
		webView = (WebView) content.findViewById(R.id.about_web);
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		// The client is set before loadUrl so the first page's start and finish callbacks already
		// reach it.
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(url);
		webView.requestFocusFromTouch();
	}

	public class MyWebViewClient extends WebViewClient {
		public boolean overrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// onPageFinished fires for every loaded page, so the progress layout is hidden after
			// the first load and stays hidden.
			dismiss();
			view.requestFocus(View.FOCUS_DOWN);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only every other mailto start opens the mail app; any other page start resets the count
			if (url != null && !"".equals(url) && url.startsWith("mailto")) {
				// Trace: email 0 opens the mail app and becomes 1; a second consecutive mailto
				// start sees 1, is skipped and becomes 2; a third opens again.
				if (email % 2 == 0) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(url));
					mActivity.startActivity(intent);
					view.goBack();
				}
				email++;
			} else {
				email = 0;
			}
		}
	}

	/**
	 * Counts consecutive mailto page starts; as a field of the outer view it keeps its value
	 * between client callbacks.
	 */
	int email = 0;

	public void dismiss() {
		content.findViewById(R.id.progress_lay).setVisibility(View.GONE);
	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initUI() {
		// Only region 1 assigns a page address in this method.
		if (AppConfig.region == 1) {
			url = "http://partner.example/mobile/impartial.html";
		}

	}

	@Override
	public void changeType(int type) {
	}
}
