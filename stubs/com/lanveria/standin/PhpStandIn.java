// Stand-in for the game's PHP server (a game's server is not rebuilt): a small HTTP server on
// loopback that answers the PHP calls App A sends (form field api=<JSON envelope>, see
// base/php/PhpParams), from what it is sent and what it holds. Used by the start command and tests.
package com.lanveria.standin;

import com.lanveria.standin.game.GameServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class PhpStandIn implements HttpHandler {
	/** The signing key of the client's server group (PHPCMDConstants.SINA_KEY). */
	static final String KEY = "W";
	static final long START_MONEY = 20000L;

	private HttpServer server;
	/** Where the players are kept between runs; null: in memory only. */
	private final File data;
	/** Players by mid; each holds the fields the client reads (mid, mnick, msex, mmoney, ...). */
	final Map<Integer, JSONObject> players = new LinkedHashMap<Integer, JSONObject>();
	/** Uploaded pictures (base64) by mid. */
	final Map<String, String> icons = new LinkedHashMap<String, String>();
	/** mid by login identity: "sid:sitemid". */
	final Map<String, Integer> accounts = new LinkedHashMap<String, Integer>();
	private int nextMid = 10001;
	/** The newer client package that the Lua host's update download fetches at /update/; null: none. */
	public volatile byte[] updatePackage;
	/** The hall screens' methods (HallMethods, with its data file). */
	private final HallMethods hall;
	/** GodSDK's order server and plugin updates (PayMethods). */
	private final PayMethods pay = new PayMethods();
	/** The shop's methods (ShopMethods, with its data file). */
	private final ShopMethods shop;
	/** The events' pages and the hall configuration (EventMethods, with its data file). */
	private final EventMethods events;
	/** The forced-push configuration (PushMethods, with its data file). */
	private final PushMethods push;
	/** The tutorial's rewards and the slot machine (PlayMethods). */
	private final PlayMethods play = new PlayMethods();
	/** The bankruptcy help (BankruptMethods, with its data file). */
	private final BankruptMethods bankrupt;
	/** Newest client version; null: no update offered. */
	public volatile String latestVersion;
	/** The folder of files served at /files/NAME (promoted apps' packages, sound packs); null: none. */
	public volatile File files;

	public PhpStandIn(File data) throws IOException, JSONException {
		this.data = data;
		if (data != null && data.isFile()) {
			JSONObject saved = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
			JSONArray list = saved.getJSONArray("players");
			for (int i = 0; i < list.length(); i++) {
				JSONObject player = list.getJSONObject(i);
				players.put(player.getInt("mid"), player);
			}
			JSONObject ids = saved.getJSONObject("accounts");
			for (Iterator<String> it = ids.keys(); it.hasNext();) {
				String account = it.next();
				accounts.put(account, ids.getInt(account));
			}
			JSONObject pictures = saved.getJSONObject("icons");
			for (Iterator<String> it = pictures.keys(); it.hasNext();) {
				String mid = it.next();
				icons.put(mid, pictures.getString(mid));
			}
			nextMid = saved.getInt("nextMid");
		}
		try {
			hall = new HallMethods(players);
			shop = new ShopMethods();
			events = new EventMethods();
			push = new PushMethods(players);
			bankrupt = new BankruptMethods();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** The player as the client gets it: the picture's address on this server. */
	private JSONObject shown(JSONObject player) throws JSONException {
		JSONObject copy = new JSONObject(player.toString());
		if (copy.optString("micon").startsWith("icon/")) {
			copy.put("micon", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + copy.getString("micon"));
		}
		return copy;
	}

	/** Writes the players to the data file after a change; returns the changed player. */
	private JSONObject saved(JSONObject player) throws JSONException {
		if (data != null) {
			JSONObject saved = new JSONObject().put("players", new JSONArray(players.values()))
					.put("accounts", new JSONObject(accounts)).put("icons", new JSONObject(icons)).put("nextMid", nextMid);
			try {
				Files.write(data.toPath(), saved.toString(1).getBytes("UTF-8"));
			} catch (IOException e) {
				throw new JSONException(e.toString());
			}
		}
		return player;
	}

	public synchronized String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/api.php";
	}

	private String web() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/web/";
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply;
		int status = 200;
		try {
			String query = exchange.getRequestURI().getRawQuery();
			if (path.endsWith("api.php") && query != null && query.startsWith("api=")) {
				// a promotion's download link (PromoCmdSender.getDownloadUrl): on to the promoted app's package
				JSONObject promo = new JSONObject(formField(query, "api"));
				exchange.getResponseHeaders().set("Location", "/files/" + promo.optString("toappid") + ".apk");
				status = 302;
				reply = new byte[0];
			} else if (path.startsWith("/files/") && files != null && new File(files, path.substring(7)).isFile()) {
				reply = Files.readAllBytes(new File(files, path.substring(7)).toPath());
			} else if (path.startsWith("/download/texaspoker_V")) {
				// the offered version's package, in the byte range asked for (the update downloader's threads)
				reply = versionPackage(path.substring(22, path.length() - 4));
				String range = exchange.getRequestHeaders().getFirst("Range");
				if (range != null && range.matches("bytes=\\d+-\\d+")) {
					String[] ends = range.substring(6).split("-");
					reply = java.util.Arrays.copyOfRange(reply, Integer.parseInt(ends[0]), Math.min(reply.length, Integer.parseInt(ends[1]) + 1));
					status = 206;
				}
			} else if (path.endsWith("pay_order.php")) {
				reply = shop.payOrder().toString().getBytes("UTF-8");
			} else if (path.endsWith("api.php")) {
				reply = answer(formField(readAll(exchange.getRequestBody()), "api")).toString().getBytes("UTF-8");
			} else if (path.matches("/icon/\\d+\\.png") && icons.containsKey(path.replaceAll("\\D", ""))) {
				reply = Base64.getDecoder().decode(icons.get(path.replaceAll("\\D", "")));
			} else if (path.startsWith("/upload/")) {
				reply = upload(exchange).toString().getBytes("UTF-8");
			} else if (path.equals("/web/system.xml")) {
				// the system configuration that System.loadInit names: the level names (HallMethods)
				reply = hall.systemXml();
			} else if (path.startsWith("/web/") && (reply = events.page(path.substring(5))) != null) {
				// the events' pages and the BSOP icon (EventMethods)
			} else if (path.startsWith("/web/")) {
				// the Lua host's web pages (events, ranking, feedback, payment): a page that names itself
				reply = ("<html><body><h1>" + path.substring(5) + "</h1></body></html>").getBytes("UTF-8");
			} else if (path.startsWith("/sns/")) {
				reply = weChat(path, query == null ? "" : query).toString().getBytes("UTF-8");
			} else if (path.startsWith("/pay/")) {
				reply = pay.order(query);
			} else if (path.startsWith("/plugin/")) {
				reply = pay.pluginUpdate(query);
			} else if (path.startsWith("/update/") && updatePackage != null) {
				reply = updatePackage;
			} else if (path.matches(".*/mbcfg/gateip/.*\\.json") && game != null) {
				reply = gateList().toString().getBytes("UTF-8");
			} else if (path.matches(".*/mbcfg/\\d+\\.xml")) {
				// the server config: this server is the one web host, with no maintenance window
				reply = ("<mbcfg v=\"1\"><webhost>" + url() + "</webhost><conf>http://127.0.0.1:"
						+ server.getAddress().getPort() + path + "</conf><start>0</start><end>0</end><cont></cont></mbcfg>")
						.getBytes("UTF-8");
			} else if (path.endsWith(".html")) {
				// a policy page (AboutActivity2's, moved to this server by the custom-server setting)
				reply = ("<html><body><h1>" + path.substring(1) + "</h1></body></html>").getBytes("UTF-8");
			} else {
				status = 404;
				reply = new byte[0];
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** WeChat sign-in tokens that this server gave out, to their open ids. */
	private final Map<String, String> weChatTokens = new java.util.concurrent.ConcurrentHashMap<String, String>();

	/**
	 * WeChat's sign-in server (its code exchange, a setting of the WeChat plugin points it here):
	 * a code of the WeChat stand-in (open id "_" nonce) for a token, a token for the user's info.
	 */
	JSONObject weChat(String path, String query) throws JSONException, IOException {
		if (path.equals("/sns/oauth2/access_token")) {
			String code = formField(query, "code");
			if (code == null || code.indexOf('_') < 1 || !"authorization_code".equals(formField(query, "grant_type"))) {
				return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
			}
			String openId = code.substring(0, code.indexOf('_'));
			String token = java.util.UUID.randomUUID().toString().replace("-", "");
			weChatTokens.put(token, openId);
			return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", token + "r")
					.put("openid", openId).put("scope", "snsapi_userinfo").put("unionid", "u" + openId);
		}
		String openId = weChatTokens.get(String.valueOf(formField(query, "access_token")));
		if (openId == null || !openId.equals(formField(query, "openid"))) {
			return new JSONObject().put("errcode", 40014).put("errmsg", "invalid access_token");
		}
		return new JSONObject().put("openid", openId).put("nickname", "WeChat " + openId.substring(1, 7)).put("sex", 1)
				.put("headimgurl", "").put("unionid", "u" + openId);
	}

	/** The reply to one envelope: {"ret": ...} or, for a refused call, {"ret": -1, "msg": ...}. */
	synchronized JSONObject answer(String api) throws JSONException {
		JSONObject envelope = new JSONObject(api);
		String method = envelope.optString("method");
		JSONObject param = envelope.optJSONObject("param");
		if (param == null) {
			param = new JSONObject();
		}
		JSONObject player = null;
		String secret = "";
		if (envelope.optInt("mid", 0) > 0) {
			player = players.get(envelope.optInt("mid"));
			if (player == null || !player.optString("mtkey").equals(envelope.optString("mtkey"))) {
				return refuse("not logged in");
			}
			secret = player.optString("mtkey");
		}
		if (!sign(envelope, secret).equals(envelope.optString("sig"))) {
			return refuse("bad sig");
		}
		Object ret;
		if ("Members.oneKeyLogin".equals(method) || "Members.Create".equals(method)) {
			// a new guest still has to choose a name and gender; a platform account brings its own
			ret = login(envelope.optString("sid"), param, "Members.oneKeyLogin".equals(method));
			JSONObject user = ((JSONObject) ret).optJSONObject("aUser");
			if (user != null) {
				// the device now has an account (PushMethods)
				saved(players.get(user.getInt("mid")).put("deviceId", envelope.optString("deviceId")));
			}
		} else if ("Members.prelogin".equals(method)) {
			ret = prelogin(envelope.optString("version"));
		} else if ((ret = push.answer(method, param)) != null) {
			// asked before any login
		} else if (player == null) {
			return refuse("not logged in");
		} else if (method.startsWith("Tables.") && game != null && !"Tables.getMatchZoneTables".equals(method)) {
			// with a game server, its tables are the rooms and the sit-and-go matches (not the MTT list)
			ret = room(method, param);
		} else if ((ret = shop.points(method, param, player)) != null) {
			saved(player);
		} else if ((ret = hall.answer(method, param, player)) != null) {
			saved(player);
		} else if ((ret = bankrupt.answer(method, player)) != null) {
			saved(player);
		} else if ((ret = events.answer(method, param, player, web())) != null) {
			saved(player);
		} else if ((ret = shop.answer(method, param, player)) != null) {
			saved(player);
		} else if ((ret = play.answer(method, param, player)) != null) {
			saved(player);
		} else if ("Members.setCols".equals(method)) {
			copy(param, player, "mnick", "msex");
			ret = shown(saved(player));
		} else if ("Members.PhotoUpload".equals(method)) {
			// the picture is kept with the player and served back at micon
			icons.put(player.getString("mid"), param.optString("icon"));
			player.put("micon", "icon/" + player.optInt("mid") + ".png");
			ret = shown(saved(player));
		} else if ("Members.getUserNewInfo".equals(method) || "Misc.getUserField".equals(method)) {
			ret = shown(player);
		} else if (method.startsWith("Tables.")) {
			ret = room(method, param);
		} else {
			ret = new JSONObject();
		}
		if ("System.loadInit".equals(method)) {
			// the hall configuration's bankruptcy values (BankruptMethods)
			saved(bankrupt.config((JSONObject) ret, player));
		}
		return new JSONObject().put("ret", ret);
	}

	private JSONObject login(String sid, JSONObject param, boolean guest) throws JSONException {
		String sitemid = param.optString("sitemid");
		if (sitemid.length() == 0) {
			return new JSONObject().put("mid", 0).put("msg", "no account id");
		}
		String account = sid + ":" + sitemid;
		Integer mid = accounts.get(account);
		JSONObject player;
		boolean created = mid == null;
		if (created) {
			mid = Integer.valueOf(nextMid++);
			accounts.put(account, mid);
			player = new JSONObject().put("mid", mid.intValue()).put("sitemid", sitemid)
					.put("mnick", param.optString("mnick", "Player " + mid)).put("msex", 0)
					.put("mmoney", START_MONEY).put("mlevel", 1).put("exp", 0).put("micon", "");
			players.put(mid, player);
		} else {
			player = players.get(mid);
		}
		player.put("mtkey", UUID.randomUUID().toString().replace("-", ""));
		hall.dailyLogin(player);
		saved(player);
		return events.login(new JSONObject(), web()).put("aUser", shown(player)).put("mtkey", player.getString("mtkey"))
				.put("isCreate", created && guest ? 1 : 0);
	}

	private JSONObject prelogin(String version) throws JSONException {
		String latest = latestVersion;
		if (latest != null && compareVersions(latest, version) > 0) {
			return new JSONObject().put("update", 1).put("force", 0)
					.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/download/texaspoker_V" + latest + ".apk")
					.put("content", "Version " + latest + " is ready.");
		}
		return new JSONObject().put("update", 0).put("url", "");
	}

	/** An update package for the version: the version's line, over and over, 64 KiB. */
	public static byte[] versionPackage(String version) throws IOException {
		byte[] line = ("texaspoker " + version + "\n").getBytes("UTF-8");
		byte[] apk = new byte[65536];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = line[i % line.length];
		}
		return apk;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(x, i) - number(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
		for (String key : keys) {
			if (from.has(key)) {
				to.put(key, from.get(key));
			}
		}
	}

	private static JSONObject refuse(String msg) throws JSONException {
		return new JSONObject().put("ret", -1).put("msg", msg);
	}

	/**
	 * The envelope's signature: md5 over its fields but sig in key order, each scalar written as
	 * KEY "T" secret and its letters and digits, each nested object or array as KEY and its own pairs.
	 */
	static String sign(JSONObject envelope, String secret) throws JSONException {
		TreeMap<String, Object> fields = new TreeMap<String, Object>();
		for (Iterator<String> it = envelope.keys(); it.hasNext();) {
			String key = it.next();
			if (!"sig".equals(key)) {
				fields.put(key, envelope.get(key));
			}
		}
		return md5(join(fields, secret));
	}

	private static final Pattern NOT_ALNUM = Pattern.compile("[^0-9a-zA-Z]");

	static String join(Object value, String secret) throws JSONException {
		StringBuilder out = new StringBuilder(KEY);
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			TreeMap<String, Object> sorted = new TreeMap<String, Object>();
			for (Iterator<String> it = object.keys(); it.hasNext();) {
				String key = it.next();
				sorted.put(key, object.get(key));
			}
			value = sorted;
		}
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append(e.getKey()).append('=').append(join(e.getValue(), secret));
			}
		} else if (value instanceof JSONArray) {
			// elements go in the order of their indexes as text: 0, 1, 10, 11, 2, ...
			JSONArray array = (JSONArray) value;
			TreeMap<String, Object> sorted = new TreeMap<String, Object>();
			for (int i = 0; i < array.length(); i++) {
				sorted.put(String.valueOf(i), array.get(i));
			}
			for (Map.Entry<String, Object> e : sorted.entrySet()) {
				out.append(e.getKey()).append('=').append(join(e.getValue(), secret));
			}
		} else if (value != null && value != JSONObject.NULL) {
			out.append('T').append(secret).append(NOT_ALNUM.matcher(value.toString()).replaceAll(""));
		}
		return out.toString();
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The Lua host's picture upload, a multipart form with the fields api and icon (the picture):
	 * the picture is kept and served at icon/ID.png, and the answer is {"result":1,"url":...}.
	 */
	private synchronized JSONObject upload(HttpExchange exchange) throws IOException, JSONException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readBytes(exchange.getRequestBody());
		String text = new String(body, "ISO-8859-1");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		int part = text.indexOf("name=\"icon\"");
		if (part < 0) {
			return new JSONObject().put("result", 0);
		}
		int start = text.indexOf("\r\n\r\n", part) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		String id = String.valueOf(nextMid++);
		icons.put(id, Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(body, start, end)));
		return new JSONObject().put("result", 1).put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon/" + id + ".png");
	}

	private static String formField(String body, String name) throws IOException {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return "{}";
	}

	private static String readAll(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	// ---- Room part: the gate list that names the game-server stand-in, and its players ----

	/** The game-server stand-in on 127.0.0.1 that the gate list names, and whose tables are listed; null: none. */
	public volatile GameServerStandIn game;

	/** Room calls: the open tables of a hall level, or one table by its number. */
	private Object room(String method, JSONObject param) throws JSONException {
		if ("Tables.getTablesInfo".equals(method) && game != null) {
			return game.tableList(param.optInt("level"), param.optInt("tid"));
		}
		if ("Tables.getSngtablesInfo".equals(method) && game != null) {
			// the first level's tables (or table tid) as sit-and-go matches (MatchInfo's fields)
			JSONArray tables = game.tableList(1, param.optInt("tid")), list = new JSONArray();
			for (int i = 0; i < tables.length(); i++) {
				JSONObject t = tables.getJSONObject(i);
				list.put(new JSONObject().put("name", t.get("tname")).put("fee", t.get("tbuymin")).put("seats", t.get("tplayermax"))
						.put("num", t.get("tplayer")).put("status", 1).put("ip", "127.0.0.1").put("port", game.port())
						.put("serverkey", String.valueOf(t.get("tid"))));
			}
			return new JSONObject().put("list", list);
		}
		return new JSONObject();
	}

	/** The gate list (ServerType's CDN JSON, read as PHPModel): the one game server, direct. */
	JSONObject gateList() throws JSONException {
		JSONObject gate = new JSONObject().put("ip", "127.0.0.1").put("port", game.port()).put("isUseProxy", false);
		return new JSONObject().put("ver", "1").put("mode", "").put("iplist", new JSONArray().put(gate));
	}

	/**
	 * The game server's check of a room login: {nick, gender, money} of player mid when mtkey is
	 * his key (any key when mtkey is null, for a money refresh of a player already in), with fee (a
	 * sit-and-go match's) taken from his money; null when he is not, or has less money than fee.
	 */
	public synchronized Object[] roomPlayer(long mid, String mtkey, long fee) {
		JSONObject player = players.get((int) mid);
		if (player == null || mtkey != null && !mtkey.equals(player.optString("mtkey")) || player.optLong("mmoney") < fee) {
			return null;
		}
		try {
			if (fee > 0) {
				saved(player.put("mmoney", player.optLong("mmoney") - fee));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Object[] { player.optString("mnick"), player.optInt("msex"), player.optLong("mmoney") };
	}

	/** A guest logged in as the game's guest button does; for a second player of a test's own. */
	public synchronized JSONObject guest(String sitemid, String nick) throws JSONException {
		return login(GUEST_SID, new JSONObject().put("sitemid", sitemid).put("mnick", nick), false)
				.getJSONObject("aUser");
	}

	private static final String GUEST_SID = "79";

	/**
	 * Sets the money and safe box of this server's own players (not the data file's others), as a
	 * start or test may; with new money, a bankruptcy clock starts again (BankruptMethods).
	 */
	public synchronized void setMoney(long money, long safebox) throws JSONException {
		for (Integer mid : accounts.values()) {
			players.get(mid).put("mmoney", money).put("safebox", safebox).remove("bankruptAt");
			saved(players.get(mid));
		}
	}
}
