/*
 * Builds a WebView inside an inflated progress layout and hands that layout to callers as the view
 * to place on screen. The constructor inflates the layout, then creates, configures and starts
 * loading the WebView. Its client shows the progress bar and tips when a page starts, hides them
 * when it finishes, and keeps link navigation in the same view. loadHtmlString switches to
 * settings for showing an HTML string instead of a URL.
 */
package com.lanveria.entity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanveria.texas.engine.game.R;

public class BaseWebView {
	private Activity mActivity;
	private String mUrl;
	public WebView mWebView ;
	private RelativeLayout mainLayout;
	private View mView;

	/**
	 * Order matters: initWebView looks up mainContent inside the view that initMainView inflates,
	 * so it would fail on a null mView if run first.
	 */
	public BaseWebView(Activity activity, String url) {
		this.mActivity = activity;
		mUrl = url;
		initMainView();
		initWebView();
	}

	/**
	 * Both ids must exist in progress_layout, and mView must already be inflated.
	 */
	public void dismiss(){
		mView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
		mView.findViewById(R.id.progress_tips).setVisibility(View.GONE);
	}

	public RelativeLayout getMainLayout() {
		return mainLayout;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public String getmUrl() {
		return mUrl;
	}

	public View getmView() {
		return mView;
	}

	@SuppressLint("InflateParams")
	public void initMainView() {
		// Inflated with no parent, so the root gets no layout params here; WebViewManager sets
		// them after adding it to its container.
		mView = LayoutInflater.from(mActivity).inflate(
				R.layout.progress_layout, null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		RelativeLayout webViewLay = (RelativeLayout) mView
				.findViewById(R.id.mainContent);
		mWebView = new WebView(mActivity,null);
		// Inserted at index 0, so the other children of mainContent draw above the page.
		webViewLay.addView(mWebView, 0,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
		WebSettings websetting = mWebView.getSettings();
		websetting.setSupportZoom(false);
		websetting.setLoadWithOverviewMode(true); // 设置打开的页面适应屏幕
		websetting.setJavaScriptEnabled(true);// 支持js
		websetting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
		websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		websetting.setDefaultTextEncodingName("utf-8");
		websetting.setJavaScriptCanOpenWindowsAutomatically(true);

		mWebView.setWebViewClient(new BaseWebViewClient());
		// Loading starts at construction; the HTML path in WebViewManager passes an empty URL here
		// and then replaces the content with loadHtmlString.
		mWebView.loadUrl(mUrl);
	}

	/**
	 * Does nothing when the WebView is null. Unlike initWebView, it turns off wide viewport and
	 * overview mode and lays text out in one column, then loads the string as UTF-8 HTML with no
	 * base URL.
	 */
	public void loadHtmlString(String str) {
		if (mWebView != null) {
			WebSettings ws = mWebView.getSettings();
			ws.setSupportZoom(false);
			ws.setJavaScriptEnabled(true);
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			ws.setUseWideViewPort(false);
			ws.setLoadWithOverviewMode(false);
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			ws.setTextSize(WebSettings.TextSize.NORMAL);
			ws.setDefaultTextEncodingName("utf-8");
			mWebView.setBackgroundColor(0xff2f2a4e);
			mWebView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
		}
	}

	public void setMainLayout(RelativeLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public void setmView(View mView) {
		this.mView = mView;
	}

	public void showProgress(){
		mView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.progress_tips).setVisibility(View.VISIBLE);
	}

	public class BaseWebViewClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			dismiss();
			view.requestFocus(View.FOCUS_DOWN);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the link here keeps every navigation inside this view
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
