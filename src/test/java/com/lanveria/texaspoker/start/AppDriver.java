package com.lanveria.texaspoker.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the phone's part for App A under Robolectric: starts the manifest's launcher (or a named
 * activity), follows the activities that the app starts, plays steps and shows what is on screen.
 */
public class AppDriver {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	public Activity start(String activityName) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String name = activityName;
		if (name == null || name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			name = found.get(0).activityInfo.name;
		}
		Intent intent = new Intent().setComponent(new ComponentName(app, name));
		launch(intent);
		settle(0);
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception {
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
			if (next == null || next.getComponent() == null) {
				break;
			}
			launch(next);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				ActivityController<? extends Activity> c = stack.remove(i);
				c.pause().stop().destroy();
				if (i == stack.size() && i > 0) {
					stack.get(i - 1).start().resume();
				}
			}
		}
	}

	/** Plays one step: tap:ID, type:ID=TEXT, back, wait:MS. */
	public void step(String step) throws Exception {
		String s = step.trim();
		if (s.startsWith("tap:")) {
			View v = find(s.substring(4));
			v.performClick();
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

	/** Finds a shown view by its id name, in the open popup or dialog first, then the activity. */
	public View find(String idName) {
		Activity a = current();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		for (View root : roots()) {
			View v = root.findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new IllegalStateException("no shown view with id " + idName + " on " + a.getClass().getName());
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView() != null) {
			roots.add(popup.getContentView().getRootView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		roots.add(current().getWindow().getDecorView());
		return roots;
	}

	/** The current activity, the shown texts with their id names, and any open dialog or popup. */
	public String describe() {
		StringBuilder out = new StringBuilder("activity: " + current().getClass().getName() + "\n");
		for (View root : roots()) {
			if (root != current().getWindow().getDecorView()) {
				out.append(root.getParent() == null && ShadowDialog.getLatestDialog() != null
						&& root == ShadowDialog.getLatestDialog().getWindow().getDecorView() ? "dialog:\n" : "popup:\n");
			}
			texts(root, out);
		}
		return out.toString();
	}

	private void texts(View v, StringBuilder out) {
		if (!v.isShown()) {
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
