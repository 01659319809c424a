/*
 * Shows a pushed message, read from the intent extra "content", with close and OK buttons that
 * each get a touch feedback listener and their own click handler. Each time the screen is created
 * it flushes pending statistics and asks the app's task uploader to upload everything queued.
 */
package com.lanveria.texaspoker.application.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

public class ForcePushActivity extends Activity {
	/**
	 * LoginActivity reads this static flag on start to decide whether to flush statistics and
	 * upload queued tasks too.
	 */
	public static boolean forcePushShowing = false;
	private Button okButton;
	private ImageView close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String content = extras.getString("content");
		// A missing "content" extra shows empty text instead of passing null to setText.
		if (content == null) {
			content = "";
		}
		// This must precede setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.force_push_layout);
		this.close = ((ImageView)findViewById(R.id.close));
		this.okButton = ((Button)findViewById(R.id.ok));
		this.close.setOnTouchListener(TouchFeedback.getListener());
		this.close.setOnClickListener(new ForcePushCloseClickListener(this));
		this.okButton.setOnTouchListener(TouchFeedback.getListener());
		this.okButton.setOnClickListener(new ForcePushOkClickListener(this));
		((TextView)findViewById(R.id.content)).setText(content);
		// Flush and upload run on every creation, including recreation after rotation.
		StatReporter.flush();
		LanveriaApp.getApplication().taskUploader.uploadAll();
	}
}
