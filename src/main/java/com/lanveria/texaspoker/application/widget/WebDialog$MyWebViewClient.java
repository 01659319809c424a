package com.lanveria.texaspoker.application.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.texaspoker.core.R;

class MyWebViewClient extends WebViewClient {  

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
        // Moves focus into the page so its inputs take keys, then hides the overlay shown by
        // loadPage.
        view.requestFocus(View.FOCUS_DOWN);
        dialog.findViewById(R.id.progress_lay).setVisibility(View.GONE);
        
    }  
}
