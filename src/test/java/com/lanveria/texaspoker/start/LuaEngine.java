package com.lanveria.texaspoker.start;

import android.util.Base64;

import com.lanveria.activity.GameActivity;
import com.lanveria.made.AppAccelerometer;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppRenderer;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.encryption.Md5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for the Lua host's native engine (liblua, liblanveria20, libspeex), which is a host
 * program and is not rebuilt. Under Robolectric it answers the natives that Java calls (the host's
 * classes are instrumented and these shadows take their natives), records each call, and keeps
 * the dict and sys values it is given. Its thread plays the engine's GL thread: it makes the
 * renderer's surface, draws frames (which run the work Java queues for the Lua thread) and runs
 * the engine's own calls into Java on it. It runs no Lua: what Lua would do comes from the start
 * command's steps.
 */
public class LuaEngine {

	/** The packages whose natives the engine answers. */
	public static final String[] PACKAGES = { "com.lanveria.made", "com.lanveria.activity", "com.lanveria.texaspoker.LanveriaApp" };

	static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	static final Map<String, Map<String, Object>> dict = new HashMap<String, Map<String, Object>>();
	static final Map<String, Object> sys = new HashMap<String, Object>();
	private static int shown;
	private static Thread thread;
	private static volatile boolean running;
	/** What stopped the engine's thread: a fault in the Java it ran. */
	private static volatile RuntimeException failure;

	static void record(String call) {
		synchronized (calls) {
			calls.add(call);
		}
	}

	/** The calls made since the last time this was asked. */
	static List<String> newCalls() {
		synchronized (calls) {
			List<String> out = new ArrayList<String>(calls.subList(shown, calls.size()));
			shown = calls.size();
			return out;
		}
	}

	static Object get(String d, String key) {
		synchronized (dict) {
			Map<String, Object> m = dict.get(d);
			return m == null ? null : m.get(key);
		}
	}

	/** A value that Lua leaves in the dict for Java. */
	static void luaDict(String d, String key, Object value) {
		put(d, key, value);
	}

	private static void put(String d, String key, Object value) {
		synchronized (dict) {
			Map<String, Object> m = dict.get(d);
			if (m == null) {
				dict.put(d, m = new HashMap<String, Object>());
			}
			m.put(key, value);
		}
	}

