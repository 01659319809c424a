package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LuaCustomerServiceTest extends LuaHostCase {

	private static final String OPEN = "lua:texas.poker.login.PlatformManage.openCustomerService={\"sid\":\"117\",\"gid\":\"1\",\"uid\":\"7\","
			+ "\"iconUrl\":\"\",\"name\":\"Ann\",\"accountType\":\"1\",\"client\":\"android\",\"isCserVip\":";

	@Test
	public void luaOpensTheNormalChatForAPlayerAndTheVipChatForAVip() throws Exception {
		System.setProperty("kefu.server.host", "127.0.0.1");
		LuaHost host = startHost();
		host.step(OPEN + "\"0\"}");
		assertTrue(host.describe(), host.describe().contains("activity: com.lanveria.customer.service.activity.NormalChatActivity"));
		assertTrue(host.describe(), host.describe().contains("lanveria_kefu_top_title_name: Customer service"));
		host.step("back");
		host.step(OPEN + "\"3\"}");
		assertTrue(host.describe(), host.describe().contains("lanveria_kefu_top_title_name: VIP customer service"));
	}
}
