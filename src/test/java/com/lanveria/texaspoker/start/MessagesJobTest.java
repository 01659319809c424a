/*
 * From the hall, opens Messages and checks a personal message about received chips, then switches
 * to the system tab and checks its two titles.
 */
package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.message.MessageCenterActivity;

import org.junit.Test;

public class MessagesJobTest extends HallJob {

	@Test
	public void personalThenSystemMessages() throws Exception {
		enterHall();
		steps("tapText:Messages");
		assertScreen(MessageCenterActivity.class);
		assertShown("msg_content: Ruby sent you 1,000 chips.");
		steps("tap:messages_system");
		assertShown("msg_title: Welcome", "msg_title: Weekend bonus");
	}
}
