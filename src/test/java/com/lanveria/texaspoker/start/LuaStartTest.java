/*
 * Follows start-up from a showing splash dialog: denying the phone permission brings a toast. Once
 * the engine is ready and the video time plus a 500 ms margin has passed, the splash is gone and
 * Lua gets dismiss_startdialog, and an engine without GL then shows the unsupported-device
 * message.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LuaStartTest extends LuaHostCase {

	@Test
	public void splashPlaysUntilTheEngineIsReadyThenLuaHearsOfIt() throws Exception {
		LuaHost host = startHost();
		assertTrue(host.describe(), ShadowDialog.getLatestDialog().isShowing());
		host.step("permission:deny");
		String asked = host.describe();
		assertTrue(asked, asked.contains("toast: Without the phone permission"));
		host.step("engine:ready");
		host.step("wait:" + (LuaHost.VIDEO_MS + 500));
		String screen = host.describe();
		assertFalse(screen, screen.contains("Play in moderation"));
		assertTrue(screen, LuaEngine.calls.contains("callLua event_call dismiss_startdialog (no result)"));
		host.step("engine:nogl");
		assertTrue(host.describe().contains("message: device not support!"));
	}
}
