package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class LuaShareTest extends LuaHostCase {

	@Test
	public void weChatInviteIsSentAndLuaHearsItsResult() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		host.step("luasync:texas.poker.login.PlatformManage.isSupport={\"type\":\"weixin\"}");
		assertTrue(host.describe().contains("dict isSupport.isSupport = 1"));
		host.step("lua:texas.poker.login.PlatformManage.sendInvite={\"inviteType\":\"weixinfriend\",\"type\":\"3\",\"content\":\"Join my table\",\"url\":\"$php/web/invite.html\"}");
		host.step("wait:1000");
		assertNotNull(host.awaitCall("callLua event_call sendInvite = {\"type\":\"weixin\"}"));
		// a text and a picture, served by the stand-in, to Weibo
		server.files = java.nio.file.Files.createTempDirectory("files").toFile();
		File picture = new File(server.files, "share.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.step("lua:texas.poker.login.PlatformManage.sendInvite={\"inviteType\":\"weibo\",\"type\":4,\"isWebUrl\":1,\"imagepath\":\"$php/files/share.png\"}");
		host.step("wait:1000");
		assertNotNull(host.awaitCall("callLua event_call sendInvite = {\"type\":\"weibo\"}"));
	}
}
