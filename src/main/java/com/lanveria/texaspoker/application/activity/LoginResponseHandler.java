package com.lanveria.texaspoker.application.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.manager.LoginState;
import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.config.UrlBitmaps;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorState;
import com.lanveria.texaspoker.core.R;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Handles the reply of a login request ("Members.oneKeyLogin", "Members.Create"): the user
 * fields of the reply ("ret", or its "aUser" object) are stored in PlayerData and the player's
 * picture is loaded from its address (micon), then the login screen goes on to registration (new
 * player), back into the table the player is still seated at (quick start), or to the hall.
 */
public class LoginResponseHandler {
	final LoginActivity activity;
	final LanveriaLoginButton button;

	public LoginResponseHandler(LoginActivity activity, LanveriaLoginButton button) {
		this.activity = activity;
		this.button = button;
	}

	/**
	 * @param code 0 when a reply arrived, otherwise the request's error code
	 * @param json the whole reply, or null
	 */
	public void onResponse(int code, JSONObject json) {
		if (activity.isFinishing())
			return;
		JSONObject ret = json == null ? null : json.optJSONObject("ret");
		if (code != 0 || ret == null) {
			onFailed(activity.getString(R.string.network_err));
			return;
		}
		JSONObject user = ret.optJSONObject("aUser");
		if (user == null)
			user = ret;
		if (user.optInt("mid", 0) <= 0) {
			String msg = ret.optString("msg", "");
			onFailed("".equals(msg) ? activity.getString(R.string.room_login_failed_message1) : msg);
			return;
		}
		PlayerData playerData = PlayerData.getInstance();
		if (user != ret) {
			// session fields (mtkey, sig, ...) sent beside the user object
			for (Iterator<String> keys = ret.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!"aUser".equals(key))
					playerData.put(key, ret.opt(key));
			}
		}
		for (Iterator<String> keys = user.keys(); keys.hasNext();) {
			String key = keys.next();
			playerData.put(key, user.opt(key));
		}
		if (ret.optInt("isCreate", user.optInt("isCreate", 0)) == 1)
			playerData.setNewUser(true);
		playerData.loggedOut = false;
		LoginState.hallLoginDone = true;
		HttpErrorState.fromLogin = false;
		final String icon = playerData.getStringValue("", "micon");
		if (icon.length() == 0) {
			onLoggedIn();
			return;
		}
		// the player's own picture, which the hall shows, is loaded first
		AsyncDialogRunner.run(null, null, false, new BackgroundTask() {
			Bitmap picture;

			public void onThreadRun() {
				byte[] data = UrlBitmaps.download(icon);
				picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			}

			public void onAfterUIRun() {
				PlayerData.getInstance().put("headBitmap", picture);
				if (!activity.isFinishing())
					onLoggedIn();
			}
		});
	}

	void onLoggedIn() {
		PlayerData playerData = PlayerData.getInstance();
		if (playerData.isNewUser()) {
			activity.startRegisterActivity();
		} else if (playerData.getTid() > 0) {
			// still seated at a table: straight back into the room
			activity.enterRoom();
		} else {
			activity.startHallActivity();
		}
	}

	void onFailed(String message) {
		LanveriaApp.getApplication().showToast(message);
		// a button that hid itself while signing in (QQ) comes back
		button.setVisibility(View.VISIBLE);
		activity.postLoginState(false);
	}
}
