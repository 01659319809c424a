/*
 * Builds the hall's short profile popup from the UserInfo singleton. When a LanveriaActivity hosts
 * it, the popup also lets the player replace the photo through a PhotoPicker. The host forwards
 * activity results to onActivityResult, which passes them to the picker's result handler. A picked
 * photo then comes back through needSavePhoto, which updates UserInfo and the on-screen view and
 * uploads the stored image file on a background thread.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.popupwindow.GamePopup;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;
import com.lanveria.texaspoker.base.config.PathUtil;
import com.lanveria.texaspoker.core.R;

/**
 * The hall's short profile: photo, nickname, id and money. Tapping the photo picks a new one;
 * the first button opens the full profile screen. The hosting activity passes photo results on
 * with needSavePhoto and onActivityResult.
 */
public class UserInfoPopup extends GamePopup {
	private ImageView photoView;
	private PhotoPicker photoPicker;

	public UserInfoPopup(Activity activity, OnPopupClickListener listener) {
		super(activity, listener);
		// Only a LanveriaActivity can host the picker. With any other activity photoPicker stays
		// null, so photo taps and forwarded results are ignored.
		if (activity instanceof LanveriaActivity) {
			photoPicker = new PhotoPicker((LanveriaActivity) activity);
		}
		// The title is read from the nickname once, at construction. The buttons are index 0
		// (profile) and index 1 (cancel).
		setTitle(UserInfo.getInstance().getMnick());
		setButtons(activity.getString(R.string.profile), activity.getString(R.string.cancel));
	}

	@Override
	protected void onCreateContent(LinearLayout content) {
		Activity activity = getActivity();
		UserInfo user = UserInfo.getInstance();
		photoView = new ImageView(activity);
		photoView.setId(R.id.userinfo_popup_photo);
		Bitmap photo = user.getPhoto();
		// A recycled bitmap cannot be drawn, so it falls back to a default head just like a
		// missing photo. Sex id "1" picks the women's head; any other value picks the men's.
		if (photo != null && !photo.isRecycled()) {
			photoView.setImageBitmap(photo);
		} else {
			photoView.setImageResource("1".equals(user.getSexId()) ? R.drawable.women_head : R.drawable.men_head);
		}
		photoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (photoPicker != null) {
					photoPicker.pick(PhotoPicker.PICK_ALBUM);
				}
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		content.addView(photoView, lp);

		TextView idText = new TextView(activity);
		idText.setText("ID:" + user.getUserId());
		content.addView(idText, new LinearLayout.LayoutParams(-2, -2));
		TextView moneyText = new TextView(activity);
		moneyText.setText("$" + user.getMmoney());
		content.addView(moneyText, new LinearLayout.LayoutParams(-2, -2));
	}

	@Override
	protected void onButtonClick(int index) {
		// Index 0 closes the popup before opening the full profile and then returns, so the base
		// handling runs only for the other buttons.
		if (index == 0) {
			close();
			startScreen(UserInfoActivity.class);
			return;
		}
		super.onButtonClick(index);
	}

	/** Type 1 carries a picked photo: it is shown, kept and uploaded. */
	public void needSavePhoto(int type, Bitmap photo) {
		// Any other type, or a missing or recycled bitmap, leaves the stored photo, the view and
		// the server untouched.
		if (type != 1 || photo == null || photo.isRecycled()) {
			return;
		}
		UserInfo.getInstance().setPhoto(photo);
		// photoView is null until onCreateContent has built the content.
		if (photoView != null) {
			photoView.setImageBitmap(photo);
		}
		final String path = PathUtil.getFilePath("UserImage");
		if (path != null) {
			// Reading the file and uploading run off the calling thread. The upload sends the
			// bytes found at the UserImage path as Base64 without line breaks, under the key icon,
			// and its response is not checked.
			new Thread(new Runnable() {
				public void run() {
					byte[] data = UserInfoLoader.readFile(path);
					if (data == null) {
						return;
					}
					java.util.TreeMap<String, Object> params = new java.util.TreeMap<String, Object>();
					params.put("icon", android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP));
					com.lanveria.texaspoker.base.php.PhpResponse response = new com.lanveria.texaspoker.base.php.PhpResponse();
					com.lanveria.texaspoker.base.php.PhpRequest request = new com.lanveria.texaspoker.base.php.PhpRequest();
					request.setMode(0);
					request.execute(response, "Members.PhotoUpload", params, 10000);
				}
			}).start();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (photoPicker != null && photoPicker.resultHandler != null) {
			photoPicker.resultHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
}
