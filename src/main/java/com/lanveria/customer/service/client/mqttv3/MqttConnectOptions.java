package com.lanveria.customer.service.client.mqttv3;

/**
 * The chat's connect options: Paho's.
 */
public class MqttConnectOptions extends org.eclipse.paho.client.mqttv3.MqttConnectOptions {
}
