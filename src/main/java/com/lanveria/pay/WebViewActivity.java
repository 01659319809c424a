/*
 * Shows a fixed payment page in a WebView, with a back button that finishes the activity. The
 * client keeps every link inside the view and finishes the activity once a loaded URL ends with a
 * set success address. The back key steps through page history before falling back to default
 * handling.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class WebViewActivity extends Activity {
	WebView mWebView;

	private void init() {
		Button back = (Button) findViewById(R.id.title_left_btn);
		back.setText(getString(R.string.text142));
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading tells the WebView the load is handled, so links
				// stay in this view instead of opening elsewhere.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// endsWith rather than equals, so any URL whose tail is the success address
				// counts.
				if (url.endsWith("http://pay.weixin.qq.com/success.html")) {
					finish();
				}
				super.onPageFinished(view, url);
			}
		});
		mWebView.loadUrl("http://pay.wan.360.cn/qipai.html");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypal_page);
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// 4 is the back key code; mWebView is assigned in init, which onCreate runs before any key
		// can arrive.
		if ((keyCode == 4) && (mWebView.canGoBack())) {
			mWebView.goBack();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
