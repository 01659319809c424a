/*
 * Shared static values. placeholderMessage is always null, and uploadUrl is not final, so any code
 * may reassign it at run time.
 */
package com.lanveria.customer.service.main;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

public class ServiceConfig {

    public final static MqttMessage placeholderMessage = null;
    public final static String emptyString = new String();
    public static String uploadUrl = "http://203.0.113.20:8080/day0827//servlet/UploadHandleServlet";

}
