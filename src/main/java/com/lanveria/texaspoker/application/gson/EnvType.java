package com.lanveria.texaspoker.application.gson;

/**
 * Server environment of the gate list: the released servers or the test servers.
 */
public enum EnvType {
	online, test
}
