package com.lanveria.texaspoker.application.module.gift;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * Fetches the gift categories into CatelogStateManager on a worker thread; the optional callback
 * runs on the main thread afterwards.
 */
public class GiftClaimer {

	public static void claim(final Runnable onDone) {
		new Thread(new Runnable() {
			public void run() {
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, "Gifts.getShopDataList", new TreeMap<String, Object>(), 15000);
				if (response.code == 0) {
					JSONObject ret = JsonUtil.getJsonObject(response.body, "ret");
					JSONArray array = ret == null ? null : ret.optJSONArray("list");
					if (array != null) {
						List<Catelog> list = new ArrayList<Catelog>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							if (item != null) {
								list.add(Catelog.fromJson(item));
							}
						}
						CatelogStateManager.getInstance().setCatalog(list);
					}
				}
				if (onDone != null) {
					new Handler(Looper.getMainLooper()).post(onDone);
				}
			}
		}).start();
	}
}
