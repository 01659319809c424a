/*
 * Hosts a payment page in a WebView. onCreate inflates the layout and passes the launching intent
 * to setupWebView, which configures the view, attaches the client that reacts to result pages and
 * loads the intent's URL. The title button and the back key both lead to toMarket, which opens the
 * market screen and closes this one. The back key first walks the WebView history while there is
 * any.
 */
package com.lanveria.pay;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;

public class PaypalPageActivity extends LanveriaActivity {
	private WebView webView = null;
	private Button marketButton;
	private static final int PAYMENT_POPUP_CODE = 156;
	/**
	 * Taken from the launching intent's product extra, after the page load has been started.
	 */
	String productName;

	private void setupWebView(Intent intent) {
		webView = (WebView) findViewById(R.id.webview);
		marketButton = (Button) findViewById(R.id.title_left_btn);
		WebView.enablePlatformNotifications();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.supportMultipleWindows();
		// Cached copies are served even when stale, so loading the same URL again may not reach
		// the network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(false);
		webSettings.setNeedInitialFocus(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webView.setWebViewClient(new PaypalPageActivity$MyWebViewClient(this));
		// The URL extra is loaded at once, before productName is read from the same intent.
		webView.loadUrl(intent.getStringExtra("URL"));
		productName = intent.getStringExtra("product");
		webView.requestFocusFromTouch();
		marketButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toMarket();
			}
		});
	}

	/**
	 * The market screen is started before finish(), so a screen stays on the stack; both the title
	 * button and the back key use this.
	 */
	final void toMarket() {
		Intent intent = new Intent();
		intent.setClass(this, MarketActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypal_page);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		setupWebView(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history goes back one page, and back with no history or no view leaves for the
		// market. Any other key gets default handling.
		if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			toMarket();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Both back branches consume the event.
		return true;
	}

}
