/*
 * Tests chat in both directions: messages typed in the room reach the other player's socket as
 * command 0x4010 packets, and a chat sent from that socket shows in the room and is saved in the
 * chat history.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanveria.texaspoker.application.data.ChatRecord;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;

import java.util.LinkedList;

import org.junit.Test;

public class RoomChatTest extends RoomJob {

	@Test
	public void typedChatReachesTheTableAndTheTablesChatComesBack() throws Exception {
		guestInHall("Lucky Ann");
		tap("quick_start");
		OtherPlayer bob = new OtherPlayer(this, "Bob");
		driver.settle(1000);

		tap("room_chat");
		tap("btn_send");
		assertNull("an empty message is not sent", bob.last(0x4010));
		driver.step("type:et_content=Good luck");
		tap("btn_send");
		GameSocket.Packet chat = bob.last(0x4010);
		// The chat packet starts with a byte and a long, then the sender's nickname and the text;
		// the first two are read past so that the strings can be read.
		chat.readByte();
		chat.readLong();
		assertEquals("Lucky Ann", chat.readString());
		assertEquals("Good luck", chat.readString());
		// an "@" inside the message names no target: it goes out as typed
		tap("room_chat");
		driver.step("type:et_content=gl all @home");
		tap("btn_send");
		chat = bob.last(0x4010);
		chat.readByte();
		chat.readLong();
		chat.readString();
		assertEquals("gl all @home", chat.readString());

		// The message goes out with an empty second argument.
		bob.socket.sendChat("Thanks", "");
		driver.settle(1000);
		assertEquals("Bob: Thanks", text("room_text"));
		LinkedList<ChatRecord> history = new LinkedList<ChatRecord>();
		// loadChatHistory fills the list it is given, and the newest record comes last.
		GameDataManager2.loadChatHistory(history);
		assertEquals("Thanks", history.getLast().content);
	}
}
