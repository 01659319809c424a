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
		awaitFree(3333);
		awaitFree(1323);
		broker.startServer(new MemoryConfig(props));
		standIn.start("tcp://127.0.0.1:3333", 1323);
		standIn.queue = Integer.getInteger("kefu.queue", 0); // players waiting ahead (-Dkefu.queue=N)
		System.setProperty("kefu.server.host", "127.0.0.1");
		return this;
	}

	/** The code names the ports: where another run on this machine holds one, waits (up to 5 min) for it. */
	private static void awaitFree(int port) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 300000; System.currentTimeMillis() < end; Thread.sleep(500)) {
			try (java.net.ServerSocket socket = new java.net.ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress())) {
				return;
			} catch (java.io.IOException taken) {
				// another run's server: wait
			}
		}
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
