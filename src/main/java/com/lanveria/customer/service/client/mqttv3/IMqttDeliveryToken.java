package com.lanveria.customer.service.client.mqttv3;

/**
 * The token of a delivered message, as Paho's client hands it on.
 */
public interface IMqttDeliveryToken extends org.eclipse.paho.client.mqttv3.IMqttDeliveryToken {
}
