package com.lanveria.texaspoker.application.module.huodong;

class NewHuoDongCenter2Activity$DailyTaskJS {
	final NewHuoDongCenter2Activity activity;

	NewHuoDongCenter2Activity$DailyTaskJS(NewHuoDongCenter2Activity activity) {
		this.activity = activity;
	}


	public void close() {
		activity.toDailyTask();
	}
}
