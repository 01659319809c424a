/*
 * Builds a full-size WebView with JavaScript and DOM storage in a frame, with a hidden image view
 * on top, and sets that frame as the FeedbackNewPopup's view. A file chooser request from the page
 * is kept as one pending callback, and onActivityResult completes it. The owning screen must
 * forward its activity results there, or the page never receives the picked picture.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.widget.HallWidget;
import com.lanveria.texaspoker.base.common.JS2Android;
import com.lanveria.texaspoker.core.R;

/**
 * The H5 feedback page in a FeedbackNewPopup dialog; mobile2JS passes the player's H5 parameters
 * to the page (moblie2js type "show").
 * Pictures the page asks for are picked with ACTION_GET_CONTENT, and the screen passes the result
 * back through onActivityResult.
 */
public class FeedbackNewPopupWindow
{
	/**
	 * onActivityResult ignores any other request code, so this value must differ from the screen's
	 * other request codes.
	 */
	public static final int REQUEST_PICK_IMAGE = 4091;
	private final LanveriaActivity<?> activity;
	private final FeedbackNewPopup dialog;
	private final WebView h5Web;
	private final ImageView image;
	/**
	 * The page's file chooser callback that is waiting for a result; null when no chooser is open.
	 */
	private ValueCallback<Uri[]> pendingFiles;

	public FeedbackNewPopupWindow(LanveriaActivity<?> activity)
	{
		this(activity, null);
	}

	public FeedbackNewPopupWindow(LanveriaActivity<?> activity, HallWidget entry)
	{
		this.activity = activity;
		dialog = new FeedbackNewPopup(activity);
		FrameLayout root = new FrameLayout(activity);
		h5Web = new WebView(activity);
		h5Web.setId(R.id.popup_web);
		WebSettings settings = h5Web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		h5Web.setWebViewClient(new WebViewClient());
		h5Web.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params)
			{
				// An earlier chooser that never got an answer is completed with null, meaning
				// nothing was picked, before the new callback replaces it.
				if (pendingFiles != null)
					pendingFiles.onReceiveValue(null);
				pendingFiles = callback;
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				FeedbackNewPopupWindow.this.activity.startActivityForResult(pick, REQUEST_PICK_IMAGE);
				// Returning true tells the WebView that this code handles the chooser and will
				// answer the callback.
				return true;
			}
		});
		root.addView(h5Web, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		image = new ImageView(activity);
		image.setVisibility(View.GONE);
		image.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Tapping the image cancels the whole dialog.
				dialog.cancel();
			}
		});
		root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setView(root);
		dialog.setViewState(h5Web, image);
	}

	public FeedbackNewPopup getDialog()
	{
		return dialog;
	}

	public void show()
	{
		// No dialog is shown over a screen that is already closing.
		if (!activity.isFinishing())
			dialog.show();
	}

	/** Tells the page that it is shown, with the player's H5 parameters. */
	public void mobile2JS()
	{
		String param = new JS2Android(activity).getH5Param();
		// The parameter text is pasted into the script unquoted, so it must already be a valid
		// JavaScript value such as an object literal.
		h5Web.loadUrl("javascript:moblie2js({'type':'show','param':" + param + "})");
	}

	/** Gives a picked picture to the page that asked for it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results for other requests, or results that arrive while no chooser is waiting, are left
		// to the caller.
		if (requestCode != REQUEST_PICK_IMAGE || pendingFiles == null)
			return;
		Uri[] result = null;
		// A cancelled pick or an empty result stays null, which the page takes as no file chosen.
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			result = new Uri[] { data.getData() };
		pendingFiles.onReceiveValue(result);
		// Cleared so that a later result with the same code is ignored and the next chooser starts
		// fresh.
		pendingFiles = null;
	}
}
