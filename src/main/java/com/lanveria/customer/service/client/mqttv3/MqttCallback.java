package com.lanveria.customer.service.client.mqttv3;

/**
 * What the chat hears from its MQTT client: Paho's callback, with the chat's own message.
 */
public interface MqttCallback {

	void connectionLost(Throwable cause);

	void messageArrived(String topic, MqttMessage message) throws Exception;

	void deliveryComplete(IMqttDeliveryToken token);
}
