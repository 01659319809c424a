package com.lanveria.customer.service.main;

/**
 * 客服状态回调
 *
 */
public interface LanveriaCustomerServiceCallBack {
	// 发生错误
	void onError(int errorCode, String description);
	// 获得离线消息成功，回调未读消息数
    void onGetUnreadMsgNum(int number);
}
