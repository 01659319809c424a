/*
 * Checks that the phone's position reaches Lua through the synchronous getLocation call, which
 * reads empty before any fix and then carries the latitude and longitude given by the location
 * step.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LuaLocationTest extends LuaHostCase {

	@Test
	public void thePhonesPositionReachesLua() throws Exception {
		LuaHost host = startHost();
		// the player has let the game use the location (the game asks for it nowhere)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		host.step("wait:1500");
		host.step("luasync:entity.locate.LocateManager.getLocation={}");
		// The luasync result is read back from describe() as the dict entry
		// getLocation.getLocation, and it is still an empty string because no position has been
		// set yet, although the permission is granted.
		assertTrue(host.describe().contains("dict getLocation.getLocation = \"\""));
		host.step("location:22.54,114.06");
		host.step("luasync:entity.locate.LocateManager.getLocation={}");
		String screen = host.describe();
		assertTrue(screen, screen.contains("\"latitude\":22.54") && screen.contains("\"longitude\":114.06"));
	}
}
