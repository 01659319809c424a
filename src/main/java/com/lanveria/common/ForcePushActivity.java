/*
 * Shows a full-window prompt with the text of the "content" extra. The close image and confirm
 * button get listeners that hold this activity. On creation it flushes queued statistics and
 * triggers the application's uploader.
 */
package com.lanveria.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.upload.StatUploader;

public class ForcePushActivity extends Activity{
	
	public static boolean isShowing = false;
	
	private ImageView closeImage;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because the bundle is used without a null check.
		// Only a missing "content" key falls back to the default text.
		Bundle bundle = getIntent().getExtras();
		String content = bundle.getString("content");
		if (content == null)
		{
			content = "";
		}
		
		// requestWindowFeature must run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.forcepush);
		closeImage = (ImageView) findViewById(R.id.forcepush_close);
		confirmButton = (Button) findViewById(R.id.forcepush_confirm);
		
		closeImage.setOnTouchListener(TouchEffects.getTouchListener());
		closeImage.setOnClickListener(new ForcePushDismissListener(this));
		
		confirmButton.setOnTouchListener(TouchEffects.getTouchListener());
		confirmButton.setOnClickListener(new ForcePushConfirmListener(this));
		
		TextView contentView = (TextView) findViewById(R.id.forcepush_content);
		contentView.setText(content);
		
		StatUploader.flush();
		LanveriaApp.getInstance().uploader.send();
	}
}
