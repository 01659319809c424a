/*
 * Draws a prize wheel bitmap that a worker loop spins and then slows so it comes to rest on the
 * prize held in MessageManager2. run() only advances the shared angle startingX under the
 * zhuan_sync lock and posts redraws; onDraw() copies that angle into gift, rotates the image,
 * cycles the popup background and decides when to begin slowing and when to stop. setContext()
 * must be called before drawing, because it supplies the views that onDraw and setZhuanpanImage
 * touch and loads the wheel image, fetching it through ManyHuoDongManager when the local load
 * returns null. startRotate() and stopRotate() gate the loop, initParams() resets the motion
 * state, and setFlag(false) ends the loop.
 */
package com.lanveria.entity.huodong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.BaseMessage;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.Logger;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.message.MessageManager2;
import com.solratro.ErrorPopupWindow;
import com.solratro.PrizePopupWindow;

public class ZhuanPanView extends View implements Runnable {
	/**
	 * Rotation about the wheel centre, rebuilt from gift on each frame.
	 */
	private Matrix panRotate = new Matrix();
	/**
	 * Read by the worker loop each pass; while false the loop keeps running but leaves the angle
	 * unchanged.
	 */
	private volatile boolean ifRotate = false;
	private Paint paint = new Paint();
	private PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int startingX = 0;
	/**
	 * Lock shared by run() and onDraw() around startingX, angleStep, slowStop and stopCountDown.
	 */
	private byte[] zhuan_sync = new byte[1];
	private volatile boolean flag = true;
	/**
	 * True while spinning; set false once the wheel has stopped, after which onDraw only redraws
	 * the last angle.
	 */
	private boolean isdraw = true;
	/**
	 * Counts frames drawn at a nonzero angle; at 5 and at 10 the popup background flips, and at 10
	 * it resets to 0.
	 */
	private int bgNumber = 0;
	private int gift;// 实际奖励接收处理
	private int angleStep = 0;
	/**
	 * Not a delay; it starts at 100 and drops by 5 each tick down to 50, and spin-up only adds
	 * speed on ticks where it is a multiple of 10.
	 */
	private int sleepTime = 100;
	private boolean slowStop = false;
	/**
	 * Slow-down ticks left; it drops by 2 per tick, so from 90 the stop takes 45 ticks.
	 */
	private int stopCountDown = 90;
	private Bitmap zhuanpanImage;
	/**
	 * Row i holds the stop angle i*36 in column 0 and the prize index i+1 in column 2; other
	 * columns stay null.
	 */
	private String[][] randomReward;
	private TextView tvLoadingText;
	LanveriaActivity context;
	private ImageView zhuanpan_loading, choujiang_anniu, popupview;
	TextView zp_dec;
	private ManyHuoDongManager huodongManager;

	public ZhuanPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 获取奖励，并转化为度数
	private void getReward() {
		// Example: prize index "3" ends up in row 2 with angle "72", so the ten prizes sit 36
		// degrees apart.
		randomReward = new String[10][10];
		for (int i = 1; i <= 10; i++) {
			String s = i + "";
			if (s.equals("1")) {
				randomReward[0][0] = "" + 0; // 角度
				randomReward[0][2] = s;
			} else if (s.equals("2")) {
				randomReward[1][0] = 1 * 36 + "";
				randomReward[1][2] = s;
			} else if (s.equals("3")) {
				randomReward[2][0] = 2 * 36 + "";
				randomReward[2][2] = s;
			} else if (s.equals("4")) {
				randomReward[3][0] = 3 * 36 + "";
				randomReward[3][2] = s;
			} else if (s.equals("5")) {
				randomReward[4][0] = 4 * 36 + "";
				randomReward[4][2] = s;
			} else if (s.equals("6")) {
				randomReward[5][0] = 5 * 36 + "";
				randomReward[5][2] = s;
			} else if (s.equals("7")) {
				randomReward[6][0] = 6 * 36 + "";
				randomReward[6][2] = s;
			} else if (s.equals("8")) {
				randomReward[7][0] = 7 * 36 + "";
				randomReward[7][2] = s;
			} else if (s.equals("9")) {
				randomReward[8][0] = 8 * 36 + "";
				randomReward[8][2] = s;
			} else if (s.equals("10")) {
				randomReward[9][0] = 9 * 36 + "";
				randomReward[9][2] = s;
			}
		}
	}

