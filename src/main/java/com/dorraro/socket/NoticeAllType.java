/*
 * Maps each notice kind to the fixed integer code returned by getType(); declaration order does
 * not follow the codes.
 */
package com.dorraro.socket;

public enum NoticeAllType {
	Expression(7),
	AddFriend(10), 
	InteractiveProps(6),		 // 礼物
	BanInteractive(22),   		//开启禁止公屏互动
	GuessHandCardRemind(23), 	//猜牌赢牌提示
	ChimpionEnterRoom(24),    	//冠军进房
	;
	final int type;

	NoticeAllType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
