package com.lanveria.texaspoker.application.module.userinfo;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * The profile screen's data source: the goods list, the photo upload and the profile edit. Work
 * runs on worker threads; results come back on the main thread.
 */
public class UserInfoLoader {
	private final UserInfoActivity activity;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();

	public UserInfoLoader(UserInfoActivity activity) {
		this.activity = activity;
	}

	/** The goods of the last load; empty before one. */
	public List<Map<String, Object>> getGoodsList() {
		return goodsList;
	}

	/** Reloads the goods when refresh is set or none are loaded yet. */
	public void loadGoods(boolean refresh, final GoodsRefreshCallback callback) {
		if (!refresh && !goodsList.isEmpty()) {
			callback.onGoodsLoaded(true);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final List<Map<String, Object>> list = GoodsList.request();
				mainHandler.post(new Runnable() {
					public void run() {
						if (list != null) {
							goodsList = list;
						}
						if (!activity.isFinishing()) {
							callback.onGoodsLoaded(list != null);
						}
					}
				});
			}
		}).start();
	}

	/** Uses a product, then reloads the goods; onDone hears whether the use was accepted. */
	public void useGoods(final int productId, final int type, final GoodsUseListener onDone) {
		new Thread(new Runnable() {
			public void run() {
				final boolean success = GoodsList.use(productId, type);
				final List<Map<String, Object>> list = success ? GoodsList.request() : null;
				mainHandler.post(new Runnable() {
					public void run() {
						if (list != null) {
							goodsList = list;
						}
						if (onDone != null) {
							onDone.onGoodsUsed(success);
						}
					}
				});
			}
		}).start();
	}

	/** Told on the main thread whether a product was used. */
	public interface GoodsUseListener {
		void onGoodsUsed(boolean success);
	}

	/**
	 * Sends the photo file (base64) as the new portrait; onUploaded runs on the main thread after
	 * a successful upload and may be null.
	 */
	public void uploadPhoto(final String path, final Runnable onUploaded) {
		new Thread(new Runnable() {
			public void run() {
				byte[] data = readFile(path);
				if (data == null) {
					return;
				}
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("icon", Base64.encodeToString(data, Base64.NO_WRAP));
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, "Members.PhotoUpload", params, 10000);
				if (response.code == 0 && onUploaded != null) {
					mainHandler.post(onUploaded);
				}
			}
		}).start();
	}

	/** Saves nickname and sex ("0" man, "1" woman); onDone hears whether the server took them. */
	public void saveProfile(final String nickname, final String sex, final GoodsUseListener onDone) {
		new Thread(new Runnable() {
			public void run() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("mnick", nickname);
				params.put("msex", sex);
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, "Members.setCols", params, 10000);
				boolean ok = false;
				if (response.code == 0) {
					JSONObject ret = JsonUtil.getJsonObject(response.body, "ret");
					ok = ret == null || !"0".equals(JsonUtil.getString(ret, "result", "1"));
				}
				final boolean success = ok;
				mainHandler.post(new Runnable() {
					public void run() {
						if (onDone != null) {
							onDone.onGoodsUsed(success);
						}
					}
				});
			}
		}).start();
	}

	public static byte[] readFile(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int offset = 0;
			while (offset < data.length) {
				int read = in.read(data, offset, data.length - offset);
				if (read < 0) {
					break;
				}
				offset += read;
			}
			return data;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
