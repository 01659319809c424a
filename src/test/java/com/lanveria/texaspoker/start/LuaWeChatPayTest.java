/*
 * Starts a WeChat payment through PayManager.pay with a prepaid order and expects Lua's pay answer
 * to carry ret 3, the cancelled result named by the test.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LuaWeChatPayTest extends LuaHostCase {

	@Test
	public void weChatPayIsCancelledAndLuaHearsSo() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		host.step("lua:texas.poker.pay.PayManager.pay={\"pmode\":\"431\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx201410272009395522657a690389285100\",\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1412000000\",\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}");
		host.step("wait:500");
		assertNotNull(host.awaitCall("callLua event_call pay = {\"ret\":3}"));
	}
}
