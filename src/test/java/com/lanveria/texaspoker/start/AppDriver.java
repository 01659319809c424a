package com.lanveria.texaspoker.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;
import com.lanveria.texaspoker.application.module.tutorial.TutorialView;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.standin.MessageStandIn;
import com.lanveria.texaspoker.base.socket.speaker.SocketManager;
import com.lanveria.texaspoker.base.config.Prefs;
import com.lanveria.texaspoker.core.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the phone's part for App A under Robolectric: starts the manifest's launcher (or a named
 * activity), follows the activities that the app starts, plays steps and shows what is on screen.
 */
public class AppDriver {

	private int toastsSeen;
	/** The extras that the steps broadcast:RECEIVER and open:CLASS send; null: none. */
	public Bundle extras;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** The intents for other apps (no component: a browser, the market) that the app started. */
	final List<Intent> otherApps = new ArrayList<Intent>();
	/** The app's running services by class name. */
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();

	/** The phone's own id, from which the game makes the guest account. */
	public static final String ANDROID_ID = "5a1e7d3c9b2f4e60";

	/**
	 * Points the game at the PHP stand-in as its test-URL dialog does (LanveriaActivity.showTestAlert,
	 * TestUrlConfirmListener): the custom URL is saved and made current.
	 */
	public void useServer(String url) {
		Prefs.putString(PHPCMDConstants.CUSTOM_URL_KEY, url);
		PHPCMDConstants.CURRENT_URL = url;
	}

	/** The message server's stand-in that the step push:JSON pushes from; null: none. */
	public MessageStandIn messages;

	/** Points the message socket at the message server's stand-in on this machine (its setting). */
	public void useMessageServer(MessageStandIn server, int port) {
		messages = server;
		Prefs.putString(SocketManager.PREF_HOST, "127.0.0.1");
		Prefs.putInt(SocketManager.PREF_PORT, port);
	}

	public Activity start(String activityName) throws Exception {
		return start(activityName, null);
	}

