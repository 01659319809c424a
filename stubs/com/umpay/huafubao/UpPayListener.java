// Stand-in for the UMPay HuaFuBao SDK (com.umpay.huafubao), not the real SDK: the listener that
// UpPay reports to.
package com.umpay.huafubao;

public interface UpPayListener {
	boolean onError(int errorCode, String errorMsg);

	void onResult(String result, String orderId);
}
