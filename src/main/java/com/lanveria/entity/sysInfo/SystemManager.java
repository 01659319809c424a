/*
 * Handlers that take a (key, value) pair. SystemCopy reads a "content" field from the JSON value
 * and places it on the system clipboard. closeEditIme writes the result of
 * AppActivity.closeIMEEdit back under the key.
 */
package com.lanveria.entity.sysInfo;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.lanveria.activity.GameActivity;
import com.lanveria.made.AppActivity;

import org.json.JSONObject;

public class SystemManager {
	
	/**剪贴板 */
	public void SystemCopy(String key,String value){
		JSONObject jsonObject;
		// On malformed JSON or a missing "content" field, the stack trace is printed and an empty
		// string is copied.
		String content="";
		try {
			jsonObject = new JSONObject(value);
			content=jsonObject.getString("content");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String text = content;
		// Above SDK 11, the ClipData API runs on the UI thread; SDK 11 and below use the legacy
		// text clipboard on the calling thread.
		if (Build.VERSION.SDK_INT > 11) {
			try {
				GameActivity.mGameActivity.runOnUiThread(new Runnable() {
					@TargetApi(11)
					@Override
					public void run() {
						ClipboardManager clipboard = (ClipboardManager) GameActivity.mGameActivity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// "lanveria" is the clip's label; the copied text is content.
						ClipData clip = ClipData.newPlainText("lanveria", text);
						clipboard.setPrimaryClip(clip);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			android.text.ClipboardManager c=(android.text.ClipboardManager) GameActivity.mGameActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			c.setText(content);
		}
	}
	
	/** 隐藏输入框(Android) */
	public void closeEditIme(String key,String value){
		// The key serves as both section and field name.
		AppActivity.dict_set_string(key, key, AppActivity.closeIMEEdit());
	}
}
