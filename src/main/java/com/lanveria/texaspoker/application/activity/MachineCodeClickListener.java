package com.lanveria.texaspoker.application.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Machine-code dialog: the title button fills in the stored code, the second button switches
 * between using the code (tag 1) and not using it (tag 0).
 */
class MachineCodeClickListener implements View.OnClickListener {
	final LanveriaActivity<?> activity;
	final EditText editText;
	final Button secondButton;

	MachineCodeClickListener(LanveriaActivity<?> activity, EditText editText, Button secondButton) {
		this.activity = activity;
		this.editText = editText;
		this.secondButton = secondButton;
	}

	@Override
	public void onClick(View v) {
		if (v == secondButton) {
			int state = secondButton.getTag() instanceof Integer ? ((Integer) secondButton.getTag()).intValue() : 0;
			state = state == 1 ? 0 : 1;
			secondButton.setTag(Integer.valueOf(state));
			secondButton.setText(state == 1 ? "ON" : "OFF");
		} else {
			editText.setText(ImageLoader.getString("machine_code", ""));
		}
	}
}
