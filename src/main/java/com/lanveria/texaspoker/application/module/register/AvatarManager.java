package com.lanveria.texaspoker.application.module.register;

import android.util.Base64;

import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.core.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.TreeMap;

/**
 * Avatar and profile of a new player: the default avatars, random names, and sending the chosen
 * name, gender ("Members.setCols") and avatar picture ("Members.PhotoUpload") to the server.
 */
public class AvatarManager {
	public static final String SET_COLS_METHOD = "Members.setCols";
	public static final String PHOTO_UPLOAD_METHOD = "Members.PhotoUpload";
	private static final String[] FIRST = { "Lucky", "Happy", "Brave", "Silent", "Golden", "Royal", "Swift", "Clever", "Wild", "Cool" };
	private static final String[] MALE = { "Tiger", "Wolf", "Dragon", "King", "Ace", "Knight", "Eagle", "Shark" };
	private static final String[] FEMALE = { "Rose", "Queen", "Lily", "Pearl", "Star", "Angel", "Cherry", "Luna" };

	final RegisterActivity activity;
	private final Random random = new Random();

	public AvatarManager(RegisterActivity activity) {
		this.activity = activity;
	}

	/** Default avatar of a gender (0 male, other female). */
	public int getDefaultAvatarRes(int sex) {
		return sex == 0 ? R.drawable.men_head : R.drawable.women_head;
	}

	/** A random nickname, e.g. "LuckyTiger27". */
	public String randomName(boolean isMale) {
		String[] second = isMale ? MALE : FEMALE;
		return FIRST[random.nextInt(FIRST.length)] + second[random.nextInt(second.length)] + random.nextInt(100);
	}

	/**
	 * Sends the name and gender from the register screen, then the avatar at imagePath (when the
	 * file exists). The callback is told on the main thread whether the profile was saved.
	 * @param silent true: no loading dialog
	 */
	public void upload(final String imagePath, boolean silent, final UploadCallback callback) {
		final String name = activity.nameEdit.getText().toString().trim();
		final int sex = activity.isMale ? 0 : 1;
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mnick", name);
		params.put("msex", sex);
		new PhpTask(SET_COLS_METHOD, params, 10000, null) {
			boolean photoSaved;

			@Override
			protected boolean onReply(Object ret) throws Exception {
				return ret != null;
			}

			@Override
			public void onThreadRun() {
				super.onThreadRun();
				if (outcome == 0)
					photoSaved = uploadPhoto(imagePath);
			}

			@Override
			protected void onDone(int outcome) {
				if (outcome == 0) {
					PlayerData.getInstance().put("mnick", name);
					PlayerData.getInstance().put("msex", Integer.valueOf(sex));
				}
				if (callback != null)
					callback.onUploaded(outcome == 0, photoSaved);
			}
		}.start(silent ? null : activity, silent ? null : "");
	}

	/** Sends the picture file base64-encoded; runs on the worker thread. */
	boolean uploadPhoto(String imagePath) {
		if (imagePath == null || imagePath.length() == 0)
			return false;
		File file = new File(imagePath);
		if (!file.isFile() || file.length() == 0 || file.length() > 2 * 1024 * 1024)
			return false;
		byte[] data = new byte[(int) file.length()];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("icon", Base64.encodeToString(data, Base64.NO_WRAP));
		PhpTask task = new PhpTask(PHOTO_UPLOAD_METHOD, params, 10000, null) {
			@Override
			protected boolean onReply(Object ret) throws Exception {
				return ret != null;
			}
		};
		return task.sendNow() == 0;
	}
}
