/*
 * Java opens the engine's edit box with the hint "Your name". The test then types text into it and
 * reports a battery level. The native calls recorded by LuaEngine must show the typed text closing
 * the IME and a sysElectirc event for Lua.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LuaDeviceTest extends LuaHostCase {

	@Test
	public void editBoxTextAndBatteryLevelReachTheEngine() throws Exception {
		LuaHost host = startHost();
		host.step("call:made.AppActivity.openIMEEdit=,Your name,0,0,0,20");
		assertTrue(host.describe().contains("Your name"));
		host.step("ime:Lucky Ann");
		host.step("battery:55");
		assertTrue(LuaEngine.calls.toString(), LuaEngine.calls.contains("nativeCloseIme \"Lucky Ann\" 1"));
		// For a battery level of 55, the test expects rate 3 and isRechange 0.
		assertTrue(LuaEngine.calls.toString(), LuaEngine.calls.contains("callLua event_call sysElectirc = {\"isRechange\":0,\"rate\":3}"));
	}
}
