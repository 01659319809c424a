package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.standin.MessageStandIn;
import com.lanveria.texaspoker.base.socket.speaker.SocketManager;

import org.junit.After;

/** The start of each message-socket job: the message server's stand-in, then the hall. */
public abstract class MessageServerJob extends HallJob {
	protected final MessageStandIn messages = new MessageStandIn();

	@After
	public void stopMessages() {
		// the message socket, a static of the app, retries no more after this test
		SocketManager.getInstance().close();
		messages.stop();
	}

	/** Enters the hall and waits until its message socket (Msg_SocketService) has logged in at server. */
	protected void enterHallOnline(MessageStandIn server, int port) throws Exception {
		driver.useMessageServer(server, port);
		enterHall();
		waitOnline(server);
	}

	protected void waitOnline(MessageStandIn server) throws Exception {
		for (int i = 0; i < 50 && !server.isOnline(10001); i++) {
			driver.settle(100);
		}
		assertTrue(server.isOnline(10001));
	}
}
