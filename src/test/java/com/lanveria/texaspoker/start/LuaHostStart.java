package com.lanveria.texaspoker.start;

import java.io.File;

import org.junit.Test;

/**
 * The start command of the Lua host (not part of the test run):
 * mvn -q test -Dtest=LuaHostStart -Dstart.steps="wait:3500;engine:ready;luasync:entity.sysInfo.SystemInfo.getNetType={}"
 * It starts the PHP stand-in on loopback ("$php" in a step is its address; its players are kept in
 * target/start/php-standin-lua.json; -Dstart.update=true offers a 100 kB package at $php/update/), then the host's activity on the engine stand-in (LuaEngine;
 * -Dstart.activity=CLASS starts another), and plays the steps (LuaHost). After the start and after
 * each step it prints the screen and the calls that Java made into the engine, and writes
 * target/start/luaN.png. Customer service's broker and stand-in run beside it (KefuServers).
 */
public class LuaHostStart extends LuaHostCase {

	@Test
	public void run() throws Exception {
		// customer service's broker and stand-in, on loopback (KefuServers)
		KefuServers kefu = new KefuServers().start();
		try {
			play();
		} finally {
			kefu.stop();
		}
	}

	private void play() throws Exception {
		LuaHost host = startHost(new File("target/start/php-standin-lua.json"), System.getProperty("start.activity"));
		server.files = new File("target/start/files");
		if (Boolean.getBoolean("start.update")) {
			server.updatePackage = new byte[100000];
		}
		show(host, 0, "start");
		int n = 0;
		for (String step : System.getProperty("start.steps", "").split(";")) {
			if (!step.trim().isEmpty()) {
				host.step(step);
				show(host, ++n, step.trim());
			}
		}
	}

	private static void show(LuaHost host, int n, String step) throws Exception {
		File png = new File("target/start/lua" + n + ".png");
		if (host.driver.current() != null) {
			png.getParentFile().mkdirs();
			host.driver.snapshot(png);
		}
		System.out.println("== " + step + " -> " + png);
		System.out.print(host.describe());
	}
}
