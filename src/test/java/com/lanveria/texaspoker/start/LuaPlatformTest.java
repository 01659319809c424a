/*
 * Drives PlatformManage calls from Lua once start-up has set initGodSdkSuc. The calls are a 200 ms
 * vibration, a store link aimed at one market app, a live page opened with ACTION_VIEW, and an
 * exit request whose response event must reach Lua.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;

import com.lanveria.texas.poker.login.PokerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LuaPlatformTest extends LuaHostCase {

	@Test
	public void vibrateMarketLiveRoomAndExitAfterGodSDKStarted() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		assertTrue(PokerActivity.initGodSdkSuc);
		host.step("lua:texas.poker.login.PlatformManage.playVibrate={}");
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		host.step("lua:texas.poker.login.PlatformManage.jumpToAppMarket={}");
		// Each intent sent to another app is appended to driver.otherApps, so the last element is
		// the one this call just sent.
		Intent market = host.driver.otherApps.get(host.driver.otherApps.size() - 1);
		assertEquals("market://details?id=com.lanveria.sina", market.getDataString());
		assertEquals("com.wandoujia.phoenix2", market.getPackage());
		host.step("lua:texas.poker.login.PlatformManage.enterLiving={\"url\":\"$php/web/live.html\"}");
		Intent live = host.driver.otherApps.get(host.driver.otherApps.size() - 1);
		assertEquals(Intent.ACTION_VIEW, live.getAction());
		// $php in the JSON stands for the server base the host uses, so only the path at the end
		// of the opened link is compared.
		assertTrue(live.getDataString().endsWith("/web/live.html"));
		// GodSDK started: its quit succeeds and Lua hears the exit, once
		host.step("lua:texas.poker.GodSDKManager.tryToExitApp=");
		host.step("wait:300");
		String engine = host.describe();
		assertTrue(engine, engine.contains("godsdk_sys_exit_response"));
		// Equal first and last indexes mean the exit response appears only once in the
		// description; a second copy would make lastIndexOf larger.
		assertEquals(engine.indexOf("godsdk_sys_exit_response"), engine.lastIndexOf("godsdk_sys_exit_response"));
	}
}
