/*
 * Shows the page whose URL arrives in the launching intent under PAYMENT_TERMS_URL_KEY, in a
 * WebView with zoom controls and JavaScript enabled. onCreate sets the layout, then configures the
 * WebView, then loads the URL. The order matters because mWebView is only assigned in initWebView.
 */
package com.lanveria.entity.market.sina;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.utils.ArrayUtils;

public class WebViewActivity extends LanveriaActivity {

	/** WebView 组件 */
	private WebView mWebView = null;
	public static final String PAYMENT_TERMS_URL_KEY = "payment_terms_url";

	/**
	 * 初始化 WebView
	 */
	private void initWebView()
	{
		mWebView = (WebView) findViewById(R.id.lanveria_payment_terms_webView);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		WebSettings webSettings = mWebView.getSettings();
		
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes this activity to page scripts under the name jsCallJava.
		mWebView.addJavascriptInterface(this, "jsCallJava");
		mWebView.setWebViewClient(new PaymentWebViewClient(this));
	}

	/**
	 * 加载支付条例 url 连接
	 */
	private void loadPaymentTerms()
	{
		String payment_terms_url = getIntent().getStringExtra(PAYMENT_TERMS_URL_KEY);
		// When ArrayUtils.isEmpty reports the extra as empty, nothing is loaded and the WebView
		// stays blank.
		if(!ArrayUtils.isEmpty(payment_terms_url)) mWebView.loadUrl(payment_terms_url);
	}

	@Override
	public void back()
	{
		super.back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sina_payment_deal);
		initWebView();
		loadPaymentTerms();
	}
}
