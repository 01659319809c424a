package com.lanveria.texaspoker.application.share;

/**
 * Result of a share started with NetUtil.share.
 */
public interface ShareListener {
	void onSuccess();

	void onError();

	void onDismiss();
}
