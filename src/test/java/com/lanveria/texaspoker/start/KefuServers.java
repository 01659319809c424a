package com.lanveria.texaspoker.start;

import java.util.Properties;

import com.lanveria.standin.KefuStandIn;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

/**
 * Customer service's servers on loopback: a Moquette MQTT broker on the port that the code names
 * (3333) and the customer-service stand-in on it and on HTTP (1323); the chat reaches them through
 * the kefu.server.host setting.
 */
class KefuServers {

	final Server broker = new Server();
	final KefuStandIn standIn = new KefuStandIn();

	private final Properties props = new Properties();

	KefuServers start() throws Exception {
		props.setProperty("host", "127.0.0.1");
		props.setProperty("port", "3333");
		props.setProperty("allow_anonymous", "true");
		props.setProperty("persistence_enabled", "false");
		props.setProperty("telemetry_enabled", "false");
		props.setProperty("websocket_port", "disabled");
		broker.startServer(new MemoryConfig(props));
		standIn.start("tcp://127.0.0.1:3333", 1323);
		System.setProperty("kefu.server.host", "127.0.0.1");
		return this;
	}

	/** The broker goes down, and every client's connection with it. */
	void stopBroker() {
		broker.stopServer();
	}

	/** Starts the broker again; then waits (up to 20 s) for the stand-in's agent to rejoin it. */
	void startBroker() throws Exception {
		broker.startServer(new MemoryConfig(props));
		for (long end = System.currentTimeMillis() + 20000; !standIn.isListening() && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
	}

	void stop() {
		standIn.stop();
		broker.stopServer();
	}
}
