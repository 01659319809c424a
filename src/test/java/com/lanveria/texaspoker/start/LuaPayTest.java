package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.lanveria.texas.poker.pay.NoSecretAlipay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Lua's payment through PayManager and GodSDK's IAP, from the Lua host's start: the order comes
 * from the PHP stand-in and each pay plugin's SDK stand-in answers unpaid, as its SDK reports it
 * (ret 3 cancelled, ret 2 failed).
 */
public class LuaPayTest extends LuaHostCase {

	@Test
	public void eachPluginsPaymentIsOrderedAndAnswersUnpaid() throws Exception {
		LuaHost host = startHost();
		host.step("wait:3500"); // the start video ends and GodSDK starts its plugins
		String order = "\"url\":\"$php/pay/order.php\",\"amount\":\"6\",\"pamount\":\"6\"";
		// MM, with Lua's own order (PayManager.pay): the SDK's cancelled order is a failure code
		assertEquals("{\"ret\":2}", pay(host, "pay", "{\"pmode\":\"218\",\"porder\":\"p1\",\"paycode\":\"30000800000101\"}"));
		// JD Pay's screen and UnionPay's control: cancelled, each answered by its own plugin only
		assertEquals("{\"ret\":3}", pay(host, "payDirectly", "{\"pmode\":\"817\"," + order + ",\"orderId\":\"j1\",\"merchant\":\"m1\"}"));
		assertEquals("{\"ret\":3}", pay(host, "payDirectly", "{\"pmode\":\"198\"," + order + ",\"tn\":\"201612170001\"}"));
		// HuaFuBao: the user's cancel is error 6, a failure
		assertEquals("{\"ret\":2}", pay(host, "payDirectly", "{\"pmode\":\"349\"," + order
				+ ",\"merid\":\"9\",\"goodsid\":\"g1\",\"goodsname\":\"chips\",\"goodsinfo\":\"60000 chips\"}"));
		// Easylink: the user quits the plug-in
		assertEquals("{\"ret\":3}", pay(host, "payDirectly", "{\"pmode\":\"237\"," + order
				+ ",\"MerchOrderId\":\"e1\",\"MerchantId\":\"m1\",\"Amount\":\"6\",\"TradeTime\":\"20261217\",\"OrderId\":\"o1\",\"Sign\":\"s\"}"));
	}

	@Test
	public void anOrderThatTheServerRefusesOrThatLacksAFieldFails() throws Exception {
		LuaHost host = startHost();
		host.step("wait:3500");
		assertEquals("{\"ret\":2}", pay(host, "payDirectly", "{\"pmode\":\"198\",\"url\":\"$php/pay/order.php\",\"tn\":\"1\"}"));
		// HuaFuBao's order without its goodsid
		assertEquals("{\"ret\":2}", pay(host, "payDirectly", "{\"pmode\":\"349\",\"url\":\"$php/pay/order.php\",\"amount\":\"6\",\"pamount\":\"6\","
				+ "\"merid\":\"9\",\"goodsname\":\"chips\",\"goodsinfo\":\"60000 chips\"}"));
	}

	@Test
	public void noSecretAlipayNeedsTheAlipayApp() throws Exception {
		assertFalse(NoSecretAlipay.getInstance().isCheckZFBInstalled());
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		assertTrue(NoSecretAlipay.getInstance().isCheckZFBInstalled());
	}

	/** Lua pays through PayManager's method (payDirectly: the order first) and gets its answers (one, when right). */
	private static String pay(LuaHost host, String method, String json) throws Exception {
		int from = LuaEngine.calls.size();
		String answer = "callLua event_call " + method + " = ";
		host.step("lua:texas.poker.pay.PayManager." + method + "=" + json);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; host.settle(100)) {
			if (answers(from, answer).length() > 0) {
				host.settle(500); // any second answer comes meanwhile
				return answers(from, answer);
			}
			Thread.sleep(50);
		}
		return LuaEngine.calls.subList(from, LuaEngine.calls.size()).toString();
	}

	private static String answers(int from, String answer) {
		StringBuilder out = new StringBuilder();
		synchronized (LuaEngine.calls) {
			for (String call : LuaEngine.calls.subList(from, LuaEngine.calls.size())) {
				if (call.startsWith(answer)) {
					out.append(call.substring(answer.length()));
				}
			}
		}
		return out.toString();
	}
}
