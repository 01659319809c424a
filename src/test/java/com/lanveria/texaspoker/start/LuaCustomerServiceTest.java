package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import com.lanveria.standin.KefuStandIn;

public class LuaCustomerServiceTest extends LuaHostCase {

	/**
	 * The JSON is cut off after isCserVip, so each use appends its value and the closing brace.
	 * Its gid 1, sid 117 and uid 7 come back in the log as the key "1/117/7".
	 */
	private static final String OPEN = "lua:texas.poker.login.PlatformManage.openCustomerService={\"sid\":\"117\",\"gid\":\"1\",\"uid\":\"7\","
			+ "\"iconUrl\":\"\",\"name\":\"Ann\",\"accountType\":\"1\",\"client\":\"android\",\"isCserVip\":";
	/**
	 * It stays null until a test starts the servers. openVipChat starts them only when it is null,
	 * and stopKefu skips them when it is null.
	 */
	private KefuServers kefu;

	@Test
	public void aVipLogsInMeetsTheAgentAndGetsAnAnswer() throws Exception {
		kefu = new KefuServers().start();
		LuaHost host = startHost();
		host.step(OPEN + "\"3\"}");
		host.step("wait:2000");
		assertShows(host, KefuStandIn.AGENT + " is here to help you.");
		host.step("type:appkefu_inputbar_edittext=hello");
		host.step("tap:appkefu_inputbar_plus");
		host.step("wait:2000");
		assertShows(host, "You said: hello");
		host.step("tap:lanveria_kefu_top_title_back_btn");
		host.step("tap:lanveria_kefu_back_confirm");
		host.step("tap:lanveria_kefu_rate_heart4");
		host.step("tap:lanveria_kefu_rate_submit");
		host.step("wait:2000");
		// The log line holds the player's key and the scores, with the tapped heart 4 first.
		assertLogged(host, "rating 1/117/7 4/5/5");
		assertLogged(host, "logout 1/117/7");
		// the rating's result reaches the chat, which ends the session and closes
		assertShows(host, "activity: com.lanveria.texas.poker.login.PokerActivity");
	}

	@Test
	public void luaGetsTheCountOfTheAgentsMessagesLeftForThePlayer() throws Exception {
		kefu = new KefuServers().start();
		// The message is left before the host starts, so the count that Lua gets is 1.
		kefu.standIn.leaveMessage("1/117/7", "Your chips are back.");
		LuaHost host = startHost();
		host.step("lua:texas.poker.login.PlatformManage.getCuntomerServiceMsgNum={\"gid\":\"1\",\"sid\":\"117\",\"mid\":\"7\"}");
		// The method name and the FeedbackNum key are spelled as the code has them.
		assertNotNull(LuaEngine.calls.toString(), host.awaitCall("callLua event_call getCuntomerServiceMsgNum = {\"FeedbackNum\":\"1\"}"));
	}

	@Test
	public void aPlayerWhoIsNoVipGetsTheNormalChat() throws Exception {
		// This test starts no servers: the normal chat here only needs the host setting, and kefu
		// stays null.
		System.setProperty("kefu.server.host", "127.0.0.1");
		LuaHost host = startHost();
		host.step(OPEN + "\"0\"}");
		assertTrue(host.describe(), host.describe().contains("activity: com.lanveria.customer.service.activity.NormalChatActivity"));
		assertTrue(host.describe(), host.describe().contains("lanveria_kefu_top_title_name: Customer service"));
	}

	/** Opens a VIP's chat from the Lua host's start, with the broker and the stand-in running. */
	private LuaHost openVipChat() throws Exception {
		if (kefu == null) {
			kefu = new KefuServers().start();
		}
		LuaHost host = startHost();
		host.step(OPEN + "\"3\"}");
		host.step("wait:2000");
		return host;
	}

	@Test
	public void aPlayerWaitingInTheQueueSeesThePlaceThenTheAgent() throws Exception {
		kefu = new KefuServers().start();
		// Setting the queue here replaces the -Dkefu.queue value that start() has already read.
		kefu.standIn.queue = 2;
		LuaHost host = openVipChat();
		host.step("wait:1000");
		assertLogged(host, "queue 1/117/7 2");
		assertShows(host, "You are number 1 in the queue.");
		assertShows(host, KefuStandIn.AGENT + " is here to help you.");
	}

	@Test
	public void pullingTheChatDownBringsOlderMessagesFromTheServer() throws Exception {
		kefu = new KefuServers().start();
		// An older message is put into the player's history so that the pull-down has something to
		// fetch.
		kefu.standIn.remember("1/117/7", 1000, "1", "Your chips were returned yesterday.", 2);
		LuaHost host = openVipChat();
		// Dragging the list toward the input bar is the pull-down that asks the server for
		// history, logged as "history 1/117/7 1".
		host.step("drag:list=appkefu_bottom_inputbar");
		host.step("wait:1500");
		assertLogged(host, "history 1/117/7 1");
		assertShows(host, "Your chips were returned yesterday.");
	}

