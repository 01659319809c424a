/*
 * Dispatches every profile-screen click by view id: panel switches, closing, photo pick, shop and
 * an edit flow; unknown ids do nothing. Editing is state kept on the activity. startEditing sets
 * isEditing and swaps the read views for the edit views, and edit_sex_bg toggles the sex chooser
 * only while editing. switchSex flips sexValue. save checks the nickname, sends it with sexValue,
 * and on success writes sexId and swaps the views back.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.view.View;

import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.core.R;

/** Every button of the profile screen. */
class UserInfoClickListener implements View.OnClickListener {
	private final UserInfoActivity activity;

	UserInfoClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			activity.finish();
		} else if (id == R.id.user_good) {
			activity.showPanel(UserInfoActivity.VIEW_GOODS);
		} else if (id == R.id.messages_user) {
			activity.showPanel(UserInfoActivity.VIEW_INFO);
		} else if (id == R.id.upload_photo || id == R.id.user_photo) {
			activity.photoPicker.pick(PhotoPicker.PICK_ALBUM);
		} else if (id == R.id.go_market) {
			Route.openShop(activity);
		} else if (id == R.id.edit_userinfo) {
			startEditing();
		} else if (id == R.id.edit_sex_bg) {
			// Outside edit mode the chooser cannot be opened.
			if (activity.isEditing) {
				activity.chooseSexLayout.setVisibility(
						activity.chooseSexLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		} else if (id == R.id.choose_sex_layout) {
			switchSex();
		} else if (id == R.id.ok_button) {
			save();
		} else if (id == R.id.safe_box_open_arrow) {
			// The safe-box arrow and the phone buttons only show a not-available toast.
			com.lanveria.texaspoker.LanveriaApp.getApplication().showToast(activity.getString(R.string.not_available));
		} else if (id == R.id.add_phone || id == R.id.bind_phone) {
			com.lanveria.texaspoker.LanveriaApp.getApplication().showToast(activity.getString(R.string.not_available));
		}
	}

	private void startEditing() {
		activity.isEditing = true;
		// INVISIBLE keeps the nickname's space so the row does not shift, while GONE on the edit
		// button frees its space for the ok button.
		activity.nicknameText.setVisibility(View.INVISIBLE);
		activity.nicknameEditLayout.setVisibility(View.VISIBLE);
		activity.sexImage.setVisibility(View.INVISIBLE);
		activity.editSexBg.setVisibility(View.VISIBLE);
		activity.editButton.setVisibility(View.GONE);
		activity.okButton.setVisibility(View.VISIBLE);
	}

	private void switchSex() {
		// Any value other than "1" becomes "1": "0" or null give "1", and "1" gives "0".
		activity.sexValue = "1".equals(activity.sexValue) ? "0" : "1";
		boolean woman = "1".equals(activity.sexValue);
		// The edit image shows the current sex, and the chooser image shows the other one to pick.
		activity.editSexImage.setBackgroundResource(woman ? R.drawable.sex_women : R.drawable.sex_man);
		activity.chooseSexImage.setBackgroundResource(woman ? R.drawable.sex_man : R.drawable.sex_women);
		activity.chooseSexLayout.setVisibility(View.GONE);
	}

	private void save() {
		final String nickname = activity.nicknameEdit.getText().toString().trim();
		// Trimming first makes a name of only spaces empty, so it is rejected.
		if (nickname.length() == 0 || activity.hasIllegalChars(nickname)) {
			com.lanveria.texaspoker.LanveriaApp.getApplication().showToast(activity.getString(R.string.nickname_invalid));
			return;
		}
		// Captured before the request, so a toggle made while waiting does not change what is
		// stored on success.
		final String sex = activity.sexValue;
		// Disabled while the request runs; it is re-enabled before the isFinishing check, so every
		// result brings it back.
		activity.okButton.setEnabled(false);
		activity.userInfoLoader.saveProfile(nickname, sex, new UserInfoLoader.GoodsUseListener() {
			public void onGoodsUsed(boolean success) {
				activity.okButton.setEnabled(true);
				if (activity.isFinishing()) {
					return;
				}
				if (!success) {
					com.lanveria.texaspoker.LanveriaApp.getApplication().showToast(activity.getString(R.string.key_net_work_error));
					return;
				}
				// Only a success leaves edit mode; on failure the edit views stay so the user can
				// try again.
				activity.isEditing = false;
				activity.sexId = sex;
				activity.nicknameText.setText(nickname);
				activity.nicknameText.setVisibility(View.VISIBLE);
				activity.nicknameEditLayout.setVisibility(View.INVISIBLE);
				// "1" shows the woman image, and any other value shows the man image.
				activity.sexImage.setImageResource("1".equals(sex) ? R.drawable.sex_women : R.drawable.sex_man);
				activity.sexImage.setVisibility(View.VISIBLE);
				activity.chooseSexLayout.setVisibility(View.GONE);
				activity.okButton.setVisibility(View.GONE);
				activity.editButton.setVisibility(View.VISIBLE);
			}
		});
	}
}
