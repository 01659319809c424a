/*
 * Registers a guest and delivers a friend request by broadcasting the push intent inside the app.
 * It accepts the request in the popup, then checks the friends list, removes a friend and sends a
 * gift back from the news feed.
 */
package com.lanveria.texaspoker.start;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.lanveria.texaspoker.application.module.interact.InteractActivity;

import org.junit.Test;

public class FriendsJobTest extends HallJob {

	@Test
	public void friendRequestAcceptedFriendRemovedPresentTaken() throws Exception {
		enterHall();
		// the message server's push of a friend request from Mei
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lanveria.action.xlb_push")
				.putExtra("what", 509).putExtra("mid", "9003").putExtra("mnick", "Mei"));
		// Lets the broadcast's receiver run so that the popup it raises is there when the next
		// steps tap it.
		driver.settle(0);
		steps("tap:popup_btn_left;wait:2000;tapText:Friends;tapText:Go");
		assertScreen(InteractActivity.class);
		assertShown("ilist_name: Ruby", "ilist_name: Hank", "ilist_name: Mei");
		// The test relies on row 1 being Hank, and the assertion that follows checks that he is
		// gone.
		steps("item:ia_list=1;tap:ia_del");
		assertNotShown("ilist_name: Hank");
		// The "/dt_but" part taps the button inside row 0, and the assertion expects that button's
		// label to read "Sent back".
		steps("tap:ia_dongtai;wait:2000;item:dongtai_list=0/dt_but");
		assertShown("dt_name: Ruby sent you a gift\n  dt_but: Sent back");
	}
}
