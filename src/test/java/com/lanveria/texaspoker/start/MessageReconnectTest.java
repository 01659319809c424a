package com.lanveria.texaspoker.start;

import com.lanveria.standin.MessageStandIn;

import org.junit.Test;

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
		} finally {
			back.stop();
		}
	}
}
