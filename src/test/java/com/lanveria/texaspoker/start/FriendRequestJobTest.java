package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.interact.InteractActivity;

import org.junit.Test;

public class FriendRequestJobTest extends MessageServerJob {

	@Test
	public void aFriendRequestFromTheMessageServerIsAccepted() throws Exception {
		enterHallOnline(messages, messages.start(0));
		steps("push:{\"what\":509,\"mid\":\"9003\",\"mnick\":\"Mei\"}");
		assertShown("Mei");
		steps("tap:h5_popup_btn_left;wait:2000;tapText:Friends;tapText:Go");
		assertScreen(InteractActivity.class);
		assertShown("ilist_name: Mei");
	}
}
