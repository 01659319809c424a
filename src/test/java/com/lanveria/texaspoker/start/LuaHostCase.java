package com.lanveria.texaspoker.start;

import java.io.File;

import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.standin.PhpStandIn;
import com.lanveria.standin.VoiceStandIn;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Lua host's start, its tests' and the start command's: the PHP and voice stand-ins on loopback, then
 * the host on the engine stand-in (LuaEngine: its packages instrumented, its shadows answering
 * their natives) on an 800x480 landscape screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = { "com.lanveria.made", "com.lanveria.activity",
		"com.lanveria.texaspoker.LanveriaApp" }, shadows = { LuaEngine.EngineAppActivity.class, LuaEngine.EngineGameActivity.class,
		LuaEngine.EngineRenderer.class, LuaEngine.EngineAccelerometer.class, LuaEngine.EngineApp.class,
		PhoneMicrophone.class })
public abstract class LuaHostCase {

	protected PhpStandIn server;
	protected final VoiceStandIn voice = new VoiceStandIn();

	/** Starts the stand-in with the players in data, and the host's activity (null: PokerActivity). */
	protected LuaHost startHost(File data, String activity) throws Exception {
		server = new PhpStandIn(data);
		LuaHost host = new LuaHost(server.start(0), voice.start(0));
		host.start(activity);
		return host;
	}

	/** A fresh start for a test: the stand-in with no players. */
	protected LuaHost startHost() throws Exception {
		File data = File.createTempFile("php-standin", ".json");
		data.delete();
		return startHost(data, null);
	}

	@After
	public void stopHost() {
		// the next start is a new process on a phone: GodSDK starts again, with its settings
		ReflectionHelpers.setStaticField(GodSDK.class, "instance", null);
		ReflectionHelpers.setStaticField(GodSDK.class, "sMainThreadHandler", null);
		LuaEngine.stop();
		voice.stop();
		if (server != null) {
			server.stop();
		}
	}
}
