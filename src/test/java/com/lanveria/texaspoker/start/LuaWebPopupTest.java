/*
 * Opens the events popup and then the web dialog from Lua, and checks which server pages were
 * shown, with $php in each url standing for host.php.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LuaWebPopupTest extends LuaHostCase {

	@Test
	public void eventsPopupAndPayPageShowTheServersPages() throws Exception {
		LuaHost host = startHost();
		host.step("lua:entity.huodong.HuodongManager.showHuodongPop={\"url\":\"$php/web/huodong.html\",\"ac\":\"a\",\"auser\":\"u\","
				+ "\"gameScene\":1,\"roomId\":0,\"roomType\":0,\"smallBlind\":0,\"roomName\":\"\",\"venueCosts\":0,\"attr\":\"\","
				+ "\"seatId\":0,\"acId\":3,\"fromId\":1,\"needShow\":1,\"subkey\":\"\",\"ccGateOpen\":\"0\"}");
		// After the popup, the events page must be the only page loaded; the later check only
		// requires the pay page to be among them.
		assertEquals(Arrays.asList(host.php + "/web/huodong.html"), host.webPages());
		host.step("lua:entity.webview.WebViewManager.showWebDialog={\"url\":\"$php/web/pay.html\"}");
		assertTrue(host.describe(), host.webPages().contains(host.php + "/web/pay.html"));
	}
}
