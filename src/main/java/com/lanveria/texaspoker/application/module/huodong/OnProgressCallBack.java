package com.lanveria.texaspoker.application.module.huodong;

/**
 * Result of an activity progress request: a failure message, a progress count, or the reply JSON.
 */
public interface OnProgressCallBack {
	void onFail(String message);

	void onProgressCount(int count);

	void onSucess(String json);
}