	/**
	 * Runs when the image fetch succeeds: hides the loading indicator and text, then scales the
	 * fetched image to the same 378-unit square as the local load.
	 */
	final void setZhuanpanImage() {
		zhuanpan_loading.setVisibility(View.GONE);
		tvLoadingText.setVisibility(View.GONE);
		zhuanpanImage = Bitmap.createScaledBitmap(
				(huodongManager.getZhuanpan()), DimenUtil.scale(378),
				DimenUtil.scale(378), true);
	}

	/**
	 * Puts the wheel back into spin-up state; without it a new spin keeps slowStop true and the
	 * countdown at or below 0 from the previous spin, so onDraw would stop it on its first frame
	 * once a prize index is set.
	 */
	public void initParams() {
		angleStep = 0;
		sleepTime = 100;
		slowStop = false;
		stopCountDown = 90;
	}

	// 动画图片转动
	@Override
	protected void onDraw(Canvas canvas) {
		// After a spin has finished, only the final angle is redrawn; no counters or prize checks
		// run.
		if (isdraw == false) {
			panRotate.reset(); // 重置Matrix
			// 设置Matrix的旋转角度和旋转中心
			panRotate.setRotate(gift, DimenUtil.scaleF(189),
					DimenUtil.scaleF(189));
			paint.setAntiAlias(true);
			canvas.setDrawFilter(pfd);
			if (zhuanpanImage != null) {
				canvas.drawBitmap(zhuanpanImage, panRotate, paint);
			}
		} else {
			// Snapshot the worker's angle under the lock so the whole frame uses one value.
			synchronized (zhuan_sync) {
				gift = startingX; // 实际奖励接收处理
			}
			panRotate.reset(); // 重置Matrix
			// 设置Matrix的旋转角度和旋转中心
			panRotate.setRotate(gift, DimenUtil.scaleF(189),
					DimenUtil.scaleF(189));
			paint.setAntiAlias(true);
			canvas.setDrawFilter(pfd);

			if (zhuanpanImage != null) {
				canvas.drawBitmap(zhuanpanImage, panRotate, paint);
			}

			// 背景
			if (gift != 0) {
				bgNumber += 1;
				Logger.e(this, "bgNumber:" + bgNumber);
				if (bgNumber == 5) {
					popupview
							.setBackgroundResource(R.drawable.zhuanpan_bg_minju);
				} else if (bgNumber == 10) {
					popupview
							.setBackgroundResource(R.drawable.zhuanpan_bg_gold);
					bgNumber = 0;
				}
			}
			// Slowing only begins once a prize index has arrived; until then the wheel keeps
			// turning at full speed.
			if (MessageManager2.getInstance().prizeIndex != null) {
				if (randomReward == null) {
					getReward();
				}
				// 转盘减速处理
				if (!slowStop) {
					// Slowing starts only when a drawn frame lands exactly on the prize's angle,
					// so a frame that skips over that angle lets the wheel go round again.
					for (int i = 0; i < randomReward.length; i++) {
						String str = randomReward[i][2];
						if (str.equals(MessageManager2.getInstance().prizeIndex)
								&& gift == DimenUtil
										.getInt(randomReward[i][0])) {
							synchronized (zhuan_sync) {
								slowStop = true;
								// Example: with angleStep 16 the run loop removes one at countdown
								// 90, 84, ... 6, fifteen times, so the step is 1 by the time the
								// countdown hits 0.
								angleStep = 16;
								startingX = gift;
							}
						}
					}
				}
				synchronized (zhuan_sync) {

					// Both conditions are checked under the same lock the worker uses to change
					// them.
					if (slowStop && stopCountDown <= 0) { // 如果degrees处于最终速度，则停止转动

						popupview
								.setBackgroundResource(R.drawable.zhuanpan_bg_jfq);
						stopRotate();
						MessageManager2.getInstance().rotateFinished = true;
						isdraw = false;
						if (MessageManager2.getInstance().prizeName != null
								&& MessageManager2.getInstance().prizeName
										.equals("") == false) {
							// A prize type other than 1 is announced with a toast, replacing "#"
							// in the win text with the prize name; type 1 posts message 445, whose
							// handler opens the prize popup.
							if (MessageManager2.getInstance().prizeType != 1) {
								LanveriaApp.getInstance()
										.showShortToast(
												LanveriaApp.getInstance()
														.getApplicationContext()
														.getString(
																R.string.choujiang_win2)
														.replace(
																"#",
																MessageManager2
																		.getInstance().prizeName));
							} else {
								new BaseMessage(445, null) {

									@Override
									public void onMsg(int what, Object obj) {
										context.openPopupWindow(
												332,
												new PrizePopupWindow(context,
														null));
									}
								}.post();
							}
							if (zp_dec != null
									&& MessageManager2.getInstance().prizeDesc != null
									&& MessageManager2.getInstance().prizeDesc
											.equals("") == false) {
								zp_dec.setText(MessageManager2.getInstance().prizeDesc);
							}
						}
					}

				}

			}
		}
	}

