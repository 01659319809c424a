package com.lanveria.texaspoker.base.php;

import android.content.Context;
import android.content.Intent;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.socket.speaker.SocketManager;

import com.lanveria.texaspoker.base.config.Prefs;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Server calls around the hall and the shop: user field queries, the login data refresh, plain
 * report GETs and the shop entry.
 */
public class PayHelper {
	static final String LOGIN_DATA_METHOD = "Members.getUserNewInfo";
	static final String GOODS_METHOD = "Goods.get";
	static final String KEY_PAY_ENTRANCE = "pay_entrance_type";
	static final String KEY_GOODS_CACHE = "pay_goods_cache";

	/** Misc.getUserField for the field masks; see PhpApi.queryUserFields. */
	public static void request(int[] fields, PhpApi.SuccessListener success,
			PhpApi.ErrorListener error) {
		PhpApi.queryUserFields(fields, success, error);
	}

	/** Refreshes the player's data after a login (Members.getUserNewInfo); "ret" goes to callback. */
	public static void requestLoginData(PhpApi.SuccessListener callback) {
		PhpApi.call(LOGIN_DATA_METHOD, new TreeMap<String, Object>(), 15000, callback, null);
	}

	/** Fire-and-forget GET of url (reports); the reply is ignored. */
	public static void get(Context context, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread("php-get") {
			@Override
			public void run() {
				PhpRequest.get(url, 10000);
			}
		}.start();
	}

	/**
	 * Opens a payment entrance: stores where the shop was opened from and loads the goods list
	 * (Goods.get) into the cache the shop reads. With a product (extra, its id) the order goes to
	 * the payment server (PHPCMDConstants.PAYMENT_URL), and its answer reaches the open screen as
	 * a pushed pay result (broadcast 501: "arg" the pay type, 1 paid; "message" the server's text).
	 */
	public static void pay(final Context context, int entrance, Object extra) {
		Prefs.putInt(KEY_PAY_ENTRANCE, entrance);
		if (extra != null) {
			final String url = PHPCMDConstants.onServerHost(PHPCMDConstants.PAYMENT_URL) + "?mid="
					+ PlayerData.getInstance().getMid() + "&pid=" + PhpRequest.encode(String.valueOf(extra))
					+ "&entrance=" + entrance;
			new Thread("pay-order") {
				@Override
				public void run() {
					JSONObject answer = JsonUtil.parseJsonObject(PhpRequest.get(url, 15000));
					Intent result = new Intent(SocketManager.ACTION_PUSH);
					result.putExtra("what", 501);
					result.putExtra("arg", answer == null ? 0 : answer.optInt("payType", 0));
					result.putExtra("message", answer == null ? "" : answer.optString("msg", ""));
					context.sendBroadcast(result);
				}
			}.start();
		}
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("type", entrance);
		PhpApi.call(GOODS_METHOD, params, 15000, new PhpApi.SuccessListener() {
			@Override
			public void onSuccess(JSONObject ret) {
				Prefs.putString(KEY_GOODS_CACHE, ret.toString());
			}
		}, null);
	}
}
