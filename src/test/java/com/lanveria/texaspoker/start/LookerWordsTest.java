/*
 * Bob joins the quick-start table and then leaves his seat, so his chat comes as a looker's words.
 * His two lines show one at a time in the room's looker-word view, about three seconds each. After
 * that the view is hidden.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class LookerWordsTest extends RoomJob {

	@Test
	public void aLookersWordsShowOneAfterAnother() throws Exception {
		guestInHall("Lucky Ann");
		tap("quick_start");
		OtherPlayer bob = new OtherPlayer(this, "Bob");
		driver.settle(1000);
		// Bob leaves his seat before he chats, so his lines go to the looker-word view.
		bob.socket.leaveSeat();
		driver.settle(500);
		bob.socket.sendChat("Hi", "");
		bob.socket.sendChat("Anyone here?", "");
		driver.settle(500);
		// A full-width colon separates the name from the words.
		assertEquals("Bob：Hi", lookerWords());
		// After about three seconds the first line gives way to the second one.
		driver.settle(3000);
		assertEquals("Bob：Anyone here?", lookerWords());
		driver.settle(3000);
		// Once both lines have been shown, the whole view is set to GONE.
		assertEquals(View.GONE, driver.current().findViewById(com.lanveria.texaspoker.core.R.id.room_looker_word).getVisibility());
	}

	private String lookerWords() {
		// The line being shown is the text of the container's first child.
		return ((TextView) ((android.view.ViewGroup) driver.find("room_looker_word")).getChildAt(0)).getText().toString();
	}
}
