/*
 * Hosts a WebView that shows the page named by the intent's "url" extra, after passing it through
 * PHPCMDConstants.onServerHost. MyWebViewClient hides the loading overlay when a page finishes. It
 * also turns mailto page starts into an ACTION_SENDTO intent and then steps the WebView back. The
 * back key moves through the WebView history before the activity's own back handling runs. The
 * lifecycle callbacks only log.
 */
package com.lanveria.texaspoker.application.module.set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.core.R;

/**
 * 关于
 */
public class AboutActivity2 extends LanveriaActivity {
	/**
	 * The web client increments this on every mailto start and handles mailto only when it is
	 * even. Any other page start, and going back in history, reset it to 0.
	 */
	int email = 0;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(this, "onCreate");
		// Each creation is reported to the application for task logging, memory profiling and
		// tracing.
		LanveriaApp.getApplication().LogTaskInfo(this);
		LanveriaApp.getApplication().MemoryProf(this, "onCreate");
		LanveriaApp.getApplication().addTrace(this);
		setContentView(R.layout.about_layout2);
		
		url = getIntent().getStringExtra("url");
		// A missing extra becomes an empty string, so onServerHost is never handed null.
		if (url == null){
			url = "";
		}
		url = PHPCMDConstants.onServerHost(url);
		initWebView(getIntent());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(this, "onDestroy");
		LanveriaApp.getApplication().MemoryProf(this, "onDestroy");
	}
	
	private WebView webView = null;
	/**
	 * Loads the url field, so onCreate must assign it before calling this.
	 */
	private void initWebView(Intent intent) {
		
		webView = (WebView) findViewById(R.id.about_web);
		
		WebView.enablePlatformNotifications();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		// The client is attached before loadUrl so that the first page's start and finish
		// callbacks reach it.
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.loadUrl(url);
		webView.requestFocusFromTouch();
	}
	
	/**
	 * Called from MyWebViewClient.onPageFinished for every finished page; hiding an already hidden
	 * layer again changes nothing.
	 */
	public void dismiss() { // 隐藏加载进度层
		View viewById = findViewById(R.id.progress_lay);
		viewById.setVisibility(android.view.View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(webView !=null){
			// When there is history to return to, the key is consumed; otherwise the default
			// handling runs.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				webView.goBack();
				email = 0;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d(this, "onNewIntent");
	}
	@Override
	protected void onPause() {
		Logger.d(this, "onPause");
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.d(this, "onRestart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(this, "onResume");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.d(this, "onSaveInstanceState");
	}
	protected void onStart() {
		super.onStart();
		Logger.d(this, "onStart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(this, "onStop");
	}

	public static class MyWebViewClient extends WebViewClient {
		final AboutActivity2 activity;

		public MyWebViewClient(AboutActivity2 activity) {
			this.activity = activity;
		}

		public boolean loadUrlInView(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The URL is logged only when the application reports debug mode.
			if(LanveriaApp.getApplication().isDebug()){
				Logger.log(this,"URL:" + url);
			}
			activity.dismiss();
			view.requestFocus(View.FOCUS_DOWN);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The null and empty checks come before startsWith, and only URLs beginning with
			// mailto are intercepted.
			if (url != null && !"".equals(url) && url.startsWith("mailto")) {
				// Only even counts open a mail app. The increment below makes the next mailto start
				// odd, so a start that follows straight after is not handled again.
				if (activity.email % 2 == 0) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);
					// After the address is handed to the mail intent, the WebView steps back in
					// its own history.
					view.goBack();
				}
				activity.email++;
			} else {
				activity.email = 0;
			}
		}
	}
}
