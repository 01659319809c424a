/*
 * Plays a muted video full-screen on a SurfaceView, taken from a bundled asset or from a given
 * path, and closes itself when playback ends. onCreate inflates the layout and registers a surface
 * callback. When the surface is first created, startFlash builds the MediaPlayer and prepares it
 * asynchronously, and onPrepared starts playback and resizes the view to the video's aspect ratio.
 * onCompletion sends a "PlayVedio" event to Lua, releases the player and dismisses the dialog 100
 * ms later. If the surface is torn down mid-play, the position is saved and playback resumes there
 * when the surface returns.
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
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.LogUtil;

@SuppressWarnings("deprecation")
public class AppVedioLowerDialog extends AlertDialog {

	private static final String TAG = AppVedioLowerDialog.class.getSimpleName();
	/**播放视频的回调组*/
	public static String K_PLAY_VEDIO_GROUP = "kPlayVedioGroup";
	/**播放视频完成的回调key*/
	public static String K_PLAY_VEDIO_KEY = "kPlayVedioKey";
	/**
	 * Created lazily in startFlash and nulled on completion or in stopFlash, so most uses check
	 * for null first.
	 */
	private MediaPlayer mMediaPlayer;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Read only when useDefault is false; the two-argument constructor leaves it null while
	 * useDefault stays true, so the bundled asset plays.
	 */
	private String vedioPath;
	private ImageView imageView;
	private LinearLayout.LayoutParams mSufaceviewParams;
	private boolean callback = false;
	private boolean useDefault = true;
	/**
	 * Offset in milliseconds saved by surfaceDestroyed during playback and sought to by
	 * surfaceCreated.
	 */
	private int mCurrentPosition = 0;

	public AppVedioLowerDialog(Activity context, int theme) {
		super(context, theme);
		Window window = getWindow();
		// Lets the window extend past the screen edges so the video can cover the whole display;
		// surfaceDestroyed clears it when nothing is playing.
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	public AppVedioLowerDialog(Activity context, int theme, String path, boolean _useDefault) {
		super(context, theme);
		vedioPath = path;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		useDefault = _useDefault;
	}

	private void initView(){
		imageView = (ImageView) findViewById(R.id.iv_start_screen);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Older Android versions need this type for a surface fed by a MediaPlayer, and newer
		// versions ignore it.
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// This registration is what starts playback, because surfaceCreated calls startFlash.
		mSurfaceView.getHolder().addCallback(mCallback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video_screen);
		initView();
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is consumed; repeats from a held key still reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//surfaceView的回调接口
	SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
		// Tells surfaceCreated whether to resume a paused player or start a fresh one.
		private boolean mIsPlaying = false;
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LogUtil.d(TAG, "surfaceChanged" + format + " " + width + " " + height);
			if(mMediaPlayer != null)
				mMediaPlayer.setDisplay(holder);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			LogUtil.d(TAG, "surfaceCreated");
			if (mIsPlaying) {
				mMediaPlayer.setDisplay(holder);
				mMediaPlayer.seekTo(mCurrentPosition);
				mMediaPlayer.start();
			}else {
				startFlash();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// A player that is still playing is paused and its position kept for resuming;
			// otherwise the full-screen flag is dropped.
			if (mMediaPlayer!=null && mMediaPlayer.isPlaying()) {
				mIsPlaying = true;
				mCurrentPosition = mMediaPlayer.getCurrentPosition();
				mMediaPlayer.pause();
			}else {
				mIsPlaying = false;
				LogUtil.d(TAG, "surfaceDestroyed");
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
	};
	
	//设置媒体播放器的摄屏回调
	OnPreparedListener mOnPreparedListener = new OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer player) {
			try {
				mMediaPlayer.start();
				int vWidth = mMediaPlayer.getVideoWidth();
				int vHeight = mMediaPlayer.getVideoHeight();
				int width = mSurfaceView.getWidth();
				int height = mSurfaceView.getHeight();
				mSufaceviewParams = (LinearLayout.LayoutParams)mSurfaceView.getLayoutParams();
				// Comparing cross-products picks which side to stretch so the view covers the
				// video's ratio; e.g. video 720x1280 in a 1000x1000 view gives 720000 < 1280000,
				// so height becomes 1280*1000/720 = 1777.
				if (vWidth*height < width*vHeight) {
					mSufaceviewParams.height = vHeight * width / vWidth;
					LogUtil.d(TAG, "高" + mSufaceviewParams.height);
				}else {
					mSufaceviewParams.width = vWidth * height / vHeight;
					LogUtil.d(TAG, "宽" + mSufaceviewParams.width);
				}
				mSufaceviewParams.gravity = Gravity.CENTER;
				mSurfaceView.setLayoutParams(mSufaceviewParams);
			} catch (IllegalArgumentException e) {
				// Only IllegalArgumentException is caught here; playback that already started
				// keeps running.
				LogUtil.d(TAG, "IllegalArgumentException " + e);
				e.printStackTrace();
			}
		}
	};
	
	// 设置摄屏完成的回调
	OnCompletionListener mOnCompletionListener = new OnCompletionListener() {
		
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
			// The dismiss is posted with a 100 ms delay through the activity's handler instead of
			// being called from inside the player callback.
			AppActivity.getHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dismiss();
				}
			}, 100);
		}
	};
	
	/**开始render视频*/
	public void startFlash(){
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		// The holder is cached once and keeps the screen awake while it is shown.
		if(mSurfaceHolder == null){
			mSurfaceHolder = mSurfaceView.getHolder();
			mSurfaceHolder.setKeepScreenOn(true);
		}
		
		try {
			if (useDefault ) {
				// The bundled asset is opened as a descriptor plus offset and length, and the
				// finally block closes it once the player has received it.
				AssetFileDescriptor assetFileDescriptor =  getContext().getAssets().openFd("audio/bptvedio.mp4");
				try {
					mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
				} finally {
					assetFileDescriptor.close();
				}
			}else {
				mMediaPlayer.setDataSource(vedioPath);
			}
			
			LogUtil.d(TAG, "vedio path" + vedioPath);
			mMediaPlayer.setVolume(0.0f, 0.0f);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			// Returns immediately; playback starts in mOnPreparedListener.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
			mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		} catch (Exception e) {
			// Any failure while setting up the player closes the dialog.
			dismiss();
			Log.e(TAG, e.toString());
		}
	}
	
	public void stopFlash(){
		// The null check turns repeated calls into no-ops.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