	@Test
	public void aLostConnectionShowsTheTipAndTheChatComesBack() throws Exception {
		LuaHost host = openVipChat();
		kefu.stopBroker();
		// The six seconds give the chat time to notice that the broker is gone and to show the
		// tip.
		host.step("wait:6000");
		assertShows(host, "lanveria_kefu_tv_network_exception_tip: Could not reach customer service");
		kefu.startBroker();
		host.step("wait:1500");
		// the player looks at another screen and comes back to the chat
		host.step("tap:appkefu_inputbar_showmenu");
		host.step("tap:appkefu_menubar_menubtn_3");
		host.step("back");
		host.step("wait:2000");
		// While the first and last index of the login line are equal, only one login has been
		// seen. The loop waits up to 20 times 500 ms for the chat to log in again after the player
		// comes back.
		for (int i = 0; i < 20 && kefu.standIn.log.lastIndexOf("login 1/117/7") == kefu.standIn.log.indexOf("login 1/117/7"); i++) {
			host.step("wait:500");
		}
		assertTrue(kefu.standIn.log.toString(), kefu.standIn.log.lastIndexOf("login 1/117/7") > kefu.standIn.log.indexOf("login 1/117/7"));
		assertFalse(host.describe(), host.describe().contains("Could not reach customer service"));
		// The menu is hidden again before the input bar is typed into.
		host.step("tap:appkefu_menubar_hidemenu");
		host.step("wait:500");
		host.step("type:appkefu_inputbar_edittext=still there?");
		host.step("tap:appkefu_inputbar_plus");
		host.step("wait:2000");
		assertShows(host, "You said: still there?");
	}

	@Test
	public void aPictureIsUploadedSentAndOpensInTheBrowser() throws Exception {
		LuaHost host = openVipChat();
		host.step("tap:appkefu_inputbar_plus");
		host.step("tap:appkefu_plus_pick_picture_btn");
		host.step("permission:grant");
		host.step("picture");
		host.step("wait:2500");
		assertLogged(host, "upload files/1-");
		assertLogged(host, "remoteUrl");
		assertShows(host, "Thanks, we got it.");
		// a photo: the phone's camera writes it into the file that the chat names
		host.step("tap:appkefu_plus_take_picture_btn");
		host.step("permission:grant");
		host.step("picture");
		assertLogged(host, "upload files/2-");
		// Tapping the sent picture opens it in the image browser.
		host.step("tap:iv_sendPicture");
		host.step("wait:1500");
		assertShows(host, "activity: com.lanveria.customer.service.activity.LanveriaImageBrowser");
	}

	@Test
	public void aVoiceMessageIsRecordedUploadedAndAnswered() throws Exception {
		LuaHost host = openVipChat();
		host.step("tap:appkefu_inputbar_voice");
		// The short first hold meets the permission request, which is then granted, and the longer
		// hold below is the one that records.
		host.step("hold:appkefu_inputbar_recordvoicebtn=300");
		host.step("permission:grant");
		host.step("wait:1500");
		host.step("hold:appkefu_inputbar_recordvoicebtn=2500");
		host.step("wait:2500");
		assertLogged(host, "upload files/1-");
		assertLogged(host, "\"voiceLength\":");
		// The first digit after voiceLength must be from 1 to 9, so the recorded length is not
		// zero. (?s) lets the dots match across log lines.
		assertTrue(kefu.standIn.log.toString(), kefu.standIn.log.toString().matches("(?s).*\"voiceLength\":[1-9].*"));
		assertShows(host, "Thanks, we got it.");
	}

	@Test
	public void aComplaintTakesThreeStepsAndItsReplyShowsInTheHistory() throws Exception {
		LuaHost host = openVipChat();
		host.step("tap:appkefu_inputbar_showmenu");
		host.step("tap:appkefu_menubar_menubtn_1");
		host.step("type:et_stolen_id=7");
		host.step("type:et_stolen_amount=50000");
		host.step("tap:btn_next");
		// With the date still empty, Next keeps the first step on screen.
		assertTrue("the stolen date is required: still the first step", host.driver.find("et_stolen_id").isShown());
		host.step("type:et_stolen_date=2016-03-01 12:30");
		host.step("tap:btn_next");
		host.step("type:et_last_amount=1200");
		assertFalse("the common IP is required", host.driver.find("btn_next").isEnabled());
		host.step("type:et_common_ip=10.0.0.7");
		// The second step's Next is followed by the third step's Next, which sends the complaint.
		host.step("tap:btn_next");
		host.step("tap:btn_next");
		host.step("wait:2000");
		// The amount typed into et_stolen_amount is logged as the number lost_chip.
		assertLogged(host, "\"lost_chip\":50000");
		assertShows(host, "Stolen chips");
		// the history's row shows its title in a colour that can be seen
		ViewGroup row = (ViewGroup) ((ViewGroup) host.driver.find("lanveria_kefu_expanded_parent_items_id")).getChildAt(0);
		TextView title = (TextView) row.getChildAt(0);
		assertEquals("Stolen chips", title.getText().toString());
		// A visible colour has an alpha above zero.
		assertTrue(Color.alpha(title.getCurrentTextColor()) > 0);
		host.step("tapText:Stolen chips");
		assertShows(host, "We have your appeal no. 1 and are looking into it.");
	}

