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
 * with RESULT_CANCELED. Started with App A's SCAN_ACTION, it answers as App A's screens read a scan.
 */
public class MipcaActivityCapture extends Activity {

	private static final int TAKE_PICTURE = 1;
	/** App A's scan (ScanToLoginActivity): its text comes back as "CODE" with result code 1. */
	public static final String SCAN_ACTION = "com.lanveria.texaspoker.action.SCAN";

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
		if (text != null && SCAN_ACTION.equals(getIntent().getAction())) {
			setResult(1, new Intent().putExtra("CODE", text));
		} else if (text != null) {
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
