/*
 * Shows a web page in a WebView, using a URL and an id taken from the launching intent, with a
 * close button and a progress panel that is visible from the start. onCreate binds the views,
 * reads both extras, wires the close button and then calls initWebView. initWebView configures the
 * page settings, hands the id and WebView to a JS2Android bridge, registers it as "js2android",
 * installs the chrome and page clients and loads the URL. Back presses walk the page history
 * before leaving the screen.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.base.common.JS2Android;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.core.R;

public class BSOPActivity extends LanveriaActivity {
  /**
   * onCreate replaces this default with getStringExtra, which yields null when the extra is
   * absent, so later checks test both null and "".
   */
  String bsop_id = "";
  private ImageView close;
  private WebView h5Web;
  JS2Android jsBridge;
  private String bsop_url = "";
  private LinearLayout progress;

  final void hideDialog() {
    if (progress != null) {
      progress.setVisibility(View.GONE);
    }
  }

  private void initWebView() {
    // The bridge is created even when h5Web is null, so onBackPressed always has one to detach.
    this.jsBridge = new JS2Android(this);

    if (this.h5Web != null) {
      WebSettings webSettings = this.h5Web.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      webSettings.setAllowFileAccess(true);
      webSettings.setAppCacheEnabled(false);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setBuiltInZoomControls(true);
      webSettings.setSupportZoom(false);
      webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

      this.h5Web.setHorizontalScrollBarEnabled(false);
      this.h5Web.setVerticalScrollBarEnabled(false);
      // The bridge gets the id and the WebView before it is exposed, so page scripts calling
      // "js2android" reach a configured object.
      this.jsBridge.setBSOPPID(this.bsop_id);
      this.jsBridge.setWebview(this.h5Web);
      this.h5Web.addJavascriptInterface(this.jsBridge, "js2android");
      this.h5Web.requestFocusFromTouch();

      this.h5Web.setWebChromeClient(new BSOPChromeClient(this));

      this.h5Web.setWebViewClient(new BSOPWebViewClient(this));

      this.h5Web.loadUrl(bsop_url);

      // When no id was passed, the stored "bsop_act" value steps from 0 to -1 on one open and from
      // -1 to 1 on the next. Any other value, or a non-empty id, leaves it unchanged.
      int bsops = ConfigPrefs.getInt("bsop_act", 0);
      if (((this.bsop_id == null) || ("".equals(bsop_id))) && (bsops == 0)) {
        ConfigPrefs.putInt("bsop_act", -1);
        return;
      }
      if (((this.bsop_id == null) || ("".equals(bsop_id))) && (bsops == -1)) {
        ConfigPrefs.putInt("bsop_act", 1);
      }
    }
  }

  final void showDialog() {
    if (progress != null) {
      progress.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    // Pages already in the history are revisited first; only with none left is the bridge detached
    // and the screen closed.
    if (!this.h5Web.canGoBack()) {
      this.jsBridge.setWebview(null);
      back();
    } else {
      this.h5Web.goBack();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.bsop_layout);
    close = ((ImageView)findViewById(R.id.close));
    h5Web = ((WebView)findViewById(R.id.h5_web));
    progress = ((LinearLayout)findViewById(R.id.progress));
    progress.setVisibility(View.VISIBLE);
    Intent intent = getIntent();
    bsop_id = intent.getStringExtra("bsop_pid");
    bsop_url = intent.getStringExtra("bsop_url");
    close.setOnTouchListener(TouchFeedback.getListener());
    close.setOnClickListener(new BSOPCloseClickListener(this));
    initWebView();
  }
}
