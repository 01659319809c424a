/*
 * Signs in through Lua's PlatformManage calls and checks the JSON that each answer carries. A QQ
 * login is cached for a second call until logOut; a Weibo login and then a WeChat login follow,
 * and the WeChat answer embeds loginInfo as a JSON string.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class LuaSignInTest extends LuaHostCase {

	@Test
	public void qqSignInReachesLuaThenTheCachedLoginUntilLogout() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		host.step("lua:texas.poker.login.PlatformManage.loginQQ={}");
		host.step("wait:500");
		String first = host.awaitCall("callLua event_call loginQQ = ");
		assertNotNull(first);
		// The answer starts with the call's name, so parsing begins at the first brace.
		JSONObject login = new JSONObject(first.substring(first.indexOf('{')));
		// The nickname is "QQ " plus the openid's first six characters; an openid of "A1B2C3D4"
		// gives "QQ A1B2C3".
		assertEquals("QQ " + login.getString("openid").substring(0, 6), login.getString("nickname"));
		assertTrue(login.getLong("expiresTime") > System.currentTimeMillis());
		host.describe();
		host.step("lua:texas.poker.login.PlatformManage.loginQQ={}");
		host.step("wait:300");
		// The second call has to repeat the first answer word for word, which shows that the
		// cached login was reused.
		assertTrue(host.describe().contains(first));
		host.step("lua:texas.poker.login.PlatformManage.logOut={\"loginType\":\"qq\"}");
		host.step("lua:texas.poker.login.PlatformManage.loginQQ={}");
		host.step("wait:500");
		String again = host.describe();
		// After logOut, a fresh login answers differently from the cached one but keeps the same
		// openid.
		assertTrue(again, !again.contains(first) && again.contains(login.getString("openid")));
	}

	@Test
	public void weiboSignInThenWeChatsWhoseCodeIsExchangedWithTheServer() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		host.step("lua:texas.poker.login.PlatformManage.loginSina={}");
		String weibo = host.awaitCall("callLua event_call loginSina = ");
		assertTrue(weibo, new JSONObject(weibo.substring(weibo.indexOf('{'))).getString("accessToken").startsWith("2."));
		host.step("lua:texas.poker.login.PlatformManage.loginWeixin={}");
		host.step("wait:1000");
		String call = host.awaitCall("callLua event_call loginWeixin = ");
		assertNotNull(call);
		// loginInfo is itself a JSON string inside the answer, so it is parsed a second time.
		JSONObject info = new JSONObject(new JSONObject(call.substring(call.indexOf('{'))).getString("loginInfo"));
		// Here the nickname skips the openid's first character, so "oA1B2C3D4" gives "WeChat
		// A1B2C3".
		assertEquals("WeChat " + info.getString("openid").substring(1, 7), info.getString("nickname"));
		assertEquals(7200, info.getInt("expires_in"));
	}
}
