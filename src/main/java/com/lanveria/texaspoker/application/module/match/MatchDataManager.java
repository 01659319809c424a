package com.lanveria.texaspoker.application.module.match;

import android.app.Activity;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads the SNG and MTT match lists and sends sign-up and cancel requests for NewMatchActivity
 * (and the hall's prefetch). Every request runs off the main thread; the callback is told the
 * outcome on the main thread and reads the data from here.
 */
public class MatchDataManager {
	/** The MTT tab objects of the last list reply: id, name, select. */
	public List<JSONObject> tabs = new ArrayList<JSONObject>();
	private final Activity activity;
	private final List<MatchItem> mttItems = new ArrayList<MatchItem>();
	private final List<MatchInfo> sngList = new ArrayList<MatchInfo>();
	private final List<String> playingKeys = new ArrayList<String>();
	private String notice = "";
	private String lastMessage = "";

	interface ReplyParser {
		/** Reads the "ret" object of a reply; returns false when it reports a failure. */
		boolean parse(JSONObject ret) throws Exception;
	}

	public MatchDataManager(Activity activity) {
		this.activity = activity;
	}

	public List<MatchItem> getMttItems() {
		synchronized (mttItems) {
			return new ArrayList<MatchItem>(mttItems);
		}
	}

	public List<MatchInfo> getSngList() {
		synchronized (sngList) {
			return new ArrayList<MatchInfo>(sngList);
		}
	}

	public String getNotice() {
		return notice;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	/** The player still sits in this running match. */
	public boolean isPlaying(MatchItem item) {
		synchronized (playingKeys) {
			return playingKeys.contains(item.getKey());
		}
	}

	/** A running match whose late-entry window is still open. */
	public boolean canLateEnter(MatchItem item) {
		return item.getStatus() == 1 && item.getDelaySeconds() > 0;
	}

	public void loadMttMatches(int tabId, String loadingText, LoadCallback callback) {
		requestMatches(tabId, loadingText, callback);
	}

	/** Loads the MTT list of one tab (0 = the server's default tab). */
	public void requestMatches(int tabId, String loadingText, LoadCallback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("tab", tabId);
		send(loadingText, "Tables.getMatchZoneTables", params, 10000, new ReplyParser() {
			public boolean parse(JSONObject ret) throws Exception {
				List<JSONObject> newTabs = new ArrayList<JSONObject>();
				JSONArray tabArray = ret.optJSONArray("tabs");
				if (tabArray != null) {
					for (int i = 0; i < tabArray.length(); i++) {
						newTabs.add(tabArray.getJSONObject(i));
					}
				}
				List<MatchItem> items = new ArrayList<MatchItem>();
				List<String> playing = new ArrayList<String>();
				JSONArray list = ret.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject o = list.getJSONObject(i);
						MatchItem item = new MatchItem(o);
						items.add(item);
						if (o.optInt("playing", 0) == 1) {
							playing.add(item.getKey());
						}
					}
				}
				tabs = newTabs;
				synchronized (mttItems) {
					mttItems.clear();
					mttItems.addAll(items);
				}
				synchronized (playingKeys) {
					playingKeys.clear();
					playingKeys.addAll(playing);
				}
				return true;
			}
		}, callback);
	}

	/** Loads the SNG list and its notice; force reloads even when a list is held. */
	public void loadSngMatches(MatchRefresher refresher, boolean force) {
		if (!force && !sngList.isEmpty()) {
			refresher.onSucceed();
			return;
		}
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		send(null, "Tables.getSngtablesInfo", params, 15000, new ReplyParser() {
			public boolean parse(JSONObject ret) throws Exception {
				readSngList(ret);
				return true;
			}
		}, refresher);
	}

	/** Looks up the SNG matches of one table id and keeps them as the SNG list. */
	public boolean searchSng(String tid) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("tid", tid);
		return sendNow("Tables.getSngtablesInfo", params, 15000, new ReplyParser() {
			public boolean parse(JSONObject ret) throws Exception {
				readSngList(ret);
				return true;
			}
		}) == 0;
	}

	final void readSngList(JSONObject ret) throws Exception {
		List<MatchInfo> list = new ArrayList<MatchInfo>();
		JSONArray array = ret.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new MatchInfo(array.getJSONObject(i)));
			}
		}
		notice = ret.optString("notice", "");
		synchronized (sngList) {
			sngList.clear();
			sngList.addAll(list);
		}
	}

	public void signUp(LoadCallback callback, String matchId, String startTime) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("matchid", matchId);
		params.put("stime", startTime);
		send(null, "Match.signUp", params, 15000, new ReplyParser() {
			public boolean parse(JSONObject ret) throws Exception {
				if (ret.optInt("result", 0) != 1) {
					return false;
				}
				if (ret.has("money")) {
					// the money left after the fee, which the screen's refreshMoney shows
					PlayerData.getInstance().setMmoney(ret.optLong("money"));
				}
				if (ret.has("ip")) {
					ServerInfo.getInstance().set(ret.optString("ip"), ret.optInt("port"), ret.optString("serverkey"));
				}
				return true;
			}
		}, callback);
	}

	public void cancelSignUp(LoadCallback callback, String matchId, String startTime) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("matchid", matchId);
		params.put("stime", startTime);
		send(null, "Match.cancelSignUp", params, 15000, new ReplyParser() {
			public boolean parse(JSONObject ret) throws Exception {
				return ret.optInt("result", 0) == 1;
			}
		}, callback);
	}

	/**
	 * Runs the request on the project's worker with a dialog showing text (none when text is
	 * null or empty) and reports to callback on the main thread.
	 */
	private void send(final String text, final String method, final TreeMap<String, Object> params, final int timeout,
			final ReplyParser parser, final LoadCallback callback) {
		final boolean showDialog = text != null && !"".equals(text);
		AsyncDialogRunner.run(showDialog ? activity : null, text, true, new BackgroundTask() {
			int outcome;

			public void onThreadRun() {
				outcome = sendNow(method, params, timeout, parser);
			}

			public void onAfterUIRun() {
				if (callback == null) {
					return;
				}
				switch (outcome) {
				case 0:
					callback.onSucceed();
					break;
				case -1:
					callback.onNetWorkError(method);
					break;
				case -2:
					callback.onJsonError(method);
					break;
				default:
					callback.onFailed();
					break;
				}
			}

			public void onUIBackPressed() {
				if (callback != null) {
					callback.onAbort(method);
				}
			}
		});
	}

	/**
	 * Sends one request on the calling thread. Returns 0 on success, -1 with no reply, -2 for a
	 * reply that cannot be read, 1 when the reply reports a failure.
	 */
	final int sendNow(String method, TreeMap<String, Object> params, int timeout, ReplyParser parser) {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, timeout);
		if (response.code != 0) {
			return response.code == -2 ? -2 : -1;
		}
		try {
			JSONObject reply = new JSONObject(String.valueOf(response.body));
			JSONObject ret = reply.optJSONObject("ret");
			if (ret == null) {
				return -2;
			}
			lastMessage = ret.optString("msg", "");
			return parser.parse(ret) ? 0 : 1;
		} catch (Exception e) {
			return -2;
		}
	}
}
