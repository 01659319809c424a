package com.lanveria.texaspoker.application.share;

import android.graphics.Bitmap;

/**
 * A share request built step by step (title, text, picture, type, listener) and passed to
 * NetUtil.share. Share type 1 shares a picture, 0 text only.
 */
public class ExitCancelListener {
	String title = "";
	String text = "";
	Bitmap bitmap;
	boolean showDialog = true;
	int shareType;
	ShareListener listener;

	public ExitCancelListener setTitle(String title) {
		this.title = title == null ? "" : title;
		return this;
	}

	public ExitCancelListener setText(String text) {
		this.text = text == null ? "" : text;
		return this;
	}

	public ExitCancelListener setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		return this;
	}

	public ExitCancelListener setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
		return this;
	}

	public ExitCancelListener setShareType(int shareType) {
		this.shareType = shareType;
		return this;
	}

	public ExitCancelListener setListener(ShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** Finishes the request; a picture share without a picture falls back to text. */
	public ExitCancelListener build() {
		if (shareType == 1 && bitmap == null)
			shareType = 0;
		return this;
	}
}
