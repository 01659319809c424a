package com.lanveria.texaspoker.application.activity;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Stores the machine code typed in the dialog; with the second button off (tag 0) the stored
 * code is cleared.
 */
class MachineCodeConfirmListener implements DialogInterface.OnClickListener {
	final LanveriaActivity<?> activity;
	final EditText editText;
	final Button secondButton;

	MachineCodeConfirmListener(LanveriaActivity<?> activity, EditText editText, Button secondButton) {
		this.activity = activity;
		this.editText = editText;
		this.secondButton = secondButton;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean use = Integer.valueOf(1).equals(secondButton.getTag());
		String code = editText.getText().toString().trim();
		ImageLoader.putString("machine_code", use ? code : "");
		dialog.dismiss();
	}
}
