/*
 * Draws a prize-wheel bitmap rotated to an angle that a background thread in run() advances every
 * 50 ms while rotation is on. onDraw reads that angle. Once PlayerData holds lotteryResult, it
 * waits for the angle to reach that slot, then switches run() into a slowdown that ends two full
 * turns later on the same slot. Both threads share startingX, angleStep, slowStop and
 * stopCountDown under zhuan_sync. setContext must run first, since it supplies the widgets that
 * onDraw and the load callback use.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.popupwindow.MessagePopup;
import com.lanveria.texaspoker.base.common.DrawUtil;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class ZhuanPanView extends View implements Runnable {

	/**
	 * Scaled to 378 scaled units square; the rotation pivot of 189 in onDraw is its center.
	 */
	private Bitmap zhuanpanImage;

	private Matrix panRotate = new Matrix();

	/**
	 * Written by the UI thread in startRotate and stopRotate and read by the runner thread, hence
	 * volatile.
	 */
	private volatile boolean ifRotate = false;

	private Paint paint = DrawUtil.getPaint();

	private PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Angle used for the last frame. It stays fixed after the wheel stops, because the
	 * isdraw-false branch no longer copies startingX.
	 */
	private int gift;

	/**
	 * Current angle in degrees. run() advances it, and onDraw pins it when a slowdown starts.
	 */
	private int startingX = 0;

	private byte[] zhuan_sync = new byte[1];

	/**
	 * run() keeps looping while this is true; setting it false ends the thread.
	 */
	public volatile boolean flag = true;

	private boolean isdraw = true;

	private ProgressBar zhuanpan_loading;

	private ImageView choujiang_anniu;

	private int bgNumber = 0;
	private ManyHuoDongManager huodongManager;
	private ImageView popupview;
	LanveriaActivity context;
	private ZhuanPanCallBack callBack;

	public ZhuanPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fills slot k (0 to 9) with angle 36 × k in column 0 and slot number k + 1 in column 2; every
	 * other cell stays null. Example: slot 3 holds "108" and "4".
	 */
	private void getReward() {
		randomReward = new String[10][10];
		for (int i = 1; i <= 10; i++) {
			String isI = i + "";
			if (isI.equals("1")) {
				randomReward[0][0] = "0";
				randomReward[0][2] =isI;
			} else if (isI.equals("2")) {
				randomReward[1][0] = "36";
				randomReward[1][2] =isI;
			} else if (isI.equals("3")) {
				randomReward[2][0] = "72";
				randomReward[2][2] =isI;
			} else if (isI.equals("4")) {
				randomReward[3][0] = "108";
				randomReward[3][2] =isI;
			} else if (isI.equals("5")) {
				randomReward[4][0] = "144";
				randomReward[4][2] =isI;
			} else if (isI.equals("6")) {
				randomReward[5][0] = "180";
				randomReward[5][2] =isI;
			} else if (isI.equals("7")) {
				randomReward[6][0] = "216";
				randomReward[6][2] =isI;
			} else if (isI.equals("8")) {
				randomReward[7][0] = "252";
				randomReward[7][2] =isI;
			} else if (isI.equals("9")) {
				randomReward[8][0] = "288";
				randomReward[8][2] =isI;
			} else if (isI.equals("10")) {
				randomReward[9][0] = "324";
				randomReward[9][2] =isI;
			}
		}
	}

	/**
	 * 设置转盘图片
	 */
	final void setZhuanpanImage() {
		zhuanpan_loading.setVisibility(View.GONE);
		// 客户端抽奖
		choujiang_anniu.setEnabled(PlayerData.getInstance().lotteryEnabled);
		// Rescales the image loaded by ManyHuoDongManager. The button above is enabled only when
		// PlayerData allows a lottery.
		zhuanpanImage = Bitmap.createScaledBitmap(huodongManager.getZhuanpan(),
				ScreenScale.scaleInt(378), ScreenScale.scaleInt(378), true);

	}

	private String[][] randomReward;

	private int angleStep = 0;
	private int sleepTime = 100;

	private boolean slowStop = false;
	/**
	 * Sets 90 slowdown ticks. angleStep drops by 1 at each count divisible by 6, from 15 on the
	 * first tick down to 1. The wheel therefore covers 6 × (15 + 14 + … + 1) = 720 degrees and
	 * stops on the angle where the slowdown began.
	 */
	private int stopCountDown = 90;

	/**
	 * Resets the spin state. After a stop, startRotate alone would keep slowStop and the spent
	 * countdown, so a set lotteryResult would end the next spin on its first frame.
	 */
	public void initParams() {
		angleStep = 0;
		sleepTime = 100;

		slowStop = false;
		stopCountDown = 90;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// After a stop, the wheel is redrawn at the stored gift angle without touching the shared
		// state.
		if (!isdraw) {
			panRotate.reset();
			panRotate.setRotate(gift, ScreenScale.scaleFloat(189),
					ScreenScale.scaleFloat(189));
			paint.setAntiAlias(true);
			canvas.setDrawFilter(pfd);
			if (zhuanpanImage != null) {
				canvas.drawBitmap(zhuanpanImage, panRotate, paint);
			}
		} else {
			synchronized (zhuan_sync) {
				gift = this.startingX;
			}
			panRotate.reset();
			panRotate.setRotate(gift, ScreenScale.scaleFloat(189),
					ScreenScale.scaleFloat(189));
			paint.setAntiAlias(true);
			canvas.setDrawFilter(pfd);
			if (zhuanpanImage != null) {
				canvas.drawBitmap(zhuanpanImage, panRotate, paint);
			}

			if (0 != gift) {

				// While the wheel is off zero, popupview swaps its background every 5 frames: bg1
				// on the 5th, bg2 on the 10th, then the count restarts.
				bgNumber++;

				if (bgNumber == 5) {
					popupview.setBackgroundResource(R.drawable.choujiang_bg1);
				} else if (bgNumber == 10) {
					popupview.setBackgroundResource(R.drawable.choujiang_bg2);
					bgNumber = 0;
				}
			}

			if (PlayerData.getInstance().lotteryResult != null) {
				if (randomReward == null) {
					getReward();
				}
				if (!slowStop) {
					// 匀速旋转到一定时间后，查找所停区域
					for (int k = 0; k < randomReward.length; k++) {
						if (randomReward[k][2].equals(PlayerData
								.getInstance().lotteryResult)) {
							if (gift == ScreenScale
									.getInt(randomReward[k][0])) {
								synchronized (zhuan_sync) {
									slowStop = true;
									// The slowdown starts from step 16, not 36, and startingX is
									// pinned to the matched angle.
									angleStep = 16;
									startingX = gift;
								}
							}
						}

					}
				}

				synchronized (zhuan_sync) {
					// run() only counts down to 0; the stop happens here, on the UI thread, where
					// the widgets can be changed.
					if (slowStop && stopCountDown<=0) {
						popupview.setBackgroundResource(R.drawable.choujiang_bg3);
						stopRotate();
						isdraw = false;
						if (!PlayerData.getInstance().lotteryEnabled) {
							choujiang_anniu.setColorFilter(DrawUtil
									.getGrayFilter());
						}
						// The toast appears only for a non-null, non-empty lotteryToast.
						if (!(PlayerData.getInstance().lotteryToast == null || PlayerData
								.getInstance().lotteryToast.equals(""))) {
							LanveriaApp.getApplication().showToastTop((PlayerData.getInstance().lotteryToast));
						}
						if (callBack != null) {
							callBack.onEnd();
						}
					}
				}

			}
		}
	}

	@Override
	public void run() {
		try {
			while (flag) {
				if (ifRotate) {
					synchronized (zhuan_sync) {
						if (slowStop) {
							// 减速阶段：每6次减小一次步进角度，倒计时结束后停止
							if (stopCountDown % 6 == 0) {
								angleStep -= 1;
							}
							stopCountDown -= 1;
						} else {
							// 加速阶段：逐步增大步进角度，最大为36

							if (angleStep < 36) {
								// sleepTime only paces acceleration; the thread always sleeps 50
								// ms. It falls by 5 per tick from 100 to 50, adding 2 to angleStep
								// on each multiple of 10. The step is 12 after 11 ticks, then
								// grows by 2 per tick and reaches 36 after 23 ticks.
								if (sleepTime % 10 == 0) {
									angleStep += 2;
								}
							}
						}
						startingX += angleStep;
						// In slowdown the remainder is kept, so the 720-degree total lands on the
						// matched angle. During acceleration the angle restarts at 0.
						if (this.startingX >= 360) {
							if (slowStop) {
								this.startingX -= 360;
							} else {
								this.startingX = 0;
							}
						}
					}
					postInvalidate();
					Thread.sleep(50);
					if (sleepTime > 50) {
						sleepTime -= 5;
					}

				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 设置上下文
	 * networkImageUrl是转盘图片，zhuanpan_loading是转盘的loading条，choujiang_anniu抽奖按钮，
	 * popupview是弹出框区域
	 * 
	 * @param networkImageUrl
	 */
	public void setContext(LanveriaActivity context, String networkImageUrl,
			ProgressBar zhuanpan_loading, ImageView choujiang_anniu,
			ImageView popupview) {
		setContext(context, networkImageUrl, zhuanpan_loading, choujiang_anniu,
				popupview, null);
	}


	/***
	 * 设置上下文
	 * networkImageUrl是转盘图片，zhuanpan_loading是转盘的loading条，choujiang_anniu抽奖按钮，
	 * popupview是弹出框区域
	 * 
	 * @param networkImageUrl
	 */
	public void setContext(LanveriaActivity context, String networkImageUrl,
			ProgressBar zhuanpan_loading, ImageView choujiang_anniu,
			ImageView popupview, ZhuanPanCallBack callBack) {
		this.context = context;
		this.zhuanpan_loading = zhuanpan_loading;
		this.choujiang_anniu = choujiang_anniu;
		this.popupview = popupview;
		this.callBack = callBack;
		// A cached image is used at once. Otherwise the spinner shows and the button stays
		// disabled until the download callback's onSucceed calls setZhuanpanImage.
		huodongManager = new ManyHuoDongManager(this.context);
		// 取出缓存图片
		zhuanpanImage = ConfigPrefs.getCachedImage(networkImageUrl);
		// 判断缓存图片是否为空
		if (zhuanpanImage != null) {
			zhuanpanImage = Bitmap.createScaledBitmap(zhuanpanImage, ScreenScale.scaleInt(378),
					ScreenScale.scaleInt(378), true); 
		} else {
			zhuanpan_loading.setVisibility(View.VISIBLE);
			choujiang_anniu.setEnabled(false);
			// 读取网络图片
			huodongManager.getzhuanpanImageData(
					new InitzhuanpanImageCallBack(this), networkImageUrl);
		}
	}

	public void startRotate() {
		// isdraw true makes onDraw follow startingX again after a previous stop.
		isdraw = true;
		ifRotate = true;
	}

	public void stopRotate() {
		ifRotate = false;
	}

	/**
	 * Holds the view so it can reach its activity. Every failure method except onAbort shows the
	 * same network-error popup with id 180.
	 */
	static class InitzhuanpanImageCallBack implements LoadCallback {
		final ZhuanPanView zhuanPanView;

		InitzhuanpanImageCallBack(ZhuanPanView zhuanPanView) {
			this.zhuanPanView = zhuanPanView;
		}

		@Override
		public void onAbort(String key) {
		}

		@Override
		public void onFailed() {
			zhuanPanView.context.openPopupWindow(180,
					new MessagePopup(zhuanPanView.context, zhuanPanView.context
							.getString(R.string.net_error), null));
		}

		@Override
		public void onJsonError(String key) {
			zhuanPanView.context.openPopupWindow(180,
					new MessagePopup(zhuanPanView.context, zhuanPanView.context
							.getString(R.string.net_error), null));
		}

		@Override
		public void onNetWorkError(String key) {
			zhuanPanView.context.openPopupWindow(180,
					new MessagePopup(zhuanPanView.context, zhuanPanView.context
							.getString(R.string.net_error), null));
		}

		@Override
		public void onSucceed() {
			zhuanPanView.setZhuanpanImage();
		}

		@Override
		public void onUserDefineError(int resError, String key) {
			zhuanPanView.context.openPopupWindow(180,
					new MessagePopup(zhuanPanView.context, zhuanPanView.context
							.getString(R.string.net_error), null));
		}
	}

	public interface ZhuanPanCallBack {

		/**
		 * 当转盘停止时回调
		 */
		public void onEnd();

	}

}
