/*
 * Checks a Lua POST to the server's API and a download of the 100,000-byte update package. The
 * response code and content are read from the engine's http_response table, and the saved file is
 * compared with the server's bytes.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LuaHttpTest extends LuaHostCase {

	@Test
	public void luaPostsAndDownloadsTheUpdateFromTheServer() throws Exception {
		LuaHost host = startHost();
		server.updatePackage = new byte[100000];
		host.step("http:post=$php/api/api.php|api=%7B%7D");
		assertNotNull(LuaEngine.calls.toString(), host.awaitCall("dict http_response.code = 200"));
		// The body is an empty JSON object; the check only needs the reply to contain "bad sig",
		// which shows that the server's answer reached the engine's table.
		assertTrue(LuaEngine.calls.toString(), String.valueOf(LuaEngine.get("http_response", "content")).contains("bad sig"));
		host.step("http:update=$php/update/texaspoker.apk");
		assertNotNull(LuaEngine.calls.toString(), host.awaitCall("dict http_get_update_result.result = 1"));
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
		// The zero bytes set before the download must arrive unchanged at the default save path.
		assertArrayEquals(server.updatePackage, Files.readAllBytes(saved.toPath()));
	}
}
