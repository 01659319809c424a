/*
 * Dispatches each click of the register screen by view id to an action on RegisterActivity, whose
 * name field, dice view and buttons this listener reaches into. Picking a photo routes activity
 * results through the activity's result helper to a PhotoHelper. The dice swaps the random-name
 * button for a DiceView and calls activity.postToMainThread after DICE_ROLL_MS. OK stores the
 * nickname, disables the button and saves the avatar.
 */
package com.lanveria.texaspoker.application.module.register;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lanveria.texaspoker.application.activity.OnActivityResultListener;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.hall.PhotoHelper;
import com.lanveria.texaspoker.application.widget.DiceView;
import com.lanveria.texaspoker.core.R;

/**
 * Clicks of the register screen: the avatar (pick a picture), "change name" (edit the name),
 * the dice (roll a random name), clear name, male/female, and OK (save the profile).
 */
class AvatarClickListener implements View.OnClickListener {
	/**
	 * How long, in milliseconds, the dice rolls before postToMainThread is called.
	 */
	public static final long DICE_ROLL_MS = 800L;
	final RegisterActivity activity;
	PhotoHelper photoHelper;

	AvatarClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_icon) {
			pickPhoto();
		} else if (id == R.id.change_name_txt) {
			activity.nameEdit.requestFocus();
			activity.nameEdit.setSelection(activity.nameEdit.getText().length());
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.showSoftInput(activity.nameEdit, InputMethodManager.SHOW_IMPLICIT);
		} else if (id == R.id.name_random_btn) {
			startDice();
		} else if (id == R.id.clear_name) {
			activity.nameEdit.setText("");
		} else if (id == R.id.sex_male) {
			activity.selectMale();
		} else if (id == R.id.sex_female) {
			activity.selectFemale();
		} else if (id == R.id.register_ok) {
			register();
		}
	}

	private void pickPhoto() {
		// The listener is set before the helper exists and reads photoHelper only when a result
		// comes, so it reaches the helper built on the next line.
		activity.activityResultHelper.callback = new OnActivityResultListener() {
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if (photoHelper != null)
					photoHelper.onActivityResult(requestCode, resultCode, data);
			}
		};
		photoHelper = new PhotoHelper(PhotoHelper.OPERATION_PICK, 0, activity);
	}

	/** The dice button turns into a rolling dice; after a moment it stops on a random name. */
	private void startDice() {
		View button = activity.randomNameButton;
		// A dice still attached to the layout means a roll is running, so a second tap is ignored.
		if (activity.diceView != null && activity.diceView.getParent() != null)
			return;
		ViewGroup parent = (ViewGroup) button.getParent();
		if (parent == null)
			return;
		if (activity.diceView == null)
			activity.diceView = new DiceView(activity);
		// Inserted at the button's index with its layout params, so the dice takes the button's
		// place while the button is GONE.
		parent.addView(activity.diceView, parent.indexOfChild(button), button.getLayoutParams());
		button.setVisibility(View.GONE);
		activity.diceView.start();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				activity.postToMainThread();
			}
		}, DICE_ROLL_MS);
	}

	private void register() {
		String name = activity.nameEdit.getText().toString().trim();
		// An empty or blank name is replaced by a random one for the chosen gender and shown in
		// the field.
		if (name.length() == 0) {
			name = activity.avatarManager.randomName(activity.isMale);
			activity.nameEdit.setText(name);
		}
		PlayerData.getInstance().put("mnick", name);
		// Disabled here; UploadCallback.onUploaded enables it again.
		activity.registerOkButton.setEnabled(false);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
		activity.saveAvatar();
	}
}
