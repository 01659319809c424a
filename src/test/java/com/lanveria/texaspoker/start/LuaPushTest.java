/*
 * Feeds a push message to the host and reads it back through Lua's getPushData. It then fetches
 * the client id, which must be 32 lowercase hex digits and equal the value saved in Prefs under
 * gcm_registered_id.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.base.config.Prefs;

import org.junit.Test;

public class LuaPushTest extends LuaHostCase {

	@Test
	public void aGetuiMessageAndTheClientIdReachLua() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		host.step("push:{\"taskid\":\"t1\",\"messageid\":\"m1\",\"ruleId\":\"10001\",\"e\":\"3\"}");
		host.step("lua:texas.poker.push.PushManager.getPushData={}");
		String data = host.awaitCall("callLua event_call getPushData = ");
		assertTrue(data, data.contains("\"result\":\"1\"") && data.contains("\"extraId\":\"3\"") && data.contains("\"ruleId\":\"10001\""));
		host.step("lua:texas.poker.push.GeTuiBroadcastReceiver.getClientId={}");
		String ids = host.awaitCall("callLua event_call getClientId = ");
		assertTrue(ids, ids.matches(".*\"clientId\":\"[0-9a-f]{32}\".*"));
		// version B's GetuiReceiver keeps the same id as the push token that the next login sends
		String clientId = ids.replaceAll(".*\"clientId\":\"([0-9a-f]{32})\".*", "$1");
		assertEquals(clientId, Prefs.getString("gcm_registered_id", ""));
	}
}
