package com.lanveria.entity.common;

/** The outcomes of a request to the game's statistics server. */
public interface ICallBackListener {

	void onSucceed();

	void onFailed();

	void onUserDefineError(int code, String resultInfo);

	void onAbort(String flag);

	void onNetWorkError(String message);

	void onJsonError(String message);
}
