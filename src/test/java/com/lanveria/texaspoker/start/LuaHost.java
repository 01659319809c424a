/*
 * Drives the app under Robolectric as a scripted phone. start() sets up the media player, package
 * signature, preferences, gallery and storage shadows, launches an activity through AppDriver,
 * attaches LuaEngine to the activity's renderer, and fires the start dialog's surface callbacks.
 * step() parses one "kind:arg" text and either acts on Android shadows, runs Java on LuaEngine's
 * thread through engine(), or hands unknown kinds to AppDriver. Except for the steps handed to
 * AppDriver, each step ends with settle(), which passes the looper, background work and the engine
 * thread, so queued work has run before the next step. awaitCall() and describe() read the calls
 * that LuaEngine recorded.
 */
package com.lanveria.texaspoker.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.downloader.update.RefactorAppHttpGetUpdate;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHttpPost;
import com.lanveria.made.AppSocket;
import com.lanveria.made.LuaEvent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the Lua host under Robolectric on the engine stand-in (LuaEngine) and plays steps: the
 * phone's (AppDriver's tap, type, back, wait) and the engine's (lua, key, ime, http, packet,
 * engine). "$php" in a step is the PHP stand-in's address.
 */
public class LuaHost {

	/** The length of every video that this phone's player plays (1280x720), the start video among them. */
	static final int VIDEO_MS = 3000;

	/**
	 * Owns the activity lifecycle and the view-level steps; every Android-side step here acts on
	 * its current() activity.
	 */
	final AppDriver driver = new AppDriver();
	/**
	 * Holds only the scheme, host and port, because the constructor cuts off the path, so a step's
	 * "$php/api/api.php" becomes a full URL again.
	 */
	final String php;
	final int voicePort;

	/**
	 * php: the PHP stand-in's API address; "$php" in a step is its server, http://127.0.0.1:PORT.
	 * "$voiceport" is the voice stand-in's port.
	 */
	public LuaHost(String php, int voicePort) {
		this.php = php.substring(0, php.indexOf('/', "http://".length()));
		this.voicePort = voicePort;
	}

