/*
 * Upload progress callback that uploadImage hands to ProgressRequestBody.
 */
package com.lanveria.entity.http;

public interface ProgressRequestListener {
	void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
