/*
 * Shows a confirmation dialog with OK and cancel buttons, built from a custom layout that replaces
 * the AlertDialog's own content. Each button gets a listener object that is handed this dialog.
 * The window is sized to its content, and touches outside it do not dismiss it.
 */
package com.lanveria.texaspoker.platform.sina.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.platform.sina.hook.CheckVersionActivity;

public class CheckVersionExitDialog extends AlertDialog{
	final String TAG = this.getClass().getName();
	Button okButton, cancelButton;
	CheckVersionActivity activity = null;
	public CheckVersionExitDialog(Context context) {
		super(context);
		// The context must be a CheckVersionActivity; any other context makes this cast throw
		// ClassCastException.
		activity = (CheckVersionActivity)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.check_version_exit, null);
        okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new DialogCancelListener(this));
		okButton.setOnClickListener(new DialogOkListener(this));
		// Setting the window content directly, after super.onCreate, puts the inflated view in
		// place of the standard AlertDialog layout.
		getWindow().setContentView(view);
		this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		this.setCanceledOnTouchOutside(false);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
