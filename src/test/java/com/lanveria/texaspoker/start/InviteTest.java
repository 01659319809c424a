/*
 * Bob sits at table 1003, and an invitation is broadcast inside the app as the message server's
 * push. Tapping the popup's left button must take the guest into Bob's room beside him.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanveria.texaspoker.application.activity.RoomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InviteTest extends RoomJob {

	@Test
	public void anInvitationIsAcceptedIntoTheInvitersRoom() throws Exception {
		guestInHall("Lucky Ann");
		OtherPlayer bob = new OtherPlayer(this, "Bob", 1003);
		// the message server's push of Bob's invitation to his table
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lanveria.action.xlb_push").putExtra("what", 20)
				.putExtra("message", "Bob invites you to his table").putExtra("inviteTid", 1003)
				.putExtra("inviteMid", (int) bob.uid));
		// Lets the broadcast reach its receiver so that the popup's text can be checked.
		driver.settle(0);
		assertTrue(driver.describe(), driver.describe().contains("Bob invites you to his table"));
		tap("popup_btn_left");
		assertScreen(RoomActivity.class);
		// Bob holds seat 0 at his own table, and the guest takes seat 1.
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Bob"));
		assertTrue(text("room_seat_1"), text("room_seat_1").contains("Lucky Ann"));
	}
}