	@Test
	public void aCommentNeedsAMobileNumberAndGetsAReply() throws Exception {
		LuaHost host = openVipChat();
		host.step("tap:appkefu_inputbar_showmenu");
		host.step("tap:appkefu_menubar_menubtn_3");
		host.step("type:lanveria_kefu_id_content_value=More tables at night, please.");
		host.step("type:et_email=ann@example.com");
		// With only 12345 typed, the submit button stays disabled. It is enabled once an
		// eleven-digit mobile number replaces it.
		host.step("type:et_phone=12345");
		assertFalse("not a mobile number", host.driver.find("lanveria_kefu_id_comment_submit").isEnabled());
		host.step("type:et_phone=13800138000");
		host.step("tap:lanveria_kefu_id_comment_submit");
		host.step("wait:2000");
		assertLogged(host, "\"phone\":\"13800138000\"");
		host.step("tapText:More tables at night, please.");
		assertShows(host, "We have your advise no. 1 and are looking into it.");
	}

	@Test
	public void aReportTakesATypeFromTheWheelAndAScreenshot() throws Exception {
		LuaHost host = openVipChat();
		host.step("tap:appkefu_inputbar_showmenu");
		host.step("tap:appkefu_menubar_menubtn_2");
		host.step("type:lanveria_kefu_id_inform_id_et=42");
		host.step("type:lanveria_kefu_id_inform_content=He plays with two accounts.");
		assertFalse("the type is required", host.driver.find("lanveria_kefu_id_inform_submit").isEnabled());
		// The type field is touched at its middle, and the drag from the wheel to the picker's
		// title then turns the wheel off its first type.
		host.step("touch:lanveria_kefu_id_inform_type_value=0.5");
		host.step("drag:lanveria_kefu_dialog_inform_type=lanveria_kefu_dialog_picker_title");
		host.step("tap:lanveria_kefu_dialog_picker_ok_btn");
		host.step("tap:lanveria_kefu_id_pick_picture_btn");
		host.step("permission:grant");
		host.step("picture");
		host.step("wait:1500");
		host.step("tap:lanveria_kefu_id_inform_submit");
		host.step("wait:2000");
		assertLogged(host, "\"report_mid\":\"42\"");
		// The trailing comma makes the check match a type of exactly 1.
		assertFalse("the drag turned the wheel from its first type", kefu.standIn.log.toString().contains("\"report_type\":1,"));
		assertLogged(host, "upload files/1-");
		// Once the screenshot is uploaded, report_pics must not be an empty list.
		assertFalse(kefu.standIn.log.toString(), kefu.standIn.log.toString().contains("\"report_pics\":\"[]\""));
		// The first row of the report list opens the reply to the report.
		host.step("item:lanveria_kefu_id_inform_listview=0");
		assertShows(host, "We have your report no. 1 and are looking into it.");
	}

	/** Waits (up to 10 s of real time) for the screen to show text. */
	private static void assertShows(LuaHost host, String text) throws Exception {
		// Each poll is a 500 ms host wait, so the app keeps running while the test looks: 20 polls
		// come to 10 s.
		for (int i = 0; i < 20 && !host.describe().contains(text); i++) {
			host.step("wait:500");
		}
		assertTrue(host.describe(), host.describe().contains(text));
	}

	/** Waits (up to 10 s of real time) for a line of the stand-in's log that holds text. */
	private void assertLogged(LuaHost host, String text) throws Exception {
		// The log is turned into a string again on every poll, so lines that arrive during the
		// waits are seen.
		for (int i = 0; i < 20 && !kefu.standIn.log.toString().contains(text); i++) {
			host.step("wait:500");
		}
		assertTrue(kefu.standIn.log.toString(), kefu.standIn.log.toString().contains(text));
	}

	@After
	public void stopKefu() {
		// The normal-chat test never starts the servers, so there may be nothing to stop.
		if (kefu != null) {
			kefu.stop();
		}
	}
}
