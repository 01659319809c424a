/*
 * Lets script in a WebView drive the app: getWebViewWithJS registers small bridge objects under
 * fixed names, and each bridge forwards its call to a method of this class. Those methods act on
 * the stored activity, mostly by starting another activity and finishing the current one. The
 * login bridge defers its work through a MessageHandler and shows a popup whose button returns to
 * login. The js2android bridge also returns a formatted list address, copying it to a file on
 * external storage, and forwards stat uploads.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.halllist.HallListActivity;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.popupwindow.InteractPopup;
import com.lanveria.texaspoker.application.popupwindow.MessagePopup;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;
import com.lanveria.texaspoker.application.utils.BankruptCalc;
import com.lanveria.texaspoker.base.common.MessageHandler;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HuoDongJS2Android {
	LanveriaActivity mContext;

	public HuoDongJS2Android(LanveriaActivity mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Registers eleven bridges; page script calls, for example, toRoom.close(...), and the call
	 * lands in the matching method here. The same WebView is returned for chaining.
	 */
	public WebView getWebViewWithJS(WebView webview) {
		webview.addJavascriptInterface(new MarketJS(this), "toMarket");
		webview.addJavascriptInterface(new RoomJS(this), "toRoom");
		webview.addJavascriptInterface(new FriendJS(this), "toFriend");
		webview.addJavascriptInterface(new SettingJS(this), "toSetting");
		webview.addJavascriptInterface(new PaiHangJS(this), "toPaiHang");
		webview.addJavascriptInterface(new DailyTaskJS(this), "toDailyTask");
		webview.addJavascriptInterface(new UserInfoJS(this), "toUserInfo");
		webview.addJavascriptInterface(new HallListJS(this), "toHallList");
		webview.addJavascriptInterface(new HallJS(this), "toHall");
		webview.addJavascriptInterface(new ToLoginJS(this), "toLoginAgain");
		webview.addJavascriptInterface(new JS2Android(this), "js2android");
		return webview;
	}

	/**
	 * Each bridge holds only its host and forwards close() to one host method; the classes below
	 * follow the same pattern.
	 */
	static class MarketJS {
		final HuoDongJS2Android host;

		MarketJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toMarket();
		}
	}

	static class RoomJS {
		final HuoDongJS2Android host;

		RoomJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toRoom();
		}

		public void close(int tblindminAct, int tblindmaxAct) {
			host.toRoom(tblindminAct, tblindmaxAct);
		}

		/**
		 * Both strings are parsed first; if either is not a number, the NumberFormatException is
		 * caught and printed, and no room is opened.
		 */
		public void close(String tblindminAct, String tblindmaxAct) {
			try {
				host.toRoom(Integer.parseInt(tblindminAct),
						Integer.parseInt(tblindmaxAct));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	static class FriendJS {
		final HuoDongJS2Android host;

		FriendJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toFriend();
		}
	}

	static class SettingJS {
		final HuoDongJS2Android host;

		SettingJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toSetting();
		}
	}

	static class PaiHangJS {
		final HuoDongJS2Android host;

		PaiHangJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toPaiHang();
		}
	}

	static class DailyTaskJS {
		final HuoDongJS2Android host;

		DailyTaskJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toDailyTask();
		}
	}

	static class UserInfoJS {
		final HuoDongJS2Android host;

		UserInfoJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toUserInfo();
		}
	}

	static class HallListJS {
		final HuoDongJS2Android host;

		HallListJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toHallList();
		}

	}

	static class HallJS {
		final HuoDongJS2Android host;

		HallJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close() {
			host.toHall();
		}
	}

	static class ToLoginJS {
		final HuoDongJS2Android host;

		ToLoginJS(HuoDongJS2Android activity) {
			host = activity;
		}

		public void close(int errorCode) {
			// The what code 1154 and null extra data go to MessageHandler; the popup work runs
			// later in onMsg, not on the calling thread.
			new LoginMessage(this, 1154, null, errorCode)
					.post();
		}

		static class LoginMessage extends MessageHandler {
			final ToLoginJS loginJs;
			final int errorCode;

			LoginMessage(ToLoginJS loginJs, int what, Object extdata,
					int errorCode) {
				super(what, extdata);
				this.loginJs = loginJs;
				this.errorCode = errorCode;
			}

			@Override
			public void onMsg(int what, Object object) {
				// Only errorCode -1 opens the failure popup; any other code leaves the message
				// unhandled.
				if (errorCode == -1) {
					String message = loginJs.host.mContext
							.getString(R.string.room_login_failed_message1);
					loginJs.host.mContext
							.openPopupWindow(
									390,
									new MessagePopup(loginJs.host.mContext,
											message, new LoginListener(this)));
				}
			}

			static class LoginListener implements OnPopupClickListener {
				final LoginMessage message;

				LoginListener(LoginMessage message) {
					this.message = message;
				}

				@Override
				public void onClick(int buttonId, int position) {
					// Any button, whatever its id or position, routes to login and finishes the
					// current activity.
					Route.toLogin(message.loginJs.host.mContext);
					message.loginJs.host.mContext.finish();
				}
			}
		}
	}

	static class JS2Android {
		final HuoDongJS2Android host;

		JS2Android(HuoDongJS2Android activity) {
			host = activity;
		}

		/**
		 * Formats the actListUrl player value with BankruptCalc.formatUrl, replaces url.txt in a
		 * by_url folder on external storage with it, and returns it; file errors are only printed,
		 * so the url is still returned.
		 */
		public String getURL() {
			String url = BankruptCalc.formatUrl(
					((String) PlayerData.getInstance().getValue("actListUrl")),
					false, "");

			try {
				String root = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "by_url";
				// mkdir returns false when the folder already exists, and the result is ignored so
				// the write goes on.
				new File(root).mkdir();
				File file = new File(root + File.separator + "url.txt");
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				// The inner finally closes the stream even when write or flush throws.
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					// getBytes encodes with the platform default charset.
					outputStream.write(url.getBytes());
					outputStream.flush();
				} finally {
					outputStream.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return url;
		}

		public void dopay(String param) {
			host.doPay(param);
		}

		/**
		 * Uploads only for a non-null, non-empty token; any exception from StatReporter.upload is
		 * swallowed, so the script call returns normally.
		 */
		public void doUpload(int uploadType, String userToken) {
			try {
				if (userToken != null && !"".equals(userToken)) {
					StatReporter.upload(uploadType, false, userToken);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Records an event with ImageLoader.logEvent, then opens MarketActivity and finishes the
	 * current activity.
	 */
	final void toMarket() {
		ImageLoader.logEvent("\u6d3b\u52a8\u5f15\u5bfc\u7684\u5927\u5385\u5546\u57ce", false, false);

		Intent intent = new Intent();
		intent.setClass(mContext, MarketActivity.class);
		mContext.startActivity(intent);
		mContext.finish();
	}

	/**
	 * The entry way and enter-room flag are set before startActivity, so they are in place when
	 * RoomActivity starts; both bounds travel as int extras.
	 */
	final void toRoom(int tblindminAct, int tblindmaxAct) {
		LanveriaApp.WAY_OF_INTO_ROOM = 0;
		PlayerData.getInstance().setEnterRoomFlag(true);
		Intent intent = new Intent();
		intent.putExtra("tblindminAct", tblindminAct);
		intent.putExtra("tblindmaxAct", tblindmaxAct);
		intent.setClass(mContext, RoomActivity.class);
		mContext.startActivity(intent);
		mContext.finish();
	}

	/**
	 * Sends 0 for both bounds, so RoomActivity still receives both extras.
	 */
	final void toRoom() {
		toRoom(0, 0);
	}

	/**
	 * The cast requires mContext to be a HallActivity; from any other activity it throws
	 * ClassCastException.
	 */
	final void toFriend() {
		mContext.openPopupWindow(1124, new InteractPopup(
				(HallActivity) mContext));
	}

	final void toSetting() {
	}

	final void doPay(String param) {
		
	}

	final void toPaiHang() {
	}

	final void toDailyTask() {
	}

	final void toUserInfo() {

	}

	/**
	 * Like toHall below, replaces the current activity rather than stacking on it.
	 */
	final void toHallList() {
		Intent intent = new Intent();
		intent.setClass(mContext, HallListActivity.class);
		mContext.startActivity(intent);
		mContext.finish();
	}

	final void toHall() {

		Intent intent = new Intent();
		intent.setClass(mContext, HallActivity.class);
		mContext.startActivity(intent);
		mContext.finish();

	}
}
