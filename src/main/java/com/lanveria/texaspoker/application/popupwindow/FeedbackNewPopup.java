/*
 * Dialog over a WebView page and an image overlay. When the image is showing, cancel only swaps it
 * back to the WebView. Otherwise it either cancels or just hides the dialog, depending on isOver,
 * and sends a 'hide' message to the page. setViewState must be called first for the swap to
 * happen.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class FeedbackNewPopup extends AlertDialog {

	//添加反馈界面
	protected FeedbackNewPopup(Context context) {
		super(context);
	}
	private WebView h5Web;
	private ImageView image;
	private boolean isOver = false;

	@Override
	public void cancel() {
		//cancel事件要重新分类
		if (h5Web != null && image != null && image.isShown()) {
			image.setVisibility(View.GONE);
			h5Web.setVisibility(View.VISIBLE);
		}else{
			//按照默认的cancel执行
			if (isOver) {
				super.cancel();
			}else {
				// With isOver false the dialog is only hidden, not cancelled, so it can be shown
				// again later.
				hide();
			}
			if (h5Web != null) {
				h5Web.loadUrl("javascript:moblie2js({'type':'hide'})");
			}
		}
	}

	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}

	
	public void setViewState(WebView webView,ImageView img){
		h5Web = webView;
		image = img;
	}
}
