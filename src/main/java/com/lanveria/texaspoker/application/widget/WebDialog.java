/*
 * Dialog that shows a web page inside the R.layout.yuanchuanpay layout with a close button. The
 * constructor shows the dialog, sets its content, looks up the WebView and configures it once.
 * loadPage shows the progress layout and starts loading, and MyWebViewClient hides that layout
 * when the page finishes.
 */
package com.lanveria.texaspoker.application.widget;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

public class WebDialog extends AlertDialog{

	LanveriaActivity mContext;
	private ImageView closeButton;
	
	private WebView webView;
	
	/**
	 * Guards initWebView so the WebView settings and client are applied only once.
	 */
	private boolean webInitialized = false;
    
	public WebDialog(LanveriaActivity context) {
		super(context);
		this.mContext = context;
		
		// AlertDialog builds its own layout on first show, so the custom content is set after
		// show() to replace it.
		show();
		setContentView(R.layout.yuanchuanpay);
		setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        // Clearing this flag lets the soft keyboard appear for input fields in the web page.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCanceledOnTouchOutside(false);  
		bindViews();
	}

	private void bindViews(){
		webView = (WebView) findViewById(R.id.pay_page);
	    closeButton = (ImageView) findViewById(R.id.close);
	    closeButton.setOnTouchListener(TouchFeedback.getTouchListener());
	    closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	    if (!webInitialized) {
	    	initWebView();
		}
	}
	
	private void initWebView(){
	    final WebSettings settings = webView.getSettings();
	    // Enables JavaScript, bypasses the cache on every load and allows file access.
	    settings.setJavaScriptEnabled(true);  
	    settings.setUseWideViewPort(false);  
	    settings.setSupportZoom(true);  
	    settings.supportMultipleWindows();  
	    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
	    settings.setAllowFileAccess(true);  
	    settings.setNeedInitialFocus(true);  
	    settings.setJavaScriptCanOpenWindowsAutomatically(true);  
	    settings.setLoadsImagesAutomatically(true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    	// On API 17 and above, the dialog is exposed to page scripts under the name
	    	// "javatojs".
	    	webView.addJavascriptInterface(this, "javatojs");
	    }
	  	webView.requestFocusFromTouch();
	  	// The client keeps a reference to this dialog so that it can hide the progress layout.
	  	webView.setWebViewClient(new MyWebViewClient(this));
	  	webView.requestFocusFromTouch();
	  	webInitialized = true;
	}
   
	public void loadPage(String url){
		// The progress layout stays visible until onPageFinished hides it.
		findViewById(R.id.progress_lay).setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}
	

	/**
	 * Static nested class that holds the dialog explicitly rather than through an implicit outer
	 * reference.
	 */
	static class MyWebViewClient extends WebViewClient {  

	    final WebDialog dialog;

	    public MyWebViewClient(WebDialog dialog) {
	        this.dialog = dialog;
	    }
      
	    public boolean loadUrlInView(WebView view, String url) {
	        view.loadUrl(url);  
	        return true;  
	    }  
      
	    @Override  
	    public void onPageFinished(WebView view, String url) {  
	        // Moves focus into the page, then hides the progress layout shown by loadPage.
	        view.requestFocus(View.FOCUS_DOWN);
	        dialog.findViewById(R.id.progress_lay).setVisibility(View.GONE);
        
	    }  
	}
}
