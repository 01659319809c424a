/*
 * Plays a hand-gesture guide for turning over cards, as a popup whose frames are driven from a
 * background thread. startAnimation sets running and starts run on a new thread. run posts frame
 * messages down and back, notifies RoomGuideController at fixed frames, repeats the sweep twice,
 * then calls onGuideEnd. stopRunning clears the synchronized running flag, which both loops check
 * on every frame, so the thread stops after its current frame.
 */
package com.lanveria.texaspoker.application.popupwindow.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.popupwindow.BasePopupWindow;
import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.base.surface.room.RoomGuideController;
import com.lanveria.texaspoker.core.R;

/**
 * 翻牌时候手势动画引导
 */
public class TurnOverGestureGuidePort extends BasePopupWindow implements Runnable {

	/**
	 * 消息基值
	 */
	public static final int MSG_FRAME_BASE = 1403;
	
	/**
	 * 引导动画重复次数
	 */
	public static final int GUIDE_REPEAT_COUNT = 2;

	/**
	 * startAnimation sets this back to true, so the animation can play again after stopRunning.
	 */
	private boolean running = true;
	private static final int FRAME_LIMIT = 1000;
	private int popupWidth;
	private int popupHeight;
	
	private ImageView handImage;

	public TurnOverGestureGuidePort(RoomActivity roomActivity) {
		super(roomActivity, null);
	}

	/**结束向导动画*/
	private void onGuideEnd(){
		RoomGuideController.setGuideRunning(false);
		// The end message is posted only while the window is showing, but the controller is told
		// the guide finished either way.
		if (isWindowShowing()) {
			new GuideEndMessage(this, MSG_FRAME_BASE, null).post();
		}
		RoomGuideController.onGuideFinished();
	}
	
	/**开始向导动画*/
	private void onGuideStart(){
		RoomGuideController.setGuideRunning(true);
	}
	
	/**获取向导图像宽*/
	public static int getPopupWidth(){
		return AnimUtils.getDimension(R.dimen.layout_turn_over_gesture_guide_width);
	}

	/**获取向导图像高*/
	public static int getPopupHeight(){
		return AnimUtils.getDimension(R.dimen.layout_turn_over_gesture_guide_height);
	}
	
	private PopupWindow createPopupWindow(PopupWindow p){
		View contentView=((RoomActivity)getContext()).getLayoutInflater().inflate(R.layout.turn_over_gesture_guide, null);
		
		popupWidth = getPopupWidth();
		popupHeight = getPopupHeight();
		
		p = new PopupWindow(contentView, popupWidth,popupHeight);
		handImage = (ImageView) contentView.findViewById(R.id.hand);
		
		//绑定动画播放消息回调
		setMessageListener(new GuideGestureListener(this));
		return p;
	}

	/**
	 * 移动小手向导到对应距离
	 * @param top
	 */
	final void moveHand(int top){
		// Does nothing before createPopupWindow has set handImage; the cast requires the hand
		// image to sit in a RelativeLayout.
		if (handImage != null) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
			param.setMargins(0, top, 0, 0);
			handImage.setLayoutParams(param);
		}
	}
	
	/**开始动画*/
	public void startAnimation(){
		synchronized (this) {
			running = true;
		}
		new Thread(this).start();
	}

	/**停止动画*/
	public void stopRunning(){
		synchronized (this) {
			running = false;
		}
	}
	@Override
	public PopupWindow buildPopupWindow(PopupWindow p) {
		return createPopupWindow(p);
	}

	@Override
	public PopupWindow prepareWindow(PopupWindow p) {
		return p;
	}
	
	/**是否正在运行*/
	public boolean isRunning(){
		synchronized (this) {
			return running;
		}
	}

	/**动画控制函数*/
	@Override
	public void run() {
		onGuideStart();
		
		int i = GUIDE_REPEAT_COUNT;
		while (isRunning() && i>0) {
			// FRAME_LIMIT / 10 gives 100 frames per direction, each followed by a 10 ms sleep, so
			// each sweep takes about one second. The forward loop posts j from 99 down to 0 and
			// leaves j at -1; the back loop then posts 0 up to 100. Each message id is
			// MSG_FRAME_BASE plus j. Frames 50, 35 and 20 step the controller forward, and the
			// same frames step it backward on the return.
			int j=FRAME_LIMIT / 10;
			while (j-- > 0 && isRunning()) {
				new FrameMessage(TurnOverGestureGuidePort.this, MSG_FRAME_BASE+j, j).post();
				
				switch (j) {
				case 50:
				case 35:
				case 20:
					RoomGuideController.onForwardStep();
					break;
				}

				try {
					// An interrupt is only logged; the loop continues and still exits through the
					// running check.
					Thread.sleep(FRAME_LIMIT / 100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			while (j++ < FRAME_LIMIT / 10 && isRunning()) {
				new BackFrameMessage(TurnOverGestureGuidePort.this, MSG_FRAME_BASE+j, j).post();
				
				switch (j) {
				case 50:
				case 35:
				case 20:
					RoomGuideController.onBackwardStep();
					break;
				}

				try {
					Thread.sleep(FRAME_LIMIT / 100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		i--;
		}

		// Reached whether both passes finished or stopRunning cut them short.
		onGuideEnd();
	}

}
