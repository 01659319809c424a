/*
 * Plays a muted video on a TextureView, taken from a bundled asset or from a given path, then
 * fades the view out and dismisses the dialog. onCreate creates the MediaPlayer at once and
 * registers a SurfaceTextureListener. When the texture becomes available, startFlash binds the
 * player to a Surface wrapping it and prepares asynchronously. onPrepared starts playback and
 * resizes the view. onCompletion notifies Lua, releases the player and runs a 500 ms alpha fade,
 * and the dialog is dismissed when the fade ends. A texture destroyed mid-play pauses the player
 * and stores its position, and playback resumes from there when the texture is available again.
 */
package com.lanveria.made;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.LogUtil;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class AppVedioUpperDialog extends AlertDialog{

	private static final String TAG = AppVedioUpperDialog.class.getSimpleName();
	/** 播放视频的回调组 */
	public static String K_PLAY_VEDIO_GROUP = "kPlayVedioGroup";
	/** 播放视频完成的回调key */
	public static String K_PLAY_VEDIO_KEY = "kPlayVedioKey";
	/**
	 * Created in initView during onCreate, so it exists before any texture callback; it is nulled
	 * on completion or in stopFlash.
	 */
	private MediaPlayer mMediaPlayer;
	private TextureView mTextureView;
	/**
	 * Used only when useDefault is false; the two-argument constructor leaves it null and the
	 * asset plays.
	 */
	private String vedioPath;
	private LinearLayout.LayoutParams mTextureViewParams;
	private boolean useDefault = true;
	/**
	 * Millisecond position saved in onSurfaceTextureDestroyed and restored in
	 * onSurfaceTextureAvailable.
	 */
	private int mCurrentPosition = 0;

	public AppVedioUpperDialog(Activity context, int theme) {
		super(context, theme);
		Window window = getWindow();
		// Allows the window to extend past the screen edges; cleared again when the texture is
		// destroyed while idle.
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public AppVedioUpperDialog(Activity context, int theme, String path,
			boolean _useDefault) {
		super(context, theme);
		vedioPath = path;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		useDefault = _useDefault;
	}

	/**
	 * TextureView requires API 14, which this annotation declares for lint.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initTextureView(){
		mTextureView = (TextureView) findViewById(R.id.textureView);
		mTextureView.setSurfaceTextureListener(new SurfaceTextureListener() {
			// Distinguishes resuming after a texture rebuild from the first start.
			private boolean mIsPlaying = false;
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				LogUtil.d(TAG, "onSurfaceTextureSizeChanged, width:" + width + "height:" + height);
				if (mMediaPlayer != null) {
					// Each size change hands the player a new Surface wrapping the same texture.
					mMediaPlayer.setSurface(new Surface(surface));
				}
			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				// Pauses and records the position when playing; otherwise drops the full-screen
				// flag.
				if (mMediaPlayer!=null && mMediaPlayer.isPlaying()) {
					mIsPlaying = true;
					mCurrentPosition = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.pause();
				}else {
					mIsPlaying = false;
					LogUtil.d(TAG, "onSurfaceTextureDestroyed");
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				}
				// Returning true tells TextureView to release the SurfaceTexture itself.
				return true;
			}
			
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				LogUtil.d(TAG, "onSurfaceTextureAvailable");
				if (mIsPlaying) {
					// Resumes a paused player on the new texture at the saved position.
					mMediaPlayer.setSurface(new Surface(surface));
					mMediaPlayer.seekTo(mCurrentPosition);
					mMediaPlayer.start();
				}else {
					// On the first texture, data source setup and preparation begin here.
					startFlash(surface);
				}
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initTextureViewSize(){
		// Must run after preparation, when the video dimensions are known, and after layout, when
		// the view has a size.
		int vWidth = mMediaPlayer.getVideoWidth();
		int vHeight = mMediaPlayer.getVideoHeight();
		int width = mTextureView.getWidth();
		int height = mTextureView.getHeight();
		mTextureViewParams = (LinearLayout.LayoutParams) mTextureView.getLayoutParams();
		// The view is enlarged on one axis so it covers the video's ratio; e.g. video 1920x1080 in
		// a 1080x1920 view gives 3686400 >= 1166400, so width becomes 1920*1920/1080 = 3413,
		// centred by gravity.
		if (vWidth * height < width * vHeight) {
			mTextureViewParams.height = vHeight * width / vWidth;
			LogUtil.d(TAG, "高" + mTextureViewParams.height);
		} else {
			mTextureViewParams.width = vWidth * height / vHeight;
			LogUtil.d(TAG, "宽" + mTextureViewParams.width);
		}
		mTextureViewParams.gravity = Gravity.CENTER;
		mTextureView.setLayoutParams(mTextureViewParams);
	}
	
	private void initView() {
		// Applies the dialog's enter and exit animations from the style resource.
		getWindow().setWindowAnimations(R.style.MyAlertDialog);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Keeps the screen on only while the player is actually playing.
		mMediaPlayer.setScreenOnWhilePlaying(true);
		initTextureView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video_screen_upper);
		initView();
	}

	// 屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is swallowed; held-key repeats pass through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void startAnimation(){
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(1f, 0f);
		mAlphaAnimation.setDuration(500);
		// setFillAfter keeps the view transparent after the fade until dismiss runs.
		mAlphaAnimation.setFillAfter(true);
		mAlphaAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The dialog closes only after the 500 ms fade finishes.
				dismiss();
			}
		});
		mTextureView.startAnimation(mAlphaAnimation);
	}

	// 设置媒体播放器的摄屏回调
	OnPreparedListener mOnPreparedListener = new OnPreparedListener() {
		
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		@Override
		public void onPrepared(MediaPlayer player) {
			try {
				mMediaPlayer.start();
				// The resize follows start so the video's size is read from a prepared player.
				initTextureViewSize();
			} catch (IllegalArgumentException e) {
				LogUtil.d(TAG, "IllegalArgumentException " + e);
				e.printStackTrace();
			}
		}
	};

	// 设置摄屏完成的回调
	OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		@Override
		public void onCompletion(MediaPlayer player) {
			LogUtil.d(TAG, "onCompletion");
			// 回调通知lua
			CallLuaManager.callLuaEvent("PlayVedio", "");
			if (mMediaPlayer != null) {
				LogUtil.d(TAG, "onCompletionrelease");
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			// A fade replaces the immediate dismiss used in the SurfaceView variant.
			startAnimation();
		}
	};

	/** 开始render视频 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void startFlash(SurfaceTexture surface) {
		try {
			if (useDefault) {
				// The asset is read as a descriptor with offset and length because it is packed
				// inside the application package.
				AssetFileDescriptor assetFileDescriptor = getContext()
						.getAssets().openFd("audio/bptvedio.mp4");
				mMediaPlayer.setDataSource(
						assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset(),
						assetFileDescriptor.getLength());
				assetFileDescriptor.close();
			} else {
				mMediaPlayer.setDataSource(vedioPath);
			}
			LogUtil.d(TAG, "vedio path" + vedioPath);
			mMediaPlayer.setSurface(new Surface(surface));
			// Asynchronous; mOnPreparedListener starts playback once it is ready.
			mMediaPlayer.prepareAsync();
			//静音
			mMediaPlayer.setVolume(0.0f, 0.0f);
			mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
			mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
			dismiss();
		}
	}

	public void stopFlash() {
		// Does nothing once the player has already been released.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