	/**
	 * Body of the worker thread: every 50 ms it advances the angle and asks for a redraw, until
	 * flag is cleared or the sleep is interrupted.
	 */
	public void run() {
		try {
			while (flag) {
				if (ifRotate) {
					synchronized (zhuan_sync) {
						if (slowStop) {
							// While slowing, the step shrinks by one on every third tick
							// (countdown divisible by 6).
							if (stopCountDown % 6 == 0)// 有可能角度不能精准停止
								angleStep--;
							stopCountDown -= 2;
						} else {
							// Spin-up: sleepTime 100 gives step 18, 95 adds nothing, 90 gives 36,
							// after which the step stays at the 36 cap.
							if (angleStep < 36) {
								if (sleepTime % 10 == 0)
									angleStep += 18;
							}
						}
						startingX += angleStep;
						// At full speed the steps are multiples of 18, so the angle meets 360
						// exactly and resets to 0; while slowing, steps of any size leave a
						// remainder, which is kept by subtracting 360.
						if (startingX >= 360) {
							if (slowStop) {
								startingX -= 360;
							} else
								startingX = 0;
						}
					}
					// 重新绘制Canvas
					postInvalidate();
					// The real frame delay is fixed here; sleepTime only paces the spin-up.
					Thread.sleep(50);
					if (sleepTime > 50)
						sleepTime -= 5;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setContext(LanveriaActivity context, String str,
			ImageView zhuanpan_loading, ImageView choujiang_anniu,
			ImageView popupview, TextView zp_dec, TextView tvLoadingText) {
		this.context = context;
		this.zhuanpan_loading = zhuanpan_loading;
		this.choujiang_anniu = choujiang_anniu;
		this.popupview = popupview;
		this.zp_dec = zp_dec;
		this.tvLoadingText = tvLoadingText;
		huodongManager = new ManyHuoDongManager(this.context);
		// A null result means no usable local image, so the loading views are shown and the image
		// is requested over the network.
		zhuanpanImage = BitmapLoader.loadScaled(str, DimenUtil.scale(378),
				DimenUtil.scale(378));
		if (zhuanpanImage == null) {
			zhuanpan_loading.setVisibility(View.VISIBLE);
			tvLoadingText.setVisibility(View.VISIBLE);
			huodongManager.getzhuanpanImageData(new ActionCallback() {

				@Override
				public void onUserDefineError(int code, String msg) {
					// Each failure callback except onAbort opens the same network-failure popup
					// (id 180); onAbort does nothing.
					ZhuanPanView.this.context.openPopupWindow(
							180,
							new ErrorPopupWindow(ZhuanPanView.this.context,
									ZhuanPanView.this.context
											.getString(R.string.network_fail),
									null));
				}

				@Override
				public void onSucceed() {
					setZhuanpanImage();

				}

				@Override
				public void onNetWorkError(String info) {
					ZhuanPanView.this.context.openPopupWindow(
							180,
							new ErrorPopupWindow(ZhuanPanView.this.context,
									ZhuanPanView.this.context
											.getString(R.string.network_fail),
									null));
				}

				@Override
				public void onJsonError(String info) {
					ZhuanPanView.this.context.openPopupWindow(
							180,
							new ErrorPopupWindow(ZhuanPanView.this.context,
									ZhuanPanView.this.context
											.getString(R.string.network_fail),
									null));

				}

				@Override
				public void onFailed() {
					ZhuanPanView.this.context.openPopupWindow(
							180,
							new ErrorPopupWindow(ZhuanPanView.this.context,
									ZhuanPanView.this.context
											.getString(R.string.network_fail),
									null));

				}

				@Override
				public void onAbort(String info) {
				}
			}, str);
		}
	}

	// 重置线程运行标志
	public void setFlag(boolean flag) {
		// Setting false ends run() after its current pass; the loop has no way to start again.
		this.flag = flag;
	}

	public void startRotate() {

		// Does not reset speed or countdown; call initParams() first for a fresh spin.
		isdraw = true;
		ifRotate = true;
	}

	// 停止图片的转动
	public void stopRotate() {
		ifRotate = false;
	}
}
