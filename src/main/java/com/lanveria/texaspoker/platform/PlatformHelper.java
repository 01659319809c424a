package com.lanveria.texaspoker.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * Platform actions of the activity pages. Inviting friends shares the invitation text through the
 * system share sheet.
 */
public class PlatformHelper {

	private static PlatformHelper instance;

	public static synchronized PlatformHelper getInstance() {
		if (instance == null)
			instance = new PlatformHelper();
		return instance;
	}

	/**
	 * Invites friends to an activity: requestCode identifies the invite, message is the text,
	 * huodongId and h5id name the activity and its page.
	 */
	public void inviteFriendsInHuoDong(Activity activity, int requestCode, String message,
			String huodongId, String h5id) {
		if (activity == null)
			return;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message == null ? "" : message);
		intent.putExtra("huodong_id", huodongId);
		intent.putExtra("h5_id", h5id);
		try {
			activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
