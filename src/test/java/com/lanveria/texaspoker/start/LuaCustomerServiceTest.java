package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.lanveria.standin.KefuStandIn;

public class LuaCustomerServiceTest extends LuaHostCase {

	private static final String OPEN = "lua:texas.poker.login.PlatformManage.openCustomerService={\"sid\":\"117\",\"gid\":\"1\",\"uid\":\"7\","
			+ "\"iconUrl\":\"\",\"name\":\"Ann\",\"accountType\":\"1\",\"client\":\"android\",\"isCserVip\":";
	private KefuServers kefu;

	@Test
	public void aVipLogsInMeetsTheAgentAndGetsAnAnswer() throws Exception {
		kefu = new KefuServers().start();
		LuaHost host = startHost();
		host.step(OPEN + "\"3\"}");
		host.step("wait:2000");
		assertTrue(host.describe(), host.describe().contains(KefuStandIn.AGENT + " is here to help you."));
		host.step("type:appkefu_inputbar_edittext=hello");
		host.step("tap:appkefu_inputbar_plus");
		host.step("wait:2000");
		assertTrue(host.describe(), host.describe().contains("You said: hello"));
		host.step("tap:lanveria_kefu_top_title_back_btn");
		host.step("tap:lanveria_kefu_back_confirm");
		host.step("tap:lanveria_kefu_rate_heart4");
		host.step("tap:lanveria_kefu_rate_submit");
		host.step("wait:2000");
		assertTrue(kefu.standIn.log.toString(), kefu.standIn.log.contains("rating 1/117/7 4/5/5"));
		assertTrue(kefu.standIn.log.toString(), kefu.standIn.log.contains("logout 1/117/7"));
	}

	@Test
	public void luaGetsTheCountOfTheAgentsMessagesLeftForThePlayer() throws Exception {
		kefu = new KefuServers().start();
		kefu.standIn.leaveMessage("1/117/7", "Your chips are back.");
		LuaHost host = startHost();
		host.step("lua:texas.poker.login.PlatformManage.getCuntomerServiceMsgNum={\"gid\":\"1\",\"sid\":\"117\",\"mid\":\"7\"}");
		assertNotNull(LuaEngine.calls.toString(), host.awaitCall("callLua event_call getCuntomerServiceMsgNum = {\"FeedbackNum\":\"1\"}"));
	}

	@Test
	public void aPlayerWhoIsNoVipGetsTheNormalChat() throws Exception {
		System.setProperty("kefu.server.host", "127.0.0.1");
		LuaHost host = startHost();
		host.step(OPEN + "\"0\"}");
		assertTrue(host.describe(), host.describe().contains("activity: com.lanveria.customer.service.activity.NormalChatActivity"));
		assertTrue(host.describe(), host.describe().contains("lanveria_kefu_top_title_name: Customer service"));
	}

	@After
	public void stopKefu() {
		if (kefu != null) {
			kefu.stop();
		}
	}
}
