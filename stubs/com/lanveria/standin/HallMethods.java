// Part of the PHP stand-in (see PhpStandIn): the methods that the hall's screens send (tasks and the
// daily login reward, ranking, friends and presents, messages, feedback and FAQ, settings, the
// levels of the system configuration), answered from the players the stand-in holds and from its
// data file hall-data.json beside this file. What a player does (a claimed reward, a friend, a
// present, a feedback) is kept in that player's record.
package com.lanveria.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HallMethods {
	static final File DATA = new File("stubs/com/lanveria/standin/hall-data.json");

	final JSONObject data;
	private final Map<Integer, JSONObject> players;

	HallMethods(Map<Integer, JSONObject> players) throws Exception {
		this.players = players;
		data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
		JSONArray others = data.getJSONArray("players");
		for (int i = 0; i < others.length(); i++) {
			JSONObject other = others.getJSONObject(i);
			if (!players.containsKey(other.getInt("mid"))) {
				players.put(other.getInt("mid"), new JSONObject(other.toString()));
			}
		}
	}

	/** The answer's "ret" for one of these methods, or null when the method isn't one of them. */
	Object answer(String method, JSONObject param, JSONObject player) throws JSONException {
		if ("Missions.getById".equals(method)) {
			return tasks(player);
		} else if ("Missions.getReward".equals(method)) {
			return claim(player, param.optString("mission"));
		} else if ("Missions.newHandTask".equals(method)) {
			return new JSONObject().put("list", data.getJSONArray("newHandTasks")).put("reward", data.getJSONArray("newHandRewards"));
		} else if ("Topboard.get".equals(method)) {
			return board(player, param.optInt("type"));
		} else if ("Members.getUserNewInfo".equals(method) && param.has("mids")) {
			JSONObject ret = new JSONObject();
			for (JSONObject other : list(param.opt("mids"))) {
				ret.put(other.getString("mid"), new JSONObject().put("mnick", other.optString("mnick")).put("mgender", other.optInt("msex"))
						.put("micon", other.optString("micon")).put("mvip", other.optInt("mvip")).put("tid", other.optInt("tid")));
			}
			return ret;
		} else if ("Misc.getUserField".equals(method) && param.has("fields")) {
			int hands = player.optInt("win") + player.optInt("lose");
			return new JSONObject(player.toString()).put("result", 1)
					.put("inGameRate", hands == 0 ? "0%" : (100 * player.optInt("inGame") / hands) + "%")
					.put("raiseRate", hands == 0 ? "0%" : (100 * player.optInt("raise") / hands) + "%");
		} else if ("Misc.setUserField".equals(method)) {
			player.put("pcLoginBan", param.optInt("pcLoginBan")).put("push", param.optInt("push"));
			return result(1, "");
		} else if ("Members.getContinuousConf".equals(method)) {
			// the login streak: its day, today's reward and whether it is still to be taken
			return new JSONObject().put("days", player.optInt("loginDays", 1)).put("money", loginReward(player))
					.put("hasReward", player.optInt("everyDayAcca"));
		} else if ("Members.phoneContinuous".equals(method)) {
			if (player.optInt("everyDayAcca") == 0) {
				return result(0, data.getJSONObject("texts").getString("loginRewardTaken"));
			}
			long money = loginReward(player);
			player.put("everyDayAcca", 0).put("mmoney", player.optLong("mmoney") + money);
			return result(1, "").put("money", money).put("mmoney", player.optLong("mmoney"));
		} else if ("Members.getFriendList".equals(method)) {
			return new JSONObject().put("list", friends(player));
		} else if ("Members.getFriendsInfo".equals(method)) {
			JSONArray out = new JSONArray();
			for (JSONObject other : list(param.opt("mids"))) {
				out.put(new JSONObject().put("mid", other.getInt("mid")).put("mnick", other.optString("mnick")).put("msex", other.optInt("msex"))
						.put("money", other.optLong("mmoney")).put("level", other.optInt("mlevel")).put("city", other.optString("city"))
						.put("jushu", other.optInt("win") + other.optInt("lose")).put("tid", other.optInt("tid"))
						.put("play_state", other.optInt("tid") > 0 ? 1 : 0).put("sendState", sentToday(player, other.getInt("mid")) ? 1 : 0)
						.put("mmoney", other.optLong("mmoney")).put("online", other.optInt("tid") > 0 ? 1 : 0));
			}
			return new JSONObject().put("list", out);
		} else if ("Invite.sendInvite".equals(method)) {
			// a friend is invited to the player's table: the invite is kept with the friend
			JSONObject friend = players.get(param.optInt("fid"));
			if (friend == null || !("," + friends(player).join(",") + ",").contains("," + param.optInt("fid") + ",")) {
				return result(0, "");
			}
			friend.put("invite", new JSONObject().put("mid", player.getInt("mid")).put("tid", param.optInt("tid")));
			return result(1, "");
		} else if ("Members.getFriendTable".equals(method)) {
			JSONObject other = players.get(param.optInt("mid"));
			return new JSONObject().put("tid", other == null ? 0 : other.optInt("tid"));
		} else if ("Members.addFriend".equals(method)) {
			return addFriend(player, param.optInt("fid"));
		} else if ("Members.delFriend".equals(method)) {
			int fmid = param.optInt("fmid");
			remove(friends(player), fmid);
			if (players.containsKey(fmid)) {
				remove(friends(players.get(fmid)), player.getInt("mid"));
			}
			return result(1, "");
		} else if ("Presents.lists".equals(method)) {
			return new JSONObject().put("list", feed(player));
		} else if ("Presents.receivable".equals(method)) {
			return new JSONObject().put("state", sentToday(player, param.optInt("mid")) ? 1 : 0);
		} else if ("Presents.post".equals(method)) {
			return sendPresent(player, param.optInt("tomid"));
		} else if ("Presents.get".equals(method)) {
			JSONObject item = feedItem(player, param.optString("id"));
			if (item == null || item.optInt("hasGot") == 1) {
				return result(0, data.getJSONObject("texts").getString("presentTaken"));
			}
			item.put("hasGot", 1);
			player.put("mmoney", player.optLong("mmoney") + item.optLong("money"));
			return result(1, "").put("money", player.optLong("mmoney"));
		} else if ("Presents.del".equals(method)) {
			JSONArray feed = feed(player);
			for (int i = feed.length() - 1; i >= 0; i--) {
				if (feed.getJSONObject(i).optString("id").equals(param.optString("id"))) {
					feed.remove(i);
				}
			}
			return result(1, "");
		} else if ("Members.getNoticeForPhone".equals(method)) {
			return new JSONObject().put("list", data.getJSONObject("messages").optJSONArray(param.optString("type", "1")));
		} else if ("Feedback.getFaq".equals(method)) {
			return data.getJSONArray("faq");
		} else if ("Feedback.mGetFeedback".equals(method)) {
			return new JSONObject().put("list", own(player, "feedback"));
		} else if ("Feedback.sendFeedBack".equals(method)) {
			if (param.optString("msg").trim().isEmpty()) {
				return result(0, data.getJSONObject("texts").getString("feedbackEmpty"));
			}
			JSONArray feedback = own(player, "feedback");
			String fid = player.getInt("mid") + "-" + (feedback.length() + 1);
			feedback.put(new JSONObject().put("fid", fid).put("msgtitle", param.optString("msg")).put("title", param.optString("title"))
					.put("rptitle", data.getJSONObject("texts").getString("feedbackReply")));
			return result(1, "").put("fid", fid);
		} else if ("Feedback.mSendFeedBackPicture".equals(method)) {
			JSONArray feedback = own(player, "feedback");
			for (int i = 0; i < feedback.length(); i++) {
				if (feedback.getJSONObject(i).optString("fid").equals(param.optString("fid"))) {
					feedback.getJSONObject(i).put("picture", param.optString("pfile").length() > 0 ? 1 : 0);
					return new JSONObject().put("fid", param.optString("fid")).put("isSave", 1);
				}
			}
			return new JSONObject().put("fid", param.optString("fid")).put("isSave", 0);
		}
		return null;
	}

	/** The system configuration XML: each level (exp) with its id, experience and name. */
	byte[] systemXml() throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<system>\n");
		JSONArray levels = data.getJSONArray("levels");
		for (int i = 0; i < levels.length(); i++) {
			JSONObject level = levels.getJSONObject(i);
			xml.append("<exp lid=\"").append(level.getInt("lid")).append("\" exp=\"").append(level.getInt("exp"))
					.append("\" desc=\"").append(level.getString("desc")).append("\"/>\n");
		}
		return xml.append("</system>\n").toString().getBytes("UTF-8");
	}

	/**
	 * A login: on a new day the daily login reward is open again (everyDayAcca 1), and the streak
	 * (loginDays) grows by a day after yesterday's login or starts again.
	 */
	void dailyLogin(JSONObject player) throws JSONException {
		LocalDate today = LocalDate.now();
		if (today.toString().equals(player.optString("loginDay"))) {
			return;
		}
		boolean inRow = today.minusDays(1).toString().equals(player.optString("loginDay"));
		player.put("loginDays", inRow ? player.optInt("loginDays") + 1 : 1).put("loginDay", today.toString()).put("everyDayAcca", 1);
	}

	/** The reward of the streak's day; from the last day of the list on, the last. */
	private long loginReward(JSONObject player) throws JSONException {
		JSONArray rewards = data.getJSONArray("loginRewards");
		return rewards.getLong(Math.max(0, Math.min(rewards.length(), player.optInt("loginDays", 1)) - 1));
	}

	/** Today's missions with the player's progress: 0 not finished, 1 finished, 2 claimed. */
	private JSONObject tasks(JSONObject player) throws JSONException {
		JSONArray tasks = data.getJSONArray("tasks");
		JSONObject claimed = own(player);
		JSONArray list = new JSONArray();
		int done = 0;
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject task = new JSONObject(tasks.getJSONObject(i).toString());
			int goal = task.getInt("goal");
			int progress = Math.min(goal, task.optInt("done") + player.optInt("progress_" + task.getString("mission")));
			String status = claimed.has(task.getString("mission")) ? "2" : progress >= goal ? "1" : "0";
			done += progress >= goal ? 1 : 0;
			list.put(task.put("status", status).put("progress", progress + "/" + goal).put("reward", task.getString("reward")));
		}
		return new JSONObject().put("list", list).put("done", done).put("goal", tasks.length());
	}

	private JSONObject claim(JSONObject player, String mission) throws JSONException {
		JSONArray list = tasks(player).getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject task = list.getJSONObject(i);
			if (task.getString("mission").equals(mission)) {
				if (!"1".equals(task.getString("status"))) {
					return result(0, data.getJSONObject("texts").getString("2".equals(task.getString("status")) ? "taskClaimed" : "taskNotDone"));
				}
				own(player).put(mission, 1);
				player.put("mmoney", player.optLong("mmoney") + Long.parseLong(task.getString("reward")));
				return result(1, "").put("money", player.optLong("mmoney"));
			}
		}
		return result(0, data.getJSONObject("texts").getString("taskNotDone"));
	}

	/**
	 * The winners' board by money, of all players (type 2) or of the player and friends (type 3);
	 * "my" and "self" are the asking player.
	 */
	private JSONObject board(JSONObject player, int type) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>(players.values());
		if (type == 3) {
			all = list(friends(player).join(","));
			all.add(player);
		}
		Collections.sort(all, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("mmoney"), a.optLong("mmoney"));
			}
		});
		JSONArray list = new JSONArray(), flip = new JSONArray();
		JSONObject mine = null;
		for (int i = 0; i < all.size(); i++) {
			JSONObject p = all.get(i);
			JSONObject row = new JSONObject().put("mid", p.getInt("mid")).put("mnick", p.optString("mnick")).put("mgender", p.optInt("msex"))
					.put("micon", p.optString("micon")).put("mvip", p.optInt("mvip")).put("tid", p.optInt("tid"))
					.put("money", p.optLong("mmoney")).put("winmoney", p.optLong("mmoney")).put("rank", i + 1)
					.put("score", String.valueOf(p.optLong("mmoney")));
			if (i < 10) {
				list.put(row);
			}
			if (i < 3) {
				// the lines that flip above the board: its leaders
				flip.put(String.format(java.util.Locale.US, data.getJSONObject("texts").getString("boardLeader"), i + 1, p.optString("mnick"), p.optLong("mmoney")));
			}
			if (p.getInt("mid") == player.getInt("mid")) {
				mine = row;
			}
		}
		return new JSONObject().put("list", list).put("others", new JSONArray()).put("my", mine).put("self", mine)
				.put("duration", 0).put("flip", flip);
	}

	private JSONObject addFriend(JSONObject player, int fid) throws JSONException {
		JSONObject other = players.get(fid);
		if (other == null || fid == player.getInt("mid")) {
			return result(0, data.getJSONObject("texts").getString("noSuchPlayer"));
		}
		JSONArray friends = friends(player);
		for (int i = 0; i < friends.length(); i++) {
			if (friends.getInt(i) == fid) {
				return result(0, data.getJSONObject("texts").getString("alreadyFriend"));
			}
		}
		friends.put(fid);
		friends(other).put(player.getInt("mid"));
		return result(1, "");
	}

	private JSONObject sendPresent(JSONObject player, int tomid) throws JSONException {
		JSONObject other = players.get(tomid);
		if (other == null || sentToday(player, tomid)) {
			return result(0, data.getJSONObject("texts").getString("presentSent"));
		}
		own(player, "sent").put(tomid);
		long money = data.getLong("presentMoney");
		feed(other).put(new JSONObject().put("id", player.getInt("mid") + "-" + tomid + "-" + feed(other).length())
				.put("fromUid", player.getInt("mid")).put("fromNick", player.optString("mnick")).put("money", money).put("hasGot", 0));
		return result(1, "");
	}

	private boolean sentToday(JSONObject player, int mid) throws JSONException {
		JSONArray sent = own(player, "sent");
		for (int i = 0; i < sent.length(); i++) {
			if (sent.getInt(i) == mid) {
				return true;
			}
		}
		return false;
	}

	/** The player's friends' mids; a new player starts with the data file's friends. */
	private JSONArray friends(JSONObject player) throws JSONException {
		if (!player.has("friends")) {
			player.put("friends", new JSONArray(data.getJSONArray("friends").toString()));
			remove(player.getJSONArray("friends"), player.getInt("mid"));
		}
		return player.getJSONArray("friends");
	}

	/** The player's presents and news; a new player starts with the data file's feed. */
	private JSONArray feed(JSONObject player) throws JSONException {
		if (!player.has("feed")) {
			player.put("feed", new JSONArray(data.getJSONArray("feed").toString()));
		}
		return player.getJSONArray("feed");
	}

	private JSONObject feedItem(JSONObject player, String id) throws JSONException {
		JSONArray feed = feed(player);
		for (int i = 0; i < feed.length(); i++) {
			if (feed.getJSONObject(i).optString("id").equals(id)) {
				return feed.getJSONObject(i);
			}
		}
		return null;
	}

	/** The player's claimed missions. */
	private static JSONObject own(JSONObject player) throws JSONException {
		if (!player.has("claimed")) {
			player.put("claimed", new JSONObject());
		}
		return player.getJSONObject("claimed");
	}

	private static JSONArray own(JSONObject player, String key) throws JSONException {
		if (!player.has(key)) {
			player.put(key, new JSONArray());
		}
		return player.getJSONArray(key);
	}

	private static void remove(JSONArray mids, int mid) throws JSONException {
		for (int i = mids.length() - 1; i >= 0; i--) {
			if (mids.getInt(i) == mid) {
				mids.remove(i);
			}
		}
	}

	/** The players named by mids: an array, or text with the mids between commas. */
	private List<JSONObject> list(Object mids) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		String text = mids instanceof JSONArray ? ((JSONArray) mids).join(",") : String.valueOf(mids);
		for (String mid : text.replace("\"", "").split(",")) {
			JSONObject p = mid.trim().matches("\\d+") ? players.get(Integer.parseInt(mid.trim())) : null;
			if (p != null) {
				out.add(p);
			}
		}
		return out;
	}

	private static JSONObject result(int result, String msg) throws JSONException {
		return new JSONObject().put("result", result).put("msg", msg);
	}
}
