package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanveria.standin.MessageStandIn;
import com.lanveria.texaspoker.base.socket.speaker.Msg_SocketService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageReconnectTest extends MessageServerJob {

	@Test
	public void theMessageSocketConnectsAgainWhenTheNetworkIsBack() throws Exception {
		int port = messages.start(0);
		enterHallOnline(messages, port);
		// the server goes away with the network, and the socket's retries run out
		messages.stop();
		steps("network:none;wait:20000");
		MessageStandIn back = new MessageStandIn();
		back.start(port);
		try {
			steps("network:wifi");
			waitOnline(back);
			driver.messages = back;
			steps("push:{\"what\":519,\"message\":\"Double chips tonight\"}");
			assertShown("Double chips tonight");
			// the system starts the sticky service again after killing it, with no intent
			Msg_SocketService service = Robolectric.buildService(Msg_SocketService.class).create().get();
			service.onStartCommand(null, 0, 1);
			assertTrue(shadowOf(service).isStoppedBySelf());
		} finally {
			back.stop();
		}
	}
}
