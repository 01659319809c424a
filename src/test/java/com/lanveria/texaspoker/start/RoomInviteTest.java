/*
 * In the room's invite popup the friends are listed, and the first one is invited; the send button
 * in his row then reads Invited and can no longer be tapped.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;

public class RoomInviteTest extends RoomJob {

	@Test
	public void aFriendIsInvitedFromTheRoom() throws Exception {
		guestInHall("Lucky Ann");
		tap("quick_start");
		tap("room_invite");
		driver.settle(1000);
		String screen = driver.describe();
		assertTrue(screen, screen.contains("Ruby") && screen.contains("Hank"));
		driver.step("item:popup_list=0/invite_in_room_item_sendBtn");
		driver.settle(1000);
		ListView list = (ListView) driver.find("popup_list");
		// The button is looked up inside row 0 itself, because the same id appears in every row.
		Button sent = (Button) list.getChildAt(0).findViewById(com.lanveria.texaspoker.core.R.id.invite_in_room_item_sendBtn);
		assertEquals("Invited", sent.getText().toString());
		assertFalse(sent.isEnabled());
	}
}
