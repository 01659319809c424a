/*
 * Dialog shell for the activity page that tracks whether it is shown and whether its page has
 * finished loading. show starts a load timeout that toasts and cancels the dialog unless
 * loadFinish is called first. cancel either closes the dialog for good and clears the game's
 * window reference, or only hides it for reuse, depending on isOver.
 */
package com.lanveria.entity.huodong;

import static com.lanveria.activity.GameActivity.mGameActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lanveria.entity.common.Msg;
import com.lanveria.made.AppActivity;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.LogUtil;

/** 
 * 活动弹出层(替换默认对话框样式)
 */
public class HuodongView extends AlertDialog {
	private static final String TAG = HuodongView.class.getSimpleName();
	
	/**
	 * 是否是用户关闭还是切换网页关闭 
	 */
	private boolean isOver = false;
	
	/**
	 * 页面是否加载完成
	 */
	private boolean loadFinish = false;
	
	/**
	 * 防止循环判断超时
	 */
	private boolean startFlag = true;
	
	/**
	 * 判断页面是否展示
	 */
	private boolean isShow = false;
	
	/**
	 * 上次按back的时间
	 */
	private long lastPressedTime = 0;

	public HuodongView(Context context) {
		super(context, R.style.MyAlertDialog);
	}

	@Override
	public void cancel() {
		LogUtil.d(TAG, "cancel"+isOver);
		isShow = false;
		//游戏直接触发关闭网页操作
		if (mGameActivity.huodongPopwindow != null) {
			mGameActivity.huodongPopwindow.huodongPopCallback.onCloseClick();
		}
		
		if (isOver) {
			//当不是由返回键触发或者判断网页已经关闭的时候才关闭对话框
			super.cancel();
			mGameActivity.huodongPopwindow = null;
		} else {
			hide();
		}
	}
	
	public boolean isOver() {
		return isOver;
	}
	
	public void loadFinish() {
		loadFinish = true;
	}

	/**
	 * 取消监听事件，hide时取不到
	 */
	@Override
	public void onBackPressed() {
		LogUtil.d(TAG, "onBackPressed");
		
		// A second press within 500 ms cancels; a slower press goes to the window's onBackPressed
		// and queues message 10 on the app handler after 500 ms.
		long curTime = System.currentTimeMillis();
		long mDuration = curTime - lastPressedTime;
		if (mDuration > 500) {
			mGameActivity.huodongPopwindow.onBackPressed();
			AppActivity.getHandler().sendEmptyMessageDelayed(10, 500);
		} else {
			cancel();
		}
		lastPressedTime = curTime;
	}
	
	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
	
	@Override
	public void show() {
		super.show();
		isShow = true;
		loadFinish = false;
		// startFlag keeps only one timeout pending at a time: a show during a pending check starts
		// no new one, and that check still tests the loadFinish value reset here.
		if (startFlag) {
			startFlag = false;
			new Msg(null) {
				@Override
				public void onMsg(int msgCode, Object arg) {
					//这里做网络连接超时判断
					startFlag = true;
					if (!loadFinish && isShow) {
						Toast toast = Toast.makeText(HuodongView.this.getContext(), "网络连接超时，请重试", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, 0);
						toast.show();
						HuodongView.this.cancel();
					}
				}

			}.post(10 * 1000);
		}
	}
}
