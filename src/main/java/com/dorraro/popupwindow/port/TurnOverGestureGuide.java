/*
 * Shows a popup holding one image and plays a guide animation on a background thread. startGuide
 * spawns a thread that runs run(), which marks the guide as showing in GuideController, posts a
 * shrink pass and a grow pass per round with a 10 ms sleep between steps, then calls endGuide. The
 * running flag is read and written only under the instance lock and is shared by that thread and
 * every caller of stop(); dismissing the popup calls stop().
 */
package com.dorraro.popupwindow.port;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanveria.common.BasePopupWindow;
import com.lanveria.common.utils.ButtonGroupUtil;
import com.dorraro.RoomActivity;
import com.dorraro.surface.port.GuideController;

public class TurnOverGestureGuide extends BasePopupWindow implements Runnable {

	/**
	 * Base id for posted step objects; each step adds its index to it, so step ids run from 1403
	 * to 1503.
	 */
	public static final int MESSAGE_OFFSET = 1403;
	public static final int ROUNDS = 2;

	private static final int TIMEOUT_MS = 1000;

	private ImageView popupImage;
	private boolean running = true;
	private int popupWidth;
	private int popupHeight;

	public static int getPopupWidth() {
		return ButtonGroupUtil.getDimen(R.dimen.port_turn_over_gesture_tips_popupwindow_width);
	}

	public static int getPopupHeight() {
		return ButtonGroupUtil.getDimen(R.dimen.port_turn_over_gesture_tips_popupwindow_height_all);
	}
	
	/**
	 * The flag is cleared and onGuideFinished is called whether the loops ran to the end or were
	 * cut short by stop(); the end message is posted only while the popup is still on screen.
	 */
	private void endGuide() {
		GuideController.setGuideShowing(false);
		if (isShowing()) {
			new GuideEndMessage(this, MESSAGE_OFFSET, null).post();
		}
		GuideController.onGuideFinished();
	}

	private void beginGuide() {
		GuideController.setGuideShowing(true);
	}

	/**
	 * The cast needs the image's layout params to be RelativeLayout params; until createPopup has
	 * cached popupImage, the call does nothing.
	 */
	final void setTopMargin(int value) {
		if (null != popupImage) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupImage
					.getLayoutParams();
			params.setMargins(0, value, 0, 0);
			popupImage.setLayoutParams(params);
		}
	}

	public TurnOverGestureGuide(RoomActivity context) {
		super(context, null);
	}

	private PopupWindow createPopup() {
		RoomActivity context = (RoomActivity) getActivity();
		View view = context.getLayoutInflater().inflate(
				R.layout.port_turn_over_gesture_guide, null);
		popupWidth = getPopupWidth();
		popupHeight = getPopupHeight();
		final PopupWindow pop = new PopupWindow(view, popupWidth, popupHeight);
		popupImage = (ImageView) view
				.findViewById(R.id.port_turn_over_gesture_guide_image);
		return pop;
	}

	public void startGuide() {
		// Each call starts a new thread and sets running back to true, so the guide plays again
		// after stop().
		synchronized (this) {
			running = true;
		}
		new Thread(this).start();
	}

	@Override
	public PopupWindow createWindow() {
		return createPopup();
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onDismissed() {
		stop();
	}

	/**
	 * The loops in run() test isRunning before each step, so the step in progress still finishes,
	 * then the remaining loops are skipped and endGuide runs.
	 */
	public void stop() {
		synchronized (this) {
			running = false;
		}
	}

	public boolean isRunning() {
		synchronized (this) {
			return running;
		}
	}

	@Override
	public void run() {
		beginGuide();
		// With ROUNDS = 2, a full run posts 2 × (100 + 101) = 402 steps, which is about 4 seconds
		// of sleeping.
		int count = ROUNDS;
		while (isRunning() && count > 0) {
			// shrink steps 99..0, then grow steps 0..100
			for (int i = 99; i >= 0 && isRunning(); --i) {
				new GuideShrinkStep(this, MESSAGE_OFFSET + i, i).post();
				// Fires three times per pass, at steps 50, 35 and 20 in that order, because i
				// counts down.
				if (i == 50 || i == 35 || i == 20) {
					GuideController.onShrinkStep();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			for (int i = 0; i <= 100 && isRunning(); ++i) {
				new GuideGrowStep(this, MESSAGE_OFFSET + i, i).post();
				// i counts up here, so the same three hooks fire in the order 20, 35, 50.
				if (i == 50 || i == 35 || i == 20) {
					GuideController.onGrowStep();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			--count;
		}
		endGuide();
	}
}
