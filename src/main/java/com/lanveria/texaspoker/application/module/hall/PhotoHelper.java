package com.lanveria.texaspoker.application.module.hall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.config.ConfigPrefs;

import java.io.InputStream;

/**
 * Gets a picture for a screen: operation 1 picks one from the gallery, 2 takes one with the
 * camera. The picture is kept as the file of "UserImage", and the result goes to the screen's
 * needSavePhoto: code 1 with the picture, code 2 when no picture could be had.
 */
public class PhotoHelper {
	public static final int OPERATION_PICK = 1;
	public static final int OPERATION_CAMERA = 2;
	public static final int REQUEST_PICK = 3021;
	public static final int REQUEST_CAMERA = 3023;
	/** Longest side of the delivered picture, in pixels. */
	public static final int MAX_SIZE = 800;

	final int operation;
	final int flags;
	final LanveriaActivity activity;

	public PhotoHelper(int operation, int flags, LanveriaActivity activity) {
		this.operation = operation;
		this.flags = flags;
		this.activity = activity;
		start();
	}

	private void start() {
		try {
			if (operation == OPERATION_CAMERA) {
				activity.callStartActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} else {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				activity.callStartActivityForResult(intent, REQUEST_PICK);
			}
		} catch (RuntimeException e) {
			activity.needSavePhoto(2, null);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA)
			return;
		if (resultCode != android.app.Activity.RESULT_OK || data == null)
			return;
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (data.getData() != null) {
			bitmap = decode(data.getData());
		}
		// the screens read the picture's file under "UserImage" (upload, feedback picture)
		if (bitmap != null)
			ConfigPrefs.putBitmap("UserImage", bitmap);
		activity.needSavePhoto(bitmap != null ? 1 : 2, bitmap);
	}

	private Bitmap decode(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIZE)
				sample *= 2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = activity.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
