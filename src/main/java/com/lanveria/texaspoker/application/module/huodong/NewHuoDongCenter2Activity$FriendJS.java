package com.lanveria.texaspoker.application.module.huodong;

class NewHuoDongCenter2Activity$FriendJS {
	final NewHuoDongCenter2Activity activity;

	NewHuoDongCenter2Activity$FriendJS(NewHuoDongCenter2Activity activity) {
		this.activity = activity;
	}


	public void close() {
		activity.toFriend();
	}
}
