/*
 * Dialog whose cancel first switches from the image back to the web page; otherwise it hides
 * itself or, once marked over, cancels, destroys the web view and clears the activity's popup
 * reference.
 */
package com.lanveria.entity.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanveria.activity.GameActivity;

/**
 * 包名：com.lanveria.entity.feedback
 * 类名：FeedBackView
 * <p>功能描述：反馈对话框，管理网页和图片两个界面之间的切换</p>
 */
public class FeedBackView extends AlertDialog {

	/** 当主要方块退出（h5发送close事件或网络错误）时候为true */
	private boolean isOver = false;
	/** 由setViewState设置，图片隐藏时显示的网页 */
	private WebView h5Web;
	/** 由setViewState设置，网页隐藏时显示的图片 */
	private ImageView image;
	
	protected FeedBackView(Context context) {
		super(context);
	
	}

	@Override
	public void cancel() {
		if(h5Web != null && image != null && image.isShown()){
			image.setVisibility(View.GONE);
			h5Web.setVisibility(View.VISIBLE);
		}else{
			if(isOver){
				super.cancel();
				if(h5Web != null){
					h5Web.removeAllViews();
					h5Web.destroy();	
					h5Web = null;
				}
				// Clearing this makes the next feedback request build a new popup.
				GameActivity.mGameActivity.feedbackPopwindow = null;
			}else{
				hide();
			}
			// After hiding, the page is told via moblie2js; after teardown h5Web is null and this
			// is skipped.
			if(h5Web != null)
				h5Web.loadUrl("javascript:moblie2js({'type':'hide'})");
		}
	}

	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
	/** 
	 * @param h5Web 反馈网页
	 * @param image 反馈图片
	 */
	public void setViewState(WebView h5Web,ImageView image){
		this.h5Web = h5Web;
		this.image = image;
		
	}

}
