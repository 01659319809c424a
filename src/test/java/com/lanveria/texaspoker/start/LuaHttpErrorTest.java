/*
 * Checks that when the server is down, a Lua POST ends with code -1 and an update download ends
 * with result -1, as seen in the engine's recorded dict writes.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LuaHttpErrorTest extends LuaHostCase {

	@Test
	public void unreachableServerFailsLuasPostAndUpdate() throws Exception {
		LuaHost host = startHost();
		// Stopping the server after the host has started leaves $php pointing at a closed port.
		server.stop();
		host.step("http:post=$php/api/api.php|api=%7B%7D");
		assertNotNull(LuaEngine.calls.toString(), host.awaitCall("dict http_response.code = -1"));
		host.step("http:update=$php/update/texaspoker.apk");
		assertNotNull(LuaEngine.calls.toString(), host.awaitCall("dict http_get_update_result.result = -1"));
	}
}
