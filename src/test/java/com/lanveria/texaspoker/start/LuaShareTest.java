/*
 * Sends invites from Lua through PlatformManage.sendInvite and checks the answer Lua gets back for
 * each one. They are a WeChat friend invite, a Weibo share whose picture the test server serves
 * from a temporary folder, a share whose picture is absent, and an SMS invite to contacts. The
 * second test opens the events page in a dialog, calls its share bridge as the page would, and
 * checks both the toast and the callback that the page receives.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LuaShareTest extends LuaHostCase {

	@Test
	public void invitesToWeChatWeiboAndContactsAreSentAndLuaHearsTheResults() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		// isSupport runs synchronously, and its return value is read back from the description's
		// dict entry, where it is expected to be 1.
		host.step("luasync:texas.poker.login.PlatformManage.isSupport={\"type\":\"weixin\"}");
		assertTrue(host.describe().contains("dict isSupport.isSupport = 1"));
		host.step("lua:texas.poker.login.PlatformManage.sendInvite={\"inviteType\":\"weixinfriend\",\"type\":\"3\",\"content\":\"Join my table\",\"url\":\"$php/web/invite.html\"}");
		host.step("wait:1000");
		assertNotNull(host.awaitCall("callLua event_call sendInvite = {\"type\":\"weixin\"}"));
		// a text and a picture, served by the stand-in, to Weibo
		server.files = java.nio.file.Files.createTempDirectory("files").toFile();
		File picture = new File(server.files, "share.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 40x40 PNG written at quality 100 gives the share a picture that can be decoded.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.step("lua:texas.poker.login.PlatformManage.sendInvite={\"inviteType\":\"weibo\",\"type\":4,\"isWebUrl\":1,\"imagepath\":\"$php/files/share.png\"}");
		host.step("wait:1000");
		assertNotNull(host.awaitCall("callLua event_call sendInvite = {\"type\":\"weibo\"}"));
		// a picture that the stand-in doesn't have: the share fails and nothing goes to Weibo, so Weibo answers nothing
		int weiboAnswers = weiboAnswers();
		host.step("lua:texas.poker.login.PlatformManage.sendInvite={\"inviteType\":\"weibo\",\"type\":4,\"isWebUrl\":1,\"imagepath\":\"$php/files/missing.png\"}");
		host.step("wait:1000");
		assertEquals(weiboAnswers, weiboAnswers());
		// an SMS to each number picked from the phone's contacts
		host.step("lua:texas.poker.login.PlatformManage.sendInvite={\"inviteType\":\"contacts\",\"content\":\"Join me: \",\"url\":\"$php/web/invite.html\",\"phoneNums\":\"138 0013 8000,13900139000\"}");
		assertNotNull(host.awaitCall("callLua event_call sendInvite = {\"chooseCount\":"));
	}

	/** The shares that Weibo answered to the app (WeiboSharesSDK's screen, which logs each). */
	private static int weiboAnswers() {
		// Counts exact matches of the callback message under the log tag; ShadowLog keeps entries
		// across the test, so the count can only grow.
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GodSDK")) {
			n += item.msg.equals("WeiboShareSDK share callback.") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theEventsPageSharesToWeChatAndHearsTheResult() throws Exception {
		LuaHost host = startHost();
		host.step("wait:1500");
		host.step("lua:entity.huodong.HuodongManager.showHuodongPop={\"url\":\"$php/web/huodong.html\",\"ac\":\"a\",\"auser\":\"u\","
				+ "\"gameScene\":1,\"roomId\":0,\"roomType\":0,\"smallBlind\":0,\"roomName\":\"\",\"venueCosts\":0,\"attr\":\"\","
				+ "\"seatId\":0,\"acId\":3,\"fromId\":1,\"needShow\":1,\"subkey\":\"\",\"ccGateOpen\":\"0\"}");
		// The events page opens in a dialog, so its WebView is looked up from the newest dialog's
		// decor view.
		WebView page = LuaHost.shownWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The js step calls the page's bridge as the page itself would; callbackId c7 is the id
		// the answer must quote back.
		host.step("js:js2mobile.callback=29|{\"type\":\"wx\",\"img\":\"$php/files/share.png\",\"desc\":\"Win big\",\"callbackId\":\"c7\"}");
		host.step("wait:1000");
		assertTrue(host.describe(), ShadowToast.showedToast("分享成功"));
		// The result goes back to the page as a loaded javascript URL that calls mb2js with the
		// same id c7 and the result suc.
		assertTrue(shadowOf(page).getLastLoadedUrl()
				.contains("mb2js('c7',{'result':\"suc\"})"));
	}
}
