package com.lanveria.texaspoker.base.http.toolbox;

/**
 * Why a network call failed: code -1 no reply (or HTTP status outside 2xx), -2 a reply that could
 * not be read (bad JSON, undecodable image), or a server error code.
 */
public class HttpError {
	public static final int NO_REPLY = -1;
	public static final int BAD_DATA = -2;

	public final int code;
	public final String message;

	public HttpError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "HttpError(" + code + ", " + message + ")";
	}
}
