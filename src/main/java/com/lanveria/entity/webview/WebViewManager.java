/*
 * Shows and hides web content on the game screen through methods that each take a JSON parameter
 * string. The dialog path opens a WebDialog for a URL; the two inline paths build a BaseWebView,
 * from a URL or from an HTML string, and add its view to the activity's container FrameLayout at a
 * given size and offset. The static mWebViewIndex records which container child holds the inline
 * web view, so each show replaces the previous one and the hide methods remove it. JSON errors are
 * printed and otherwise ignored.
 */
package com.lanveria.entity.webview;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.widget.WebDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewManager {
	public static final String TAG = "WebViewManager";
	/**
	 * Static, so it is shared by all instances. 99 is the start value, restored when the view is
	 * removed, and is replaced by the real child index once a view is added.
	 */
	public static int mWebViewIndex = 99;
	public WebDialog mWebDialog;
	
	/**隐藏webdialog
	 */
	public void hideWebDialog(String path, String pams) {
		if(mWebDialog!=null&&mWebDialog.isShowing()) {
			mWebDialog.dismiss();
		}
	}
	
	/**隐藏html
	 */
	public void hideWebHtml(String path, String pams) {
		FrameLayout mclayout = GameActivity.mGameActivity.getContainView();
		// getChildAt returns null for an index past the last child, so while the index holds 99
		// this does nothing unless the container has at least 100 children.
		View childView = mclayout.getChildAt(mWebViewIndex);
		if (childView != null) {
			childView.setVisibility(View.GONE);
			mclayout.removeViewAt(mWebViewIndex);
			mWebViewIndex = 99;
		}
	}
	
	/**隐藏webview
	 */
	public void hideWebView(String path, String pams) {
		FrameLayout mclayout = GameActivity.mGameActivity.getContainView();
		View childView = mclayout.getChildAt(mWebViewIndex);
		if (childView != null) {
			childView.setVisibility(View.GONE);
			mclayout.removeViewAt(mWebViewIndex);
			mWebViewIndex = 99;
		}
	}
	
	/**显示webdialog
	 */
	public void showWebDialog(String paths, String pams) {
		// pams must be a JSON object; a parse error only prints the trace. Each call builds a new
		// dialog, which shows itself, and replaces mWebDialog after dismissing the previous one.
		try {
			JSONObject json = new JSONObject(pams);
			String url = json.optString("url", "");
			if (mWebDialog != null && mWebDialog.isShowing()) {
				mWebDialog.dismiss();
			}
			mWebDialog = new WebDialog(GameActivity.mGameActivity);
			mWebDialog.loadWeb(url);
			mWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**显示html
	 */
	public void showWebHtml(String path, String pams) {
		try {
			JSONObject json = new JSONObject(pams);
			String strHtml = json.optString("strHtml", "");
			int x = json.optInt("x", 0);
			int y = json.optInt("y", 0);
			int width = json.optInt("w", 0);
			int height = json.optInt("h", 0);
			int center = json.optInt("center", 0);
			// An empty or missing strHtml adds nothing and leaves any current web view in place.
			if (!TextUtils.isEmpty(strHtml)) {
				// Created with an empty URL; the HTML is loaded below, after the view is attached.
				BaseWebView baseWebView = new BaseWebView(GameActivity.mGameActivity, "");
				FrameLayout mclayout = GameActivity.mGameActivity.getContainView();
				FrameLayout.LayoutParams params = null;
				if (mclayout != null) {
					// The previous inline view is removed first, so the count read below leaves it
					// out. Example: 3 base children plus an old web view at 3; removal leaves 3,
					// the index becomes 3 and the new view is added last.
					if (mclayout.getChildAt(mWebViewIndex) != null) {
						mclayout.removeViewAt(mWebViewIndex);
					}
					// Missing w or h default to 0. With center set to 1 the view is centred, and
					// the x and y margins still shift it.
					params = new FrameLayout.LayoutParams(width, height);
					if (center == 1) {
						params.gravity = Gravity.CENTER;
					}
					params.leftMargin = x;
					params.topMargin = y;
					mWebViewIndex = mclayout.getChildCount();
					mclayout.addView(baseWebView.getmView(), mWebViewIndex);
					baseWebView.getmView().setLayoutParams(params);
					baseWebView.loadHtmlString(strHtml);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**显示webview
	 */
	public void showWebView(String path, String pams) {
		try {
			JSONObject json = new JSONObject(pams);
			String url = json.optString("url", "");
			int x = json.optInt("x", 0);
			int y = json.optInt("y", 0);
			int width = json.optInt("w", 0);
			int height = json.optInt("h", 0);
			int center = json.optInt("center", 0);
			if (!TextUtils.isEmpty(url)) {
				// The constructor starts loading url at once, so unlike showWebHtml no content
				// call follows.
				BaseWebView baseWebView = new BaseWebView(GameActivity.mGameActivity, url);
				FrameLayout mclayout = GameActivity.mGameActivity.getContainView();
				FrameLayout.LayoutParams params = null;
				if (mclayout != null) {
					if (mclayout.getChildAt(mWebViewIndex) != null) {
						mclayout.removeViewAt(mWebViewIndex);
					}
					params = new FrameLayout.LayoutParams(width, height);
					if (center == 1) {
						params.gravity = Gravity.CENTER;
					}
					params.leftMargin = x;
					params.topMargin = y;
					mWebViewIndex = mclayout.getChildCount();
					mclayout.addView(baseWebView.getmView(), mWebViewIndex);
					baseWebView.getmView().setLayoutParams(params);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
