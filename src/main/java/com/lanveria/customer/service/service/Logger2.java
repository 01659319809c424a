package com.lanveria.customer.service.service;

/**
 * Where the MQTT client writes its log.
 */
public interface Logger2 {
	void info(String tag, String info);

	void error(String tag, String msg, Exception e);

	void error(String tag, String msg);
}
