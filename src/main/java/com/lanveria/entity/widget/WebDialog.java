/*
 * Shows a URL in a web view inside a dialog with a close button and a loading overlay. The
 * constructor shows the dialog, sets its layout, wires the close button and configures the web
 * view, so callers only need loadWeb. loadWeb shows the overlay and the client hides it when the
 * page finishes.
 */
package com.lanveria.entity.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanveria.made.AppActivity;
import com.lanveria.texas.engine.game.R;

public class WebDialog extends AlertDialog {
	
	private WebView webView;
	private boolean hasInited = false;
	AppActivity mContext;
		
	public WebDialog(AppActivity context) {
		super(context);
		this.mContext=context;
		// show runs the dialog's creation first, so the setContentView after it replaces the
		// AlertDialog's default content instead of being overwritten.
		show();
		setContentView(R.layout.web_dialog);
		setCanceledOnTouchOutside(false);
		// Clearing this flag lets the soft keyboard open for text fields in the page.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setCanceledOnTouchOutside(false);
		addEvent();
	}

	private void addEvent() {
		// Needs the content view set in the constructor; pay_page and close must exist in
		// web_dialog.
		webView = (WebView) this.findViewById(R.id.pay_page);
		final ImageView close=(ImageView)this.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				WebDialog.this.dismiss();
			}
		});
		if (!hasInited) {
			initWebView();
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
	private void initWebView() {
		WebSettings ws = webView.getSettings();
		// Enable javascript
		ws.setJavaScriptEnabled(true);
		// Enable plugin(flash)
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setUseWideViewPort(false);
		ws.setSupportZoom(true);
		ws.supportMultipleWindows();
		// Always fetches from the network, never from cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowFileAccess(true);
		ws.setNeedInitialFocus(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadsImagesAutomatically(true);
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new MyWebViewClient());
		webView.requestFocusFromTouch();
		hasInited = true;
	}

	public void loadWeb( String url) {
		// The overlay stays up until onPageFinished hides it.
		findViewById(R.id.progress_lay).setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			view.requestFocus(View.FOCUS_DOWN);
			findViewById(R.id.progress_lay).setVisibility(View.GONE);
		}

		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	
}
