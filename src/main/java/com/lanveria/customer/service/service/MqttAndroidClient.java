/*
 * Wraps Paho's MqttAsyncClient so that every result reaches the chat on the main thread.
 * setCallback converts arriving messages into the chat's own MqttMessage and posts them along with
 * lost-connection events. Each action listener passed to connect, subscribe, publish or disconnect
 * is wrapped by onMain so that its success or failure is posted to the main looper. connect
 * remembers its options and listener so that reconnect() can repeat it.
 */
package com.lanveria.customer.service.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.customer.service.client.mqttv3.MqttCallback;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The chat's MQTT client: Paho's asynchronous client, whose messages and lost connection are
 * handed to the chat's callback on the main thread.
 */
public class MqttAndroidClient {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final MqttAsyncClient client;
	private MqttConnectOptions options;
	private IMqttActionListener connectListener;

	public MqttAndroidClient(Context context, String serverURI, String clientId) {
		try {
			// MemoryPersistence keeps in-flight message state only in memory. A bad URI or client
			// id surfaces as an unchecked IllegalArgumentException.
			client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
		} catch (MqttException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setCallback(final MqttCallback callback) {
		client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			@Override
			public void connectionLost(final Throwable cause) {
				main.post(() -> callback.connectionLost(cause));
			}

			@Override
			public void messageArrived(final String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) {
				// Only the payload is carried into the chat's message type; the copy is made on
				// Paho's thread before posting.
				final MqttMessage chatMessage = new MqttMessage(message.getPayload());
				main.post(() -> {
					// Whatever the chat's handler throws is printed here and goes no further.
					try {
						callback.messageArrived(topic, chatMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
	}

	public void connect(MqttConnectOptions options, Object context, IMqttActionListener listener) throws MqttException {
		// These are stored for reconnect(), which has no arguments of its own.
		this.options = options;
		this.connectListener = listener;
		client.connect(options, context, onMain(listener));
	}

	/** Connects again with the last options. */
	public void reconnect() {
		try {
			// Nothing happens while the client is connected or before connect() has ever been
			// called; failures to start the attempt are only printed.
			if (!client.isConnected() && options != null) {
				client.connect(options, null, onMain(connectListener));
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	public void subscribe(String topic, int qos, Object context, IMqttActionListener listener) throws MqttException {
		client.subscribe(topic, qos, context, onMain(listener));
	}

	public void publish(String topic, MqttMessage message, Object context, IMqttActionListener listener) throws MqttException {
		// The chat's message is taken apart into payload, QoS and retained flag for Paho's publish
		// overload.
		client.publish(topic, message.getPayload(), message.getQos(), message.isRetained(), context, onMain(listener));
	}

	public void disconnect(Object context, IMqttActionListener listener) throws MqttException {
		client.disconnect(context, onMain(listener));
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public void close() {
		try {
			client.close();
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null listener stays null, which Paho accepts as no listener. Otherwise the token and any
	 * error are handed across to the main thread unchanged.
	 */
	private IMqttActionListener onMain(final IMqttActionListener listener) {
		if (listener == null) {
			return null;
		}
		return new IMqttActionListener() {
			@Override
			public void onSuccess(final org.eclipse.paho.client.mqttv3.IMqttToken token) {
				main.post(() -> listener.onSuccess(token));
			}

			@Override
			public void onFailure(final org.eclipse.paho.client.mqttv3.IMqttToken token, final Throwable e) {
				main.post(() -> listener.onFailure(token, e));
			}
		};
	}
}