	/** Starts the activity with extras in its intent, as another app or a notification would. */
	public Activity start(String activityName, Bundle extras) throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		// as on a phone, its screen has a brightness setting
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		Application app = RuntimeEnvironment.getApplication();
		// the phone has a camera app (the steps picture and qr: answer it)
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		String name = activityName;
		if (name == null || name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			name = found.get(0).activityInfo.name;
		}
		Intent intent = new Intent().setComponent(new ComponentName(app, name));
		if (extras != null) {
			intent.putExtras(extras);
		}
		return startIntent(intent);
	}

	/** Starts an activity by the intent given, as another app starts one (SMS payment). */
	public Activity startIntent(Intent intent) throws Exception {
		launch(intent);
		settle(0);
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception {
		// as on a phone, only activities that the manifest declares can start
		RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** Runs the main looper for ms of clock time (and lets background threads work), following new activities. */
	public void settle(long ms) throws Exception {
		long left = ms;
		do {
			long slice = Math.min(left, 100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
			Thread.sleep(slice > 0 ? 20 : 0);
			follow();
			left -= slice;
		} while (left > 0);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
		followServices();
	}

	/** As the system does: creates and starts the services that the app starts, and stops them. */
	@SuppressWarnings("unchecked")
	private void followServices() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent i; (i = app.getNextStoppedService()) != null;) {
			ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			String name = i.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
			}
			services.get(name).startCommand(0, 1);
		}
	}

	private void follow() throws Exception {
		for (int guard = 0; guard < 10; guard++) {
			Intent next = null;
			Activity top = current();
			if (top != null) {
				next = shadowOf(top).getNextStartedActivity();
			}
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() == null) {
				otherApps.add(next);
				outside = next;
			}
			if (next == null || next.getComponent() == null) {
				break;
			}
			ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
			boolean asked = forResult != null && forResult.intent.filterEquals(next) && forResult.requestCode >= 0;
			if (asked) {
				shadowOf(top).getNextStartedActivityForResult(); // before the new screen asks for its own
			}
			launch(next);
			if (asked) {
				resultTo.put(current(), new Object[] { top, forResult.requestCode });
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				returnResult(stack.get(i).get());
				ActivityController<? extends Activity> c = stack.remove(i);
				c.pause().stop().destroy();
				if (i == stack.size() && i > 0 && !stack.get(i - 1).get().isFinishing()) {
					// as on a phone, one that finished on the result (closed next) is not resumed
					stack.get(i - 1).start().resume();
				}
			}
		}
	}

	/** The activity and request code that each screen started for a result answers (the app's own or an outside SDK's). */
	private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<Activity, Object[]>();

	/** As the phone does, a closing screen that was started for a result hands it to its caller. */
	private void returnResult(Activity finished) {
		Object[] to = resultTo.remove(finished);
		if (to != null) {
			shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1], shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		}
	}

	/**
	 * Extras written "key=value;key=value": a whole number goes in as an int, and "name.key=value"
	 * goes into the Bundle extra name.
	 */
	public static Bundle extras(String spec) {
		Bundle extras = new Bundle();
		for (String pair : spec.split(";")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1);
			Bundle into = extras;
			int dot = key.indexOf('.');
			if (dot > 0) {
				into = extras.getBundle(key.substring(0, dot));
				if (into == null) {
					into = new Bundle();
					extras.putBundle(key.substring(0, dot), into);
				}
				key = key.substring(dot + 1);
			}
			if (value.matches("-?\\d{1,9}")) {
				into.putInt(key, Integer.parseInt(value));
			} else if (value.matches("-?\\d{1,18}L")) {
				into.putLong(key, Long.parseLong(value.substring(0, value.length() - 1)));
			} else if (value.equals("true") || value.equals("false")) {
				into.putBoolean(key, Boolean.parseBoolean(value));
			} else {
				into.putString(key, value);
			}
		}
		return extras;
	}

	/**
	 * Sends a broadcast as the system would: to the receiver class named, or else to the app's
	 * receivers of that action; then lets it run.
	 */
	public void broadcast(String receiverOrAction, Bundle extras) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent();
		try {
			intent.setComponent(new ComponentName(app, Class.forName(receiverOrAction).getName()));
		} catch (ClassNotFoundException e) {
			intent.setAction(receiverOrAction).setPackage(app.getPackageName());
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		app.sendBroadcast(intent);
		settle(0);
	}

	/** The phone's network goes to wifi, mobile or none, and the system tells the app. */
	public void network(String type) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo("none".equals(type) ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				"wifi".equals(type) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION, null);
	}

	/** The notifications that the app shows, one a line. */
	public String notifications() {
		StringBuilder out = new StringBuilder();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE), text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
			out.append("notification: ").append(title).append(text == null || String.valueOf(text).equals(String.valueOf(title)) ? "" : ": " + text).append('\n');
		}
		return out.toString();
	}

	/**
	 * Plays one step: tap:ID, tapText:TEXT, item:ID=N (or item:ID=N/CHILDID), type:ID=TEXT, picture,
	 * touch:ID=X, drag:ID=ID, hold:ID=MS, open:CLASS, broadcast:RECEIVER, service:CLASS, page:URL,
	 * js:NAME.METHOD=ARGS, lesson, push:JSON (the message server pushes), network:wifi|mobile|none,
	 * alarm (the next alarm goes off), back, wait:MS.
	 */
	public void step(String step) throws Exception {
		String s = step.trim();
		if (s.startsWith("tapText:")) {
			tapText(s.substring(8));
		} else if (s.startsWith("item:")) {
			String rest = s.substring(5);
			int eq = rest.indexOf('=');
			String[] which = rest.substring(eq + 1).split("/");
			tapItem((AdapterView<?>) find(rest.substring(0, eq)), Integer.parseInt(which[0]), which.length > 1 ? which[1] : null);
		} else if (s.equals("picture")) {
			answerPicture(null);
		} else if (s.startsWith("qr:")) {
			answerPicture(s.substring(3));
		} else if (s.startsWith("push:")) {
			// the message server pushes {what, arg, message, other fields} to the player; it keeps it
			// until his message socket has logged in (up to 10 s here)
			long player = com.lanveria.texaspoker.application.data.PlayerData.getInstance().getUserId();
			messages.push(player, new JSONObject(s.substring(5)));
			for (int i = 0; i < 100 && player != 0 && !messages.isOnline(player); i++) {
				settle(100);
			}
			settle(1000);
		} else if (s.equals("alarm")) {
			// the phone's next alarm goes off
			AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
			settle(1000);
		} else if (s.startsWith("network:")) {
			network(s.substring(8));
		} else if (s.startsWith("broadcast:")) {
			broadcast(s.substring(10), extras);
		} else if (s.startsWith("service:")) {
			// as a phone's "am startservice" does, with -Dstart.extras
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), s.substring(8));
			if (extras != null) {
				intent.putExtras(extras);
			}
			services.put(s.substring(8), Robolectric.buildService((Class<? extends Service>) Class.forName(s.substring(8)), intent).create().startCommand(0, 1));
		} else if (s.startsWith("drag:")) {
			String rest = s.substring(5);
			int eq = rest.indexOf('=');
			drag(find(rest.substring(0, eq)), find(rest.substring(eq + 1)));
		} else if (s.startsWith("page:")) {
			openPage(s.substring(5));
		} else if (s.equals("lesson")) {
			playLesson();
		} else if (s.startsWith("js:")) {
			callBridge(s.substring(3));
		} else if (s.startsWith("touch:")) {
			String rest = s.substring(6);
			int eq = rest.indexOf('=');
			touch(find(rest.substring(0, eq)), Float.parseFloat(rest.substring(eq + 1)));
		} else if (s.startsWith("hold:")) {
			String rest = s.substring(5);
			int eq = rest.indexOf('=');
			hold(find(rest.substring(0, eq)), Long.parseLong(rest.substring(eq + 1)));
		} else if (s.startsWith("open:")) {
			// as a phone's "am start" does, for a screen that the app's own menus don't open
			Intent intent = new Intent().setClassName(current(), s.substring(5));
			if (extras != null) {
				intent.putExtras(extras); // -Dstart.extras, as am start's extras
			}
			current().startActivity(intent);
		} else if (s.startsWith("tap:")) {
			tap(taker(find(s.substring(4))));
		} else if (s.startsWith("type:")) {
			String rest = s.substring(5);
			int eq = rest.indexOf('=');
			((EditText) find(rest.substring(0, eq))).setText(rest.substring(eq + 1));
		} else if (s.equals("back")) {
			current().onBackPressed();
		} else if (s.startsWith("wait:")) {
			settle(Long.parseLong(s.substring(5)));
			return;
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		settle(0);
	}

	/** Taps the shown view whose text is text: its list or grid row, or its nearest parent that takes taps. */
	private void tapText(String text) {
		for (View root : roots()) {
			View v = withText(root, text);
			if (v != null) {
				while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton) && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
					v = (View) v.getParent();
				}
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
				} else {
					v.performClick();
				}
				return;
			}
		}
		throw new IllegalStateException("no shown view with text " + text + " on " + current().getClass().getName());
	}

	private static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger's tap at x (0 to 1) across the view, half way down, as on a switch or slider. */
	private static void touch(View v, float x) {
		long now = android.os.SystemClock.uptimeMillis();
		float px = x * v.getWidth();
		float py = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
	}

	/** Holds a finger on the middle of v for ms, of the clock and of real time, as on a hold-to-talk button. */
	private void hold(View v, long ms) throws Exception {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2, t);
		for (long left = ms; left > 0; left -= 100) {
			settle(Math.min(100, left));
			Thread.sleep(Math.min(100, left));
		}
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2, v.getHeight() / 2, SystemClock.uptimeMillis());
	}

	/** Taps item n (from 0) of a shown list or grid, or the view with id name child inside it. */
	private void tapItem(AdapterView<?> list, int n, String child) {
		list.setSelection(n);
		list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 1), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		View item = list.getChildAt(n - list.getFirstVisiblePosition());
		if (item == null) {
			throw new IllegalStateException("no item " + n + " in " + safeName(list));
		}
		if (child == null && list.getOnItemClickListener() == null && item.hasOnClickListeners()) {
			// the item takes the finger's tap itself
			item.performClick();
		} else if (child == null) {
			list.performItemClick(item, n, list.getItemIdAtPosition(n));
		} else {
			tap(taker(item.findViewById(list.getResources().getIdentifier(child, "id", list.getContext().getPackageName()))));
		}
	}

	/** Taps a view as on a phone: a view that is off takes no tap. */
	private static void tap(View v) {
		if (v.isEnabled()) {
			v.performClick();
		}
	}

	/** The view itself or, where it passes taps on to an inner view, the first such inner view. */
	private static View taker(View v) {
		if (!v.hasOnClickListeners() && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View inner = taker(((ViewGroup) v).getChildAt(i));
				if (inner.hasOnClickListeners()) {
					return inner;
				}
			}
		}
		return v;
	}

	/** Drags a view by touch from its middle onto the middle of another; what moves on by itself then comes to rest. */
	private void drag(View from, View to) {
		int[] a = new int[2];
		int[] b = new int[2];
		from.getLocationOnScreen(a);
		to.getLocationOnScreen(b);
		long t = SystemClock.uptimeMillis();
		touch(from, MotionEvent.ACTION_DOWN, a[0] + from.getWidth() / 2, a[1] + from.getHeight() / 2, t);
		touch(from, MotionEvent.ACTION_MOVE, b[0] + to.getWidth() / 2, b[1] + to.getHeight() / 2, t);
		touch(from, MotionEvent.ACTION_UP, b[0] + to.getWidth() / 2, b[1] + to.getHeight() / 2, t);
		coast();
	}

	/**
	 * As on a phone, the clock runs on (16 ms a message) while the app's own motion (a wheel turning
	 * on after the finger) posts message after message, until it rests.
	 */
	private static void coast() {
		org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 10000 && !main.isIdle(); i++) {
			main.runOneTask();
			org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
	}

	private static void touch(View v, int action, int x, int y, long t) {
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Answers the app's last picture request (gallery or camera, started for a result) with a picture
	 * drawn here, or with a QR code of qr (made by zxing) when given: a file for the gallery, the
	 * picture itself for the camera.
	 */
	private void answerPicture(String qr) throws Exception {
		ShadowActivity.IntentForResult request = null;
		for (ShadowActivity.IntentForResult r; (r = shadowOf(current()).getNextStartedActivityForResult()) != null;) {
			String action = r.intent.getAction();
			Intent asked = Intent.ACTION_CHOOSER.equals(action) ? (Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT) : r.intent;
			if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
					|| asked != null && asked.getType() != null && asked.getType().startsWith("image/")) {
				request = r;
			}
		}
		if (request == null) {
			throw new IllegalStateException("the app has asked for no picture");
		}
		Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(picture);
		c.drawColor(Color.rgb(30, 110, 200));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(250, 200, 40));
		c.drawCircle(120, 120, 80, paint);
		if (qr != null) {
			com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(qr, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
			for (int x = 0; x < 240; x++) {
				for (int y = 0; y < 240; y++) {
					picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
		}
		File file = new File("target/start/picture.png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		Intent asked = Intent.ACTION_CHOOSER.equals(request.intent.getAction()) ? (Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT) : request.intent;
		Intent result = new Intent().setData(Uri.fromFile(file));
		if (asked.getBooleanExtra("return-data", false) || MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
			int w = asked.getIntExtra("outputX", 240);
			result.putExtra("data", Bitmap.createScaledBitmap(picture, w, asked.getIntExtra("outputY", w), true));
		}
		shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK, result);
	}

	/**
	 * The shown WebView goes to url and, as the browser engine does once a page is in (Robolectric
	 * loads none), tells the page's client that it has finished.
	 */
	private void openPage(String url) {
		WebView web = webView(current().getWindow().getDecorView());
		web.loadUrl(url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	/**
	 * js:NAME.METHOD=ARG,ARG: the shown page's script calls a bridge that the app added to its
	 * WebView under NAME (Robolectric runs no script); the last argument takes the rest of the text.
	 */
	private void callBridge(String call) throws Exception {
		int eq = call.indexOf('=');
		String target = eq < 0 ? call : call.substring(0, eq);
		int dot = target.indexOf('.');
		for (View root : roots()) {
			WebView web = webView(root);
			Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(target.substring(0, dot));
			for (java.lang.reflect.Method m : bridge == null ? new java.lang.reflect.Method[0] : bridge.getClass().getDeclaredMethods()) {
				Class<?>[] types = m.getParameterTypes();
				String[] texts = eq < 0 || types.length == 0 ? new String[0] : call.substring(eq + 1).split(",", types.length);
				if (m.getName().equals(target.substring(dot + 1)) && types.length == texts.length) {
					Object[] args = new Object[texts.length];
					for (int i = 0; i < args.length; i++) {
						args[i] = types[i] == int.class ? (Object) Integer.valueOf(texts[i].trim()) : texts[i];
					}
					m.setAccessible(true);
					m.invoke(bridge, args);
					return;
				}
			}
		}
		throw new IllegalStateException("no shown page with the bridge " + call);
	}

	/**
	 * lesson: plays the tutorial's lesson (TutorialView, drawn on PhoneSurface) as a new player
	 * does: each time, a tap on the table or else the first of its drawn buttons (operation,
	 * answer, reward) that moves the lesson on, and the all-in in the all-in popup, until the
	 * lesson leaves for the room.
	 */
	private void playLesson() throws Exception {
		for (int round = 0; round < 200 && current() instanceof TutorialActivity; round++) {
			if (describe().contains(current().getString(R.string.tutorial_all_in) + " ")) {
				tapText(current().getString(R.string.tutorial_all_in) + " 950");
			} else {
				View lesson = ((ViewGroup) current().findViewById(R.id.all_lay)).getChildAt(1);
				int step = TutorialView.index;
				int[] spots = { lesson.getWidth() / 2, lesson.getHeight() / 4, TutorialLayout.opButtonMiddleX, TutorialLayout.opButtonY,
						TutorialLayout.answerButtonLeftX, TutorialLayout.answerButtonY, TutorialLayout.rewardButtonX, TutorialLayout.rewardButtonY,
						TutorialLayout.opButtonRightX, TutorialLayout.opButtonY, TutorialLayout.opButtonLeftX, TutorialLayout.opButtonY };
				for (int i = 0; i < spots.length && TutorialView.index == step; i += 2) {
					touch(lesson, MotionEvent.ACTION_DOWN, spots[i] + 5, spots[i + 1] + 5, SystemClock.uptimeMillis());
					touch(lesson, MotionEvent.ACTION_UP, spots[i] + 5, spots[i + 1] + 5, SystemClock.uptimeMillis());
					settle(300);
				}
			}
			settle(1000);
		}
	}

	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}


	/** Finds a shown view by its id name, in the open popup or dialog first, then the activity. */
	public View find(String idName) {
		Activity a = current();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		for (View root : roots()) {
			View v = root.findViewById(id);
			if (v != null && shown(v)) {
				return v;
			}
		}
		throw new IllegalStateException("no shown view with id " + idName + " on " + a.getClass().getName());
	}

	private List<View> roots() {
		return new ArrayList<View>(labelledRoots().keySet());
	}

	/** The shown windows, topmost first: a started service's overlays, the open popup, the open dialog, the activity. */
	private Map<View, String> labelledRoots() {
		Map<View, String> roots = new LinkedHashMap<View, String>();
		if (!services.isEmpty()) {
			Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
			for (View overlay : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
				// a system window (over other apps), not one of the app's own screens
				if (((WindowManager.LayoutParams) overlay.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
					roots.put(overlay, "overlay");
				}
			}
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView() != null) {
			roots.put(popup.getContentView().getRootView(), "popup");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			roots.put(dialog.getWindow().getDecorView(), "dialog");
		}
		roots.put(current().getWindow().getDecorView(), "activity");
		return roots;
	}

	/** The last intent that the app started for another app (an installer, a browser), until describe shows it. */
	public Intent outside;

	/** The current activity, the shown texts with their id names, and any open dialog or popup. */
	public String describe() {
		StringBuilder out = new StringBuilder("activity: " + current().getClass().getName() + "\n");
		List<Map.Entry<View, String>> roots = new ArrayList<Map.Entry<View, String>>(labelledRoots().entrySet());
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (i < roots.size() - 1) {
				out.append(roots.get(i).getValue()).append(":\n");
			}
			texts(roots.get(i).getKey(), out);
		}
		WebView web = webView(current().getWindow().getDecorView());
		if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
			out.append("web page: ").append(shadowOf(web).getLastLoadedUrl()).append(pageText(shadowOf(web).getLastLoadedUrl())).append('\n');
		}
		// a toast shown again (the app may reuse one) counts as new
		if (ShadowToast.shownToastCount() != toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (outside != null) {
			out.append("started for another app: ").append(outside.getAction()).append(' ').append(outside.getDataString())
					.append(' ').append(outside.getType()).append('\n');
			outside = null;
		}
		return out.toString();
	}

	/** The text of a page on this machine, as the phone's browser would show it. */
	private static String pageText(String url) {
		if (!url.startsWith("http://127.0.0.1")) {
			return "";
		}
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return " (" + new String(in.readAllBytes(), "UTF-8").replaceAll("<[^>]*>", " ").trim() + ")";
		} catch (java.io.IOException e) {
			return " (not reachable: " + e + ")";
		}
	}

	/** Whether the view and all its parents are visible (a dialog's views count too). */
	private static boolean shown(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	private void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			String id = v.getId() > 0 ? safeName(v) : "-";
			if (t != null && t.length() > 0) {
				out.append("  ").append(id).append(": ").append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}

	private static String safeName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return String.valueOf(v.getId());
		}
	}

	/** Writes a PNG of the activity with its open dialog or popup drawn on top. */
	public void snapshot(File png) throws Exception {
		View decor = current().getWindow().getDecorView();
		int w = Math.max(1, decor.getWidth());
		int h = Math.max(1, decor.getHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		decor.draw(c);
		List<View> roots = roots();
		for (int i = roots.size() - 2; i >= 0; i--) {
			View r = roots.get(i);
			c.save();
			c.translate(Math.max(0, (w - r.getWidth()) / 2), Math.max(0, (h - r.getHeight()) / 2));
			r.draw(c);
			c.restore();
		}
		png.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
