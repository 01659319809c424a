package com.lanveria.texaspoker.application.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares a built request through the system share sheet. A picture is first put into the media
 * store, which gives the receiving app a content URI to read.
 */
public class NetUtil {

	public static void share(final Activity activity, final ExitCancelListener request) {
		if (activity == null || request == null)
			return;
		// Only Cancel reports onDismiss. Closing the dialog another way, such as with the back
		// key, calls no listener method.
		if (request.showDialog) {
			new AlertDialog.Builder(activity).setTitle(request.title)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							send(activity, request);
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (request.listener != null)
								request.listener.onDismiss();
						}
					}).show();
		} else {
			send(activity, request);
		}
	}

	static void send(Activity activity, ExitCancelListener request) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, request.title);
			// text is never null, because both its default and setText use "". Empty text falls
			// back to the title.
			intent.putExtra(Intent.EXTRA_TEXT, request.text.length() > 0 ? request.text : request.title);
			// The bitmap check repeats build()'s fallback, so a request that never went through
			// build() still shares as text when it has no picture.
			if (request.shareType == 1 && request.bitmap != null) {
				String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
						request.bitmap, request.title, request.text);
				// insertImage returns null when storing fails; throwing here routes that case to
				// the catch and onError.
				if (url == null)
					throw new IllegalStateException("image not stored");
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			} else {
				intent.setType("text/plain");
			}
			activity.startActivity(Intent.createChooser(intent, request.title));
			// onSuccess means only that the chooser opened; whether the user completed the share
			// is not known here.
			if (request.listener != null)
				request.listener.onSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			if (request.listener != null)
				request.listener.onError();
		}
	}
}
