/*
 * Lua asks for a head picture change with upload, and the host is then fed a picture. The test
 * waits for the event call that Java makes back to Lua. The JSON in that call names head.png and
 * gives a URL under the PHP server's /icon/ path. Fetching the URL must return data that begins
 * like a PNG file.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;

public class LuaAvatarTest extends LuaHostCase {

	@Test
	public void pickedPictureIsCroppedUploadedAndItsAddressGoesToLua() throws Exception {
		LuaHost host = startHost();
		host.step("lua:entity.images.ImageManage.doHeadChangeImage={\"Name\":\"head\",\"Api\":\"Members.PhotoUpload\","
				+ "\"Url\":\"$php/upload/head.php\",\"Type\":0,\"isNeedUpload\":1}");
		host.step("picture");
		String call = host.awaitCall("callLua event_call doHeadChangeImage = ");
		assertNotNull(LuaEngine.calls.toString(), call);
		// The JSON begins at the first brace after the recorded call's prefix.
		JSONObject answer = new JSONObject(call.substring(call.indexOf('{')));
		assertEquals("head.png", answer.getString("imageName"));
		assertTrue(answer.getString("url"), answer.getString("url").startsWith(host.php + "/icon/"));
		byte[] served = new URL(answer.getString("url")).openStream().readAllBytes();
		// 0x89 is the first byte of the PNG file signature.
		assertEquals((byte) 0x89, served[0]);
	}
}
