package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
	}
}
