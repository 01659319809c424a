package com.lanveria.codescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR code (a CDK) with the camera: it takes a picture through the camera app, reads the
 * code in it and returns its text as the "result" extra; without a readable code it closes
 * with RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity {

	private static final int TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (camera.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "No camera", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		startActivityForResult(camera, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String text = null;
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			text = decode((Bitmap) data.getExtras().get("data"));
		}
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The text of the code in the picture, or null. */
	static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