	/** Starts the engine's thread on the game's renderer, as the GL thread does on a phone. */
	static void start(final AppRenderer renderer, final int width, final int height) {
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					renderer.onSurfaceCreated(null, null);
					renderer.onSurfaceChanged(null, width, height);
					while (running) {
						renderer.onDrawFrame(null);
						Thread.sleep(5);
					}
				} catch (InterruptedException e) {
					return;
				} catch (RuntimeException e) {
					failure = e;
				}
			}
		}, "GLThread-engine");
		thread.setDaemon(true);
		thread.start();
	}

	static void stop() {
		running = false;
	}

	/** Runs the work on the engine's thread and waits until it has run. */
	static void onLuaThread(final Runnable work) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		GameActivity.mGameActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				try {
					work.run();
				} finally {
					done.countDown();
				}
			}
		});
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new IllegalStateException("the engine's thread did not run the step", failure);
		}
	}

	/** What Lua's call of a Java method does: it leaves the call in the dict and raises OnLuaCall. */
	static void luaCall(String className, String method, String json, boolean sync) {
		String prefix = className.replace(".", "_") + "_" + method;
		put("LuaCallEvent", "LuaCallObject", className);
		put("LuaCallEvent", "LuaCallMethod", method);
		put(prefix, "LuaCallParam", json);
		put(prefix, "LuaCallSync", sync ? 1 : 0);
		put(prefix, "LuaCallResponse", method);
	}

	@Implements(AppActivity.class)
	public static class EngineAppActivity extends ShadowActivity {

		@Implementation
		protected static int callLua(String luac) {
			record("callLua " + luac + lastEvent(luac));
			return 0;
		}

		private static String lastEvent(String luac) {
			Object key = get("LuaEventCall", "LuaEventCall");
			if (!"event_call".equals(luac) || key == null) {
				return "";
			}
			Object value = get((String) key, key + "_result");
			return " " + key + (value == null ? " (no result)" : " = " + value);
		}

		@Implementation
		protected static void nativeCloseIme(byte[] data, int length) {
			record("nativeCloseIme \"" + new String(data) + "\" " + length);
		}

		@Implementation
		protected static int dictDelete(String key) {
			synchronized (dict) {
				dict.remove(key);
			}
			record("dictDelete " + key);
			return 0;
		}

		@Implementation
		protected static double dictGetDouble(String d, String key, double def) {
			Object v = get(d, key);
			return v instanceof Number ? ((Number) v).doubleValue() : def;
		}

		@Implementation
		protected static int dictGetInt(String d, String key, int def) {
			Object v = get(d, key);
			return v instanceof Number ? ((Number) v).intValue() : def;
		}

		@Implementation
		protected static byte[] dictGetString(String d, String key) {
			Object v = get(d, key);
			return v == null ? null : String.valueOf(v).getBytes();
		}

		@Implementation
		protected static int dictSetDouble(String d, String key, double a) {
			put(d, key, a);
			record("dict " + d + "." + key + " = " + a);
			return 0;
		}

		@Implementation
		protected static int dictSetInt(String d, String key, int a) {
			put(d, key, a);
			record("dict " + d + "." + key + " = " + a);
			return 0;
		}

		@Implementation
		protected static int dictSetString(String d, String key, byte[] b) {
			String s = b == null ? "" : new String(b);
			put(d, key, s);
			record("dict " + d + "." + key + " = \"" + s + "\"");
			return 0;
		}

		@Implementation
		protected static double sysGetDouble(String key, double def) {
			Object v = sys.get(key);
			return v instanceof Number ? ((Number) v).doubleValue() : def;
		}

		@Implementation
		protected static int sysGetInt(String key, int def) {
			Object v = sys.get(key);
			return v instanceof Number ? ((Number) v).intValue() : def;
		}

		@Implementation
		protected static String sysGetString(String key) {
			Object v = sys.get(key);
			return v == null ? null : String.valueOf(v);
		}

		@Implementation
		protected static int sysSetDouble(String key, double a) {
			sys.put(key, a);
			record("sys " + key + " = " + a);
			return 0;
		}

		@Implementation
		protected static int sysSetInt(String key, int a) {
			sys.put(key, a);
			record("sys " + key + " = " + a);
			return 0;
		}

		@Implementation
		protected static int sysSetString(String key, String b) {
			sys.put(key, b);
			record("sys " + key + " = \"" + b + "\"");
			return 0;
		}
	}

	/** The speex codec and packet natives; the codec is absent, so voice is recorded as calls only. */
	@Implements(GameActivity.class)
	public static class EngineGameActivity extends EngineAppActivity {

		@Implementation
		protected void create() {
			record("speex create");
		}

		@Implementation
		protected void clear() {
			record("speex clear");
		}

		@Implementation
		protected void encode(byte[] buf, int enable) {
			record("speex encode " + buf.length + " bytes");
		}

		@Implementation
		protected byte[] decode(byte[] buf, int enable) {
			record("speex decode " + buf.length + " bytes");
			return new byte[0];
		}

		@Implementation
		protected byte[] header(byte[] json, long length) {
			record("speex header " + new String(json));
			return new byte[0];
		}

		@Implementation
		protected byte[] getcontent() {
			record("speex getcontent");
			return new byte[0];
		}
	}

	@Implements(AppRenderer.class)
	public static class EngineRenderer {

		/** The engine starts: it tells Java where the game keeps its images, sounds and data. */
		@Implementation
		protected static void nativeInit(int width, int height) {
			record("nativeInit " + width + "x" + height);
			String files = RuntimeEnvironment.getApplication().getFilesDir().getPath();
			sys.put("storage_images", files + "/images");
			sys.put("storage_audio", files + "/audio");
			sys.put("storage_xml", files + "/xml");
		}

		@Implementation
		protected static void nativeRender() {
		}

		@Implementation
		protected static void nativeOnPause() {
			record("nativeOnPause");
		}

		@Implementation
		protected static void nativeOnResume() {
			record("nativeOnResume");
		}
	}

	@Implements(AppAccelerometer.class)
	public static class EngineAccelerometer {

		@Implementation
		protected static void onSensorChanged(float x, float y, float z, long timestamp) {
			record("accelerometer " + x + "," + y + "," + z);
		}
	}

	/** The login head's encodings: the engine's own are unknown, so these are plain Base64 and MD5. */
	@Implements(LanveriaApp.class)
	public static class EngineApp extends ShadowApplication {

		@Implementation
		protected String encode1(byte[] head, int seed) {
			record("encode1 seed " + seed);
			return Base64.encodeToString(head, Base64.NO_WRAP);
		}

		@Implementation
		protected String encode2(byte[] head, int headType) {
			record("encode2 type " + headType);
			return Md5.hash(head);
		}
	}
}
