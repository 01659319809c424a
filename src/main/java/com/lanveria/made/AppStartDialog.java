/*
 * Full-screen dialog that plays a bundled start video on a SurfaceView. onCreate registers a
 * surface callback whose surfaceCreated calls startFlash. Once the player is prepared, playback
 * starts, a cover image fades out and then initGodSDK is posted, and the surface is resized to the
 * video's aspect. When the video ends, the player is released, and the dialog is dismissed through
 * AppActivity only if setIsEngineInitd(true) was called first. stopFlash releases the player
 * early.
 */
package com.lanveria.made;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;

public class AppStartDialog extends AlertDialog{

	private final static String TAG = AppStartDialog.class.getSimpleName();
	/**
	 * Created lazily in startFlash and set to null after every release, so null means there is no
	 * live player.
	 */
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	private TextView mTvWarning;
	private TextView mTvInfo;
	/**
	 * Read only in the completion listener, and if it is still false when the video ends, the
	 * dialog is not dismissed there.
	 */
	private boolean isEngineInitd = false;
	
	/**
	 * Reports false for a null player, and also when isPlaying throws, which is logged.
	 */
	public boolean isPlayingFlash() {
		boolean isPlay = false;
		if (mMediaPlayer != null) {
			try {
				isPlay = mMediaPlayer.isPlaying();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		return isPlay;
	}
	
	public AppStartDialog(Activity activity, int theme) {
		super(activity, theme);
		// Lets the window extend past the screen bounds, and surfaceDestroyed clears the flag
		// again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);
		mTvWarning = (TextView)findViewById(R.id.tvWarning);
		mTvInfo = (TextView)findViewById(R.id.tvInfo);
		mSurfaceView = (SurfaceView)findViewById(R.id.surfaceView);
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceView.getHolder().addCallback(new Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
				LogUtil.d(TAG, "surfaceDestroyed");
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				LogUtil.d(TAG, "surfaceCreated");
				// Playback setup waits for the surface, because setDisplay needs a created holder.
				startFlash();
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
				LogUtil.d(TAG,"surfaceChanged" +  arg1 + " " + arg2 + " " + arg3);
				if (mMediaPlayer != null ) {
					// Re-attaches the player to the holder whenever the surface changes size or
					// format.
					mMediaPlayer.setDisplay(arg0);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed while the start screen is shown
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 功能:标记引擎是否加载完成
	 * @param isInitdEngine
	 */
	public void setIsEngineInitd(boolean isInitdEngine) {
		isEngineInitd = isInitdEngine;
	}
	
	public void startFlash() {
		
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		
		// The holder is fetched once and keeps the screen on while the video shows.
		if (mSurfaceHolder == null) {
			mSurfaceHolder = mSurfaceView.getHolder();
			mSurfaceHolder.setKeepScreenOn(true);
		}

		try {
			AssetFileDescriptor assetFileDescriptor = getContext().getAssets().openFd("mp4/start_screen.mp4");
			try {
				mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			} finally {
				// The asset descriptor is closed whether or not setDataSource succeeds.
				assetFileDescriptor.close();
			}
			LogUtil.d(TAG, "mSurfaceHolder null " + (mSurfaceHolder == null));
			mMediaPlayer.setDisplay(mSurfaceHolder);
			// Preparation is asynchronous, and the onPrepared listener below starts playback.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer arg0) {
					try {
						final View startSrc= findViewById(R.id.iv_start_screen);
						// Fades the cover image from opaque to transparent over 300 ms.
						ObjectAnimator a = ObjectAnimator.ofFloat(startSrc, "alpha", 1.0f,0.0f);
						a.setDuration(300);
						a.addListener(new AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator arg0) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animator arg0) {
								
							}
							
							@Override
							public void onAnimationEnd(Animator arg0) {
								startSrc.setVisibility(View.GONE);
								// After the fade, the image is removed and SDK initialisation is
								// queued 100 ms later on the surface view.
								mSurfaceView.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										AppActivity.mActivity.initGodSDK();
									}
								}, 100);
							}
							
							@Override
							public void onAnimationCancel(Animator arg0) {
								
							}
						});
						mMediaPlayer.start();
						a.start();
						int vWidth = mMediaPlayer.getVideoWidth();
						int vHeight =  mMediaPlayer.getVideoHeight();
						int sWidth = mSurfaceView.getWidth();
						int sHeight = mSurfaceView.getHeight();
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();

						// Cross-multiplying compares aspect ratios without division: a video
						// narrower than the surface keeps the surface width and stretches the
						// height, otherwise the height is kept and the width is recomputed. For
						// example, a 720x1280 video on a 1920x1080 surface gives 777600 < 2457600,
						// so height = 1920*1280/720 = 3413.
						if (vWidth * sHeight <sWidth * vHeight ) {
							lp.height = sWidth* vHeight/vWidth;
							LogUtil.d(TAG,"高"+ lp.height);
						} else {
							lp.width = sHeight * vWidth/vHeight;
							LogUtil.d(TAG,"宽" + lp.width);
						}
						// Assumes the surface sits in a LinearLayout, and centres it there.
						lp.gravity = Gravity.CENTER;
						mSurfaceView.setLayoutParams(lp);
					} catch (IllegalArgumentException e) {
						LogUtil.d(TAG, "IllegalArgumentException " + e);
						e.printStackTrace();
					}
				}
			});
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					
					LogUtil.d(TAG, "onCompletion");
					// Hides both text overlays once the video finishes.
					mTvInfo.setVisibility(View.GONE);
					mTvWarning.setVisibility(View.GONE);
					// Releasing and nulling here makes later stopFlash and isPlayingFlash calls
					// see no player.
					if (mMediaPlayer != null) {
						LogUtil.d(TAG, "onCompletionrelease");
						mMediaPlayer.stop();
						mMediaPlayer.reset();
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
					if (isEngineInitd) {
						AppActivity.mActivity.dismissStartDialog("dismiss_startdialog",null);
					}
				}
			});
		} catch (Exception e) {
			// Any failure opening the asset or configuring the player is only logged, and the
			// dialog stays up.
			Log.e(TAG, e.toString());
		}
	}
	

	/**
	 * 功能:释放MediaPlayer
	 */
	public void stopFlash() {
		// Does nothing if the player was already released on completion.
		if (mMediaPlayer != null) { 
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
