/*
 * Confirmation dialog that CheckVersionActivity shows when leaving during a download: onCreate
 * inflates its own layout, hands the dialog to the stay and exit button listeners, and touching
 * outside does not dismiss it.
 */
package com.lanveria.entity.checkversion;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

public class CheckVersionExitDialog extends AlertDialog {

	final String TAG = this.getClass().getName();

	CheckVersionActivity activity = null;

	Button stayButton;
	Button exitButton;

	public CheckVersionExitDialog(Context context) {
		super(context);
		// The cast throws ClassCastException unless the dialog is built with a
		// CheckVersionActivity.
		activity = (CheckVersionActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.checkversion_exit_layout, null);
		stayButton = (Button) layout.findViewById(R.id.checkversion_exit_btn_stay);
		exitButton = (Button) layout.findViewById(R.id.checkversion_exit_btn_exit);
		exitButton.setOnClickListener(new ExitButtonListener(this));

		stayButton.setOnClickListener(new StayButtonListener(this));
		// Replaces the window content after super.onCreate, so the inflated layout is shown
		// instead of AlertDialog's own, sized to wrap its content.
		this.getWindow().setContentView(layout);
		this.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