	public Activity start(String activityName) throws Exception {
		// Every data source reports a length of VIDEO_MS and no preparation delay, so a video
		// playing in the app reaches its end once that much scheduler time passes.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// Sets the shadow's size fields by reflection, so every player created after this
				// reports a 1280x720 video.
				ReflectionHelpers.setField(shadow, "videoWidth", 1280);
				ReflectionHelpers.setField(shadow, "videoHeight", 720);
			}
		});
		// as on a phone, the installed package carries its signing certificate
		Application app = RuntimeEnvironment.getApplication();
		// Writes into the package info that the package manager hands out, so code reading the
		// app's own signatures finds exactly one certificate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {
				new Signature("3082016a30820113a003020102") };
		// the WeChat plugin's code-exchange server setting: the PHP stand-in
		app.getSharedPreferences("godsdk", 0).edit().putString("wechat_api_url", php).commit();
		// Registered before the activity starts, so a resolve query made during launch already
		// sees the gallery.
		galleryInstalled();
		// as on a phone, its storage is there and has room (4 KB blocks: 4 GB, half of it free)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// The arguments are 1,000,000 blocks in total, with 500,000 free and 500,000 available; at
		// 4 KB per block that is about 4 GB in total and 2 GB free.
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		// A null or empty name falls back to the login PokerActivity.
		Activity activity = driver.start(activityName == null || activityName.isEmpty() ? "com.lanveria.texas.poker.login.PokerActivity" : activityName);
		// The engine attaches to the renderer that the started activity published in
		// GameActivity.mGameActivity, sized to the activity's decor view.
		LuaEngine.start(GameActivity.mGameActivity.mGLView.mRenderer, activity.getWindow().getDecorView().getWidth(),
				activity.getWindow().getDecorView().getHeight());
		// The order matters: this pass lets the launch finish so the start dialog exists,
		// surfaceShown() then fires that dialog's surface callbacks, and settle(0) runs the work
		// those callbacks queue, including work on the engine thread.
		driver.settle(0);
		surfaceShown();
		settle(0);
		return activity;
	}

	/** The phone's gallery, which answers a pick of a picture (customer service looks for it first). */
	private static void galleryInstalled() {
		android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
		gallery.activityInfo = new android.content.pm.ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery3d";
		gallery.activityInfo.name = "com.android.gallery3d.app.GalleryActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
	}

	/** The start dialog's video surface appears, as a phone's window would show it. */
	private void surfaceShown() {
		// Only the most recent dialog is checked; when no dialog exists the start simply goes on.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null) {
			return;
		}
		// The surface's id is resolved by name from the app's package at run time, not from a
		// compile-time R constant.
		SurfaceView surface = dialog.findViewById(dialog.getContext().getResources().getIdentifier("surfaceView", "id", dialog.getContext().getPackageName()));
		if (surface != null) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
			// Robolectric creates no real surface, so each registered SurfaceHolder.Callback is
			// told by hand that the fake holder's surface exists.
			for (SurfaceHolder.Callback c : holder.getCallbacks()) {
				c.surfaceCreated(holder);
			}
		}
	}

	/** Lets the main looper, background work and the engine's thread run for ms (at least 50). */
	void settle(long ms) throws Exception {
		// The 50 ms floor means that even settle(0) moves the clock forward.
		driver.settle(Math.max(ms, 50));
		// Running a no-op on the engine thread between two looper passes gives that thread a turn,
		// and the last pass runs anything it posted back.
		LuaEngine.onLuaThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		driver.settle(0);
	}

	/** Waits (up to 10 s of real time) for a call into the engine that starts so, and returns it, or null. */
	public String awaitCall(String start) throws Exception {
		// The deadline is in wall-clock time because the engine thread and the HTTP work run in
		// real time; each round sleeps 50 ms and then settles, so the Robolectric clock also moves
		// about 50 ms per round.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			// Iterates under the list's own lock; the earliest recorded call with that prefix is
			// returned, including calls recorded before this wait began.
			synchronized (LuaEngine.calls) {
				for (String call : LuaEngine.calls) {
					if (call.startsWith(start)) {
						return call;
					}
				}
			}
			Thread.sleep(50);
			settle(50);
		}
		// Callers pass this null to assertNotNull with LuaEngine.calls as the message, so a
		// timeout prints every recorded call.
		return null;
	}

	public void step(String step) throws Exception {
		// Substitution comes before parsing, so the colons of the expanded address land inside
		// arg.
		String s = step.trim().replace("$php", php).replace("$voiceport", String.valueOf(voicePort));
		int colon = s.indexOf(':');
		String kind = colon < 0 ? s : s.substring(0, colon);
		final String arg = colon < 0 ? "" : s.substring(colon + 1);
		// The only difference between luasync and lua is the flag that LuaEngine.luaCall receives.
		if (kind.equals("lua") || kind.equals("luasync")) {
			int eq = arg.indexOf('=');
			String target = eq < 0 ? arg : arg.substring(0, eq);
			// The method is the part after the last dot before '=', and the class is the part
			// before it; a class that does not start with "com." gets "com.lanveria." in front.
			// "entity.sysInfo.SystemInfo.getNetType={}" gives class
			// com.lanveria.entity.sysInfo.SystemInfo, method getNetType and argument "{}". The
			// target must contain a dot.
			int dot = target.lastIndexOf('.');
			String cls = target.substring(0, dot);
			LuaEngine.luaCall(cls.startsWith("com.") ? cls : "com.lanveria." + cls, target.substring(dot + 1), eq < 0 ? "" : arg.substring(eq + 1), kind.equals("luasync"));
			// The call is staged with luaCall first; LuaEvent.OnLuaCall then runs on the engine
			// thread, as the engine would deliver it.
			engine(new Runnable() {
				@Override
				public void run() {
					LuaEvent.OnLuaCall();
				}
			});
		} else if (kind.equals("key")) {
			// Any arg other than "back" or "menu" sends HOME; a down event followed by an up event
			// makes one full press.
			int code = arg.equals("back") ? KeyEvent.KEYCODE_BACK : arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_HOME;
			driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (kind.equals("ime")) {
			// Types into the first EditText found depth-first in the latest dialog, then presses
			// Done as the soft keyboard would; the step needs a dialog that contains a field.
			EditText input = editText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
			input.setText(arg);
			input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		} else if (kind.equals("call")) {
			// staticCall resolves the method here on the test thread, so a bad class or method
			// name fails the step before anything runs on the engine thread.
			final Runnable call = staticCall(arg);
			engine(call);
		} else if (kind.equals("battery")) {
			// The argument is LEVEL or LEVEL,anything: the level is out of a scale of 100, and any
			// second field means charging, so "15" is 15% and discharging while "80,c" is 80% and
			// charging.
			String[] p = arg.split(",");
			driver.current().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", Integer.parseInt(p[0]))
					.putExtra("scale", 100).putExtra("status", p.length > 1 ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
		} else if (kind.equals("home")) {
			// another app comes to the front: the game runs on in the background
			ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
			// Only the task list changes and no lifecycle callback runs, so code that asks which
			// activity is on top sees the launcher.
			top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
			ActivityManager am = (ActivityManager) driver.current().getSystemService(Context.ACTIVITY_SERVICE);
			shadowOf(am).setTasks(java.util.Collections.singletonList(top));
		} else if (kind.equals("alarm")) {
			AlarmManager alarms = (AlarmManager) driver.current().getSystemService(Context.ALARM_SERVICE);
			// Fires the alarm that the shadow reports as the next one scheduled.
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		} else if (kind.equals("notification")) {
			// Opens the most recently posted notification by sending its contentIntent, as a tap
			// in the shade would.
			List<Notification> shown = shadowOf(notifications()).getAllNotifications();
			shown.get(shown.size() - 1).contentIntent.send();
		} else if (kind.equals("picture")) {
			answerPictureRequests();
		} else if (kind.equals("permission")) {
			Activity a = driver.current();
			// Answers the last permission request. Every requested permission gets the same
			// answer, and a grant is also recorded in the app first, so later permission checks
			// agree with the result.
			ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
			boolean grant = arg.equals("grant");
			if (grant) {
				shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
			}
			int[] results = new int[asked.requestedPermissions.length];
			java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
		} else if (kind.equals("location")) {
			// the phone's location service has a fix: LAT,LNG
			String[] p = arg.split(",");
			android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
			// Turns location on and gives the GPS and network providers the same fix, so the app
			// finds it whichever provider it asks; each fix is stamped with the current wall-clock
			// time.
			shadowOf(lm).setLocationEnabled(true);
			for (String provider : new String[] { android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER }) {
				android.location.Location fix = new android.location.Location(provider);
				fix.setLatitude(Double.parseDouble(p[0]));
				fix.setLongitude(Double.parseDouble(p[1]));
				fix.setTime(System.currentTimeMillis());
				shadowOf(lm).simulateLocation(fix);
			}
		} else if (kind.equals("js")) {
			// the shown page's script calls its Java bridge: NAME.METHOD=ARG|ARG (an int argument from its text)
			int eq = arg.indexOf('=');
			// For "pay.done=3|ok", the interface registered as "pay" has each of its two-argument
			// "done" methods called with "3" and "ok". split with -1 keeps empty arguments, so
			// "a|" counts as two arguments.
			String target = arg.substring(0, eq);
			String[] args = arg.substring(eq + 1).split("\\|", -1);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A page in a showing dialog wins; otherwise the activity's first WebView is used.
			WebView page = dialog != null && dialog.isShowing() ? shownWebView(dialog.getWindow().getDecorView()) : null;
			Object bridge = shadowOf(page != null ? page : shownWebView(driver.current().getWindow().getDecorView()))
					.getJavascriptInterface(target.substring(0, target.indexOf('.')));
			// Every public method with the right name and argument count is invoked, overloads
			// included; only int parameters are converted, and every other parameter gets the raw
			// String.
			for (Method m : bridge.getClass().getMethods()) {
				if (m.getName().equals(target.substring(target.indexOf('.') + 1)) && m.getParameterTypes().length == args.length) {
					Object[] values = new Object[args.length];
					for (int i = 0; i < args.length; i++) {
						values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(args[i]) : args[i];
					}
					// setAccessible lets public methods of a non-public bridge class be invoked
					// reflectively from this package.
					m.setAccessible(true);
					m.invoke(bridge, values);
				}
			}
		} else if (kind.equals("push")) {
			// Getui's server pushes the message (its payload) to the app
			com.igexin.sdk.PushManager.sendMessage(RuntimeEnvironment.getApplication(), "task-" + System.currentTimeMillis(), arg);
		} else if (kind.equals("http")) {
			httpStep(arg);
		} else if (kind.equals("packet")) {
			// The argument is NAME=HEX: the bytes are decoded here on the test thread, then
			// AppSocket.OnPacket receives them on the engine thread.
			int eq = arg.indexOf('=');
			final String name = arg.substring(0, eq);
			final byte[] data = hex(arg.substring(eq + 1));
			engine(new Runnable() {
				@Override
				public void run() {
					AppSocket.OnPacket(name, data);
				}
			});
		} else if (kind.equals("engine")) {
			// "ready" closes the start dialog and "nogl" reports that OpenGL is not supported;
			// both reach AppActivity as handler messages, not as direct calls.
			int what = arg.equals("ready") ? AppActivity.HANDLER_CLOSE_START_DIALOG
					: arg.equals("nogl") ? AppActivity.HANDLER_OPENGL_NOT_SUPPORT : -1;
			if (what < 0) {
				throw new IllegalArgumentException("unknown engine step " + step);
			}
			AppActivity.getHandler().sendEmptyMessage(what);
		} else if (kind.equals("wait")) {
			// the clock and the real time both pass: the network and the engine's thread work meanwhile
			for (long left = Long.parseLong(arg); left > 0; left -= 100) {
				driver.settle(Math.min(100, left));
				Thread.sleep(80);
			}
		} else {
			// Returns without the settle below, leaving any waiting to AppDriver's own step.
			driver.step(s);
			return;
		}
		// Each step handled in this method ends with a settle, so its effects are visible to the
		// next step and to describe().
		settle(0);
	}

	private void httpStep(String arg) throws Exception {
		// Takes everything after the first '=' and splits it at the first '|' only, so in
		// "post=URL|BODY" any further '|' stays in the body. For "cancel" there is no '=', so p
		// holds the whole arg and is not read.
		final String[] p = arg.substring(arg.indexOf('=') + 1).split("\\|", 2);
		if (arg.startsWith("post=")) {
			// The request is written into the engine's kRequest table, with id 1 every time,
			// before HttpPost reads it on the engine thread.
			LuaEngine.luaDict(AppHttpPost.kRequest, "id", 1);
			LuaEngine.luaDict(AppHttpPost.kRequest, "url", p[0]);
			LuaEngine.luaDict(AppHttpPost.kRequest, "data", p.length > 1 ? p[1] : "");
			engine(new Runnable() {
				@Override
				public void run() {
					LuaEvent.HttpPost();
				}
			});
		} else if (arg.startsWith("update=")) {
			LuaEngine.luaDict(RefactorAppHttpGetUpdate.kRequest, "id", 1);
			LuaEngine.luaDict(RefactorAppHttpGetUpdate.kRequest, "url", p[0]);
			LuaEngine.luaDict(RefactorAppHttpGetUpdate.kRequest, "save_path",
					p.length > 1 ? p[1] : new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk").getPath());
			engine(new Runnable() {
				@Override
				public void run() {
					LuaEvent.HttpGetUpdate();
				}
			});
		} else if (arg.equals("cancel")) {
			engine(new Runnable() {
				@Override
				public void run() {
					LuaEvent.CancelUpdate();
				}
			});
		} else {
			throw new IllegalArgumentException("unknown http step " + arg);
		}
	}

	/**
	 * Every piece of engine-side Java in this class goes through here to run on LuaEngine's thread
	 * rather than the test thread.
	 */
	private void engine(Runnable r) throws Exception {
		LuaEngine.onLuaThread(r);
	}

	/** The engine's call of a static Java method, CLASS.METHOD=ARG,ARG...; a byte[] argument is the text's bytes. */
	private static Runnable staticCall(String arg) throws Exception {
		int eq = arg.indexOf('=');
		String target = eq < 0 ? arg : arg.substring(0, eq);
		// split with -1 keeps empty arguments: "A.m=x," gives two arguments, "x" and the empty
		// string, and a target with no '=' means a call with no arguments.
		final String[] args = eq < 0 ? new String[0] : arg.substring(eq + 1).split(",", -1);
		int dot = target.lastIndexOf('.');
		String cls = target.substring(0, dot);
		Method found = null;
		// When several public methods share the name and argument count, the last one listed is
		// used; getMethods returns methods in no particular order.
		for (Method m : Class.forName(cls.startsWith("com.") ? cls : "com.lanveria." + cls).getMethods()) {
			if (m.getName().equals(target.substring(dot + 1)) && m.getParameterTypes().length == args.length) {
				found = m;
			}
		}
		final Method method = found;
		final Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Class<?> t = method.getParameterTypes()[i];
			// Only int, boolean, float, double and byte[] parameters are converted; any other type
			// gets the String. For a boolean, "true" gives Boolean.TRUE and any other text gives
			// false.
			values[i] = t == int.class ? Integer.valueOf(args[i]) : t == boolean.class ? Boolean.valueOf(args[i])
					: t == float.class ? Float.valueOf(args[i]) : t == double.class ? Double.valueOf(args[i])
					: t == byte[].class ? args[i].getBytes() : args[i];
		}
		return new Runnable() {
			@Override
			public void run() {
				try {
					// The receiver is null because the method is static. The result is recorded
					// among the engine calls so describe() shows it; a void method records only
					// its name.
					Object result = method.invoke(null, values);
					LuaEngine.record("  (the engine called " + method.getName() + (method.getReturnType() == void.class ? ")" : ": " + result + ")"));
				} catch (Exception e) {
					// A reflection failure is rethrown unchecked on the engine thread.
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/**
	 * The phone's gallery, camera and crop screens: each request for a picture is answered with a
	 * 300x200 one (the camera's written to the file the app names), each crop with a 120x120 one,
	 * until none is left.
	 */
	private void answerPictureRequests() throws Exception {
		Activity a = driver.current();
		// At most five requests are answered per step; skipped permission requests still count
		// toward the five.
		for (int guard = 0; guard < 5; guard++) {
			ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
			if (asked == null) {
				return;
			}
			Intent request = asked.intent;
			String action = request.getAction();
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(action)) {
				continue; // answered by permission:, not here
			}
			if (Intent.ACTION_CHOOSER.equals(action)) {
				// A chooser wraps the real request in EXTRA_INTENT; the answer is built for the
				// wrapped request but delivered against the chooser intent the app started.
				request = request.getParcelableExtra(Intent.EXTRA_INTENT);
				action = request.getAction();
			}
			Intent answer = new Intent();
			if ("com.android.camera.action.CROP".equals(action)) {
				answer.putExtra("data", picture(120, 120));
			} else {
				// the camera writes its photo where the app names (EXTRA_OUTPUT); the gallery hands one of its own
				Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
				// A camera request that names EXTRA_OUTPUT gets a JPEG at that path. Any other
				// request gets a PNG in the cache directory named after the loop count, so two
				// picks in one step do not overwrite each other.
				File file = output != null ? new File(output.getPath()) : new File(a.getCacheDir(), "gallery-" + guard + ".png");
				try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
					picture(300, 200).compress(output != null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
				}
				// Returns both a file Uri and an inline bitmap, so the app gets a picture
				// whichever of the two it reads.
				answer.setData(Uri.fromFile(file)).putExtra("data", picture(300, 200));
			}
			// The result is matched to the request by the intent the app originally started.
			shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, answer);
			// Settling after each answer lets a crop request that the app starts in response be
			// found in the next round.
			settle(0);
		}
	}

	private static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// An opaque fill gives every pixel the same color.
		b.eraseColor(0xff1e88e5);
		return b;
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The addresses of the web pages shown: in the open dialog, then in the activity. */
	public List<String> webPages() {
		List<String> urls = new java.util.ArrayList<String>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			webPages(dialog.getWindow().getDecorView(), urls);
		}
		webPages(driver.current().getWindow().getDecorView(), urls);
		return urls;
	}

	/**
	 * An invisible view hides its whole subtree, so that subtree's pages are skipped; a WebView
	 * that has no URL yet is left out.
	 */
	private static void webPages(View v, List<String> urls) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView && ((WebView) v).getUrl() != null) {
			urls.add(((WebView) v).getUrl());
		}
		// The instanceof check in the loop condition makes leaf views end the recursion.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			webPages(((ViewGroup) v).getChildAt(i), urls);
		}
	}

	/**
	 * Searches depth-first and returns the first WebView found whatever its visibility, unlike
	 * webPages.
	 */
	static WebView shownWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = shownWebView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/**
	 * Searches depth-first and returns the first EditText found, or null.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Reads two hex digits per byte: "0a1bff" gives {0x0a, 0x1b, (byte) 0xff}, and values above 7f
	 * become negative through the byte cast.
	 */
	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** The screen as AppDriver describes it, then the calls that Java made into the engine. */
	public String describe() {
		// With no current activity, a closed-app line replaces the screen and web pages are
		// skipped, but notifications and engine calls are still listed.
		StringBuilder out = new StringBuilder(driver.current() == null ? "no activity left: the app has closed\n" : driver.describe());
		if (driver.current() != null) {
			for (String url : webPages()) {
				out.append("web page: ").append(url).append('\n');
			}
		}
		for (Notification n : shadowOf(notifications()).getAllNotifications()) {
			out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		// Only the calls that LuaEngine returns from newCalls() are listed here.
		List<String> calls = LuaEngine.newCalls();
		if (!calls.isEmpty()) {
			out.append("engine:\n");
			for (String c : calls) {
				out.append("  ").append(c).append('\n');
			}
		}
		return out.toString();
	}
}
