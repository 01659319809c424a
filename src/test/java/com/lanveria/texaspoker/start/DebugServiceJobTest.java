package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.base.debug.DebugService;

import org.junit.Test;

/** DebugService, started as the system would: its overlay shows the app's threads, memory and CPU each second. */
public class DebugServiceJobTest extends LoginJob {

	@Test
	public void theOverlayShowsTheAppsStatistics() throws Exception {
		startGame();
		driver.step("service:" + DebugService.class.getName());
		driver.settle(1500);
		String screen = driver.describe();
		assertTrue(screen, screen.contains("overlay:\n  traffic: ") && screen.contains("CPU: ") && screen.contains("clear: Clear"));
	}
}
