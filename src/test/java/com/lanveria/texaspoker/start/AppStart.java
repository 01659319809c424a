package com.lanveria.texaspoker.start;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.standin.MessageStandIn;
import com.lanveria.standin.PhpStandIn;
import com.lanveria.standin.battle.Battle100StandIn;
import com.lanveria.standin.game.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of App A (not part of the test run):
 * mvn -q test -Dtest=AppStart -Dstart.steps="wait:4500;tap:ID;type:ID=TEXT;back" [-Dstart.activity=CLASS]
 * It first starts the PHP stand-in on loopback, and the game-server stand-in that its gate list
 * names (-Dstart.turnMs=MS: how long a chip-in turn lasts, 15000 unless set) (players kept in target/start/php-standin.json;
 * -Dstart.latestVersion=V offers an update to V, -Dstart.serverStopped=true stops it before the
 * game starts; -Dstart.money=M [-Dstart.safebox=B] gives its players M chips and B in the safe
 * box) and points the game at it. The game's settings are kept between starts in
 * target/start/phone-prefs.json, as a phone keeps them; -Dstart.fresh=true starts with neither.
 * -Dstart.qualifiers=Q turns the phone first (e.g. "w480dp-h800dp-port-mdpi").
 * The Battle100 stand-in starts too; "$battleport" in -Dstart.extras is its port. So does the
 * message server's stand-in, which the message socket's setting names; push:JSON pushes from it.
 * -Dstart.extras="key=value;..." puts extras in the started intent, in the broadcasts of the step
 * broadcast:RECEIVER (a class or an action) and in the intent of the step open:CLASS.
 * After the start and after each step it prints the screen and writes target/start/stepN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = PhoneSurface.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		AppDriver driver = new AppDriver();
		File data = new File("target/start/php-standin.json");
		File phone = new File("target/start/phone-prefs.json");
		data.getParentFile().mkdirs();
		if (Boolean.getBoolean("start.fresh")) {
			data.delete();
			phone.delete();
		}
		restorePrefs(phone);
		if (System.getProperty("start.qualifiers") != null) {
			RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
		}
		PhpStandIn server = new PhpStandIn(data);
		server.latestVersion = System.getProperty("start.latestVersion");
		if (System.getProperty("start.money") != null) {
			server.setMoney(Long.getLong("start.money"), Long.getLong("start.safebox", 0L));
		}
		server.files = new File("target/start/files");
		driver.useServer(server.start(Integer.getInteger("start.port", 0)));
		GameServerStandIn game = new GameServerStandIn(server::roomPlayer, Long.getLong("start.turnMs", 15000L));
		game.start(0);
		server.game = game;
		Battle100StandIn battle = new Battle100StandIn(server::roomPlayer, 15);
		int battlePort = battle.start(0);
		MessageStandIn messages = new MessageStandIn();
		driver.useMessageServer(messages, messages.start(0));
		if (Boolean.getBoolean("start.gameServerStopped")) {
			game.stop();
		}
		if (Boolean.getBoolean("start.serverStopped")) {
			server.stop();
		}
		try {
			String extras = System.getProperty("start.extras");
			driver.extras = extras == null ? null : AppDriver.extras(extras.replace("$battleport", String.valueOf(battlePort)));
			driver.start(System.getProperty("start.activity"), driver.extras);
			playSteps(driver);
		} finally {
			savePrefs(phone);
			server.stop();
			game.stop();
			battle.stop();
			messages.stop();
		}
	}

	private void playSteps(AppDriver driver) throws Exception {
		show(driver, 0, "start");
		String steps = System.getProperty("start.steps", "");
		int n = 0;
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			driver.step(step);
			show(driver, ++n, step.trim());
		}
	}

	/** The phone keeps the app's settings files between starts: they are saved after a run... */
	private static void savePrefs(File file) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject saved = new JSONObject();
		File[] files = new File(context.getDataDir(), "shared_prefs").listFiles();
		for (File f : files == null ? new File[0] : files) {
			String name = f.getName().replaceAll("\\.xml$", "");
			JSONObject values = new JSONObject();
			for (Map.Entry<String, ?> e : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
				Object v = e.getValue();
				values.put(e.getKey(), new JSONArray().put(v.getClass().getSimpleName()).put(String.valueOf(v)));
			}
			saved.put(name, values);
		}
		Files.write(file.toPath(), saved.toString(1).getBytes("UTF-8"));
	}

	/** ...and put back before the next one. */
	private static void restorePrefs(File file) throws Exception {
		if (!file.isFile()) {
			return;
		}
		Context context = RuntimeEnvironment.getApplication();
		JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		for (Iterator<String> names = saved.keys(); names.hasNext();) {
			String name = names.next();
			JSONObject values = saved.getJSONObject(name);
			SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
			for (Iterator<String> it = values.keys(); it.hasNext();) {
				String key = it.next();
				String type = values.getJSONArray(key).getString(0);
				String value = values.getJSONArray(key).getString(1);
				if ("Integer".equals(type)) {
					editor.putInt(key, Integer.parseInt(value));
				} else if ("Long".equals(type)) {
					editor.putLong(key, Long.parseLong(value));
				} else if ("Boolean".equals(type)) {
					editor.putBoolean(key, Boolean.parseBoolean(value));
				} else if ("Float".equals(type)) {
					editor.putFloat(key, Float.parseFloat(value));
				} else {
					editor.putString(key, value);
				}
			}
			editor.commit();
		}
	}

	private static void show(AppDriver driver, int n, String step) throws Exception {
		if (driver.current() == null) {
			System.out.println("== " + step + " -> no activity left: the app has closed");
			return;
		}
		File png = new File("target/start/step" + n + ".png");
		driver.snapshot(png);
		System.out.println("== " + step + " -> " + png);
		System.out.print(driver.describe());
		System.out.print(driver.notifications());
	}
}
