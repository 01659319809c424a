package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.interact.InteractActivity;

import org.junit.Test;

public class FriendRequestJobTest extends MessageServerJob {

	@Test
	public void aFriendRequestFromTheMessageServerIsAccepted() throws Exception {
		// the server is not up yet when the hall's message socket first tries it
		int port = messages.start(0);
		messages.stop();
		driver.useMessageServer(messages, port);
		enterHall();
		messages.start(port);
		// pushed before the socket's next try has logged in: the server keeps it for the player
		driver.step("push:{\"what\":509,\"mid\":\"9003\",\"mnick\":\"Mei\"}");
		assertShown("Mei");
		steps("tap:popup_btn_left;wait:2000;tapText:Friends;tapText:Go");
		assertScreen(InteractActivity.class);
		assertShown("ilist_name: Mei");
	}
}
