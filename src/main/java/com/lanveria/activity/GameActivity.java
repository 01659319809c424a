/*
 * Hosts the game's main screen on top of AppActivity. onCreate builds a full-screen window, queues
 * a start-up splash dialog, finds the GL view container, and then init publishes the activity and
 * a main-thread GameHandler through static fields. GameHandler sends message 2001 into the image
 * crop flow and passes every other message to onHandleMessage, which hands the bundled object,
 * method, groupKey and param strings to LuaCallManager. Activity results and key presses are
 * forwarded to SaveImage, Lua events or KeyDispose. Lifecycle callbacks drive Umeng, the battery
 * receiver, the splash dialog and the popup windows.
 */
package com.lanveria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanveria.entity.beautyrank.BeautyRankPopwindow;
import com.lanveria.entity.core.KeyDispose;
import com.lanveria.entity.feedback.FeedBackPopwindow;
import com.lanveria.entity.huodong.HuodongPopwindow;
import com.lanveria.entity.images.SaveImage;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.luaManager.LuaCallManager;
import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.entity.umeng.Umeng;
import com.lanveria.entity.voice.socket.speex.SpeexInfo;
import com.lanveria.entity.webview.WebViewManager;
import com.lanveria.keyboard.KeyboardWatcher;
import com.lanveria.made.AppAccelerometer;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppBitmap;
import com.lanveria.made.AppCommon;
import com.lanveria.made.AppGLSurfaceView;
import com.lanveria.made.AppMusic;
import com.lanveria.made.AppSound;
import com.lanveria.made.AppStartDialog;
import com.lanveria.receiver.BatteryReceiver;
import com.lanveria.texas.engine.game.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.GameSetting;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GameActivity extends AppActivity {

	public static final String TAG = "activity.GameActivity";
	protected AppStartDialog mStartDialog;
	/**
	 * Created lazily by getSaveImage(String) and reused after that; onActivityResult skips every
	 * image result while it is still null.
	 */
	private SaveImage mSaveImage = null;

	private KeyboardWatcher mKeyboardWatcher;
	/**
	 * Set to the current instance in init, at the end of onCreate, so it stays null until the
	 * first onCreate finishes and then holds the most recently created activity.
	 */
	public static GameActivity mGameActivity;
	/**
	 * Created in init on the thread running onCreate, the main thread, so its messages are handled
	 * there; getGameHandler returns null before init.
	 */
	private static Handler gameHandler;
	public HuodongPopwindow huodongPopwindow;
	public BeautyRankPopwindow beautyRankPopwindow;
	public FeedBackPopwindow feedbackPopwindow;

	static {
		// Loads the native speex library when the class is initialized, before any of the native
		// methods declared below can be called.
		System.loadLibrary("speex");
	}

	/**
	 * 创建桌面快捷方式
	 */
	private void createDesktopShortcut() {
		boolean shortcut = GameSetting.getBoolean(GameSetting.CREATE_SHORTCUT, false);
		// The flag is stored before the broadcast is sent, so the shortcut is requested at most
		// once per stored settings, even if the launcher ignores the request.
		if (!shortcut) {
			GameSetting.putBoolean(GameSetting.CREATE_SHORTCUT, true);

			Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式的名称
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.by_app_name));
			// Asks the launcher not to add a second icon when one with this name already exists.
			shortcutintent.putExtra("duplicate", false);
			// 快捷方式的图标
			Parcelable icon = Intent.ShortcutIconResource.fromContext(GameActivity.this, R.drawable.lanveria_poker_ic_launcher);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

			// Tapping the shortcut starts this same activity class.
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), getClass()));
			sendBroadcast(shortcutintent);
		}
	}

	public static Handler getGameHandler() {
		return gameHandler;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The static references are published only here, after the window and views exist, so code
		// using mGameActivity or getGameHandler never sees a half-built screen.
		mGameActivity = this;
		gameHandler = new GameHandler();
		Umeng.init(this);
		mKeyboardWatcher = new KeyboardWatcher(this);
		mKeyboardWatcher.setListener(mOnKeyboardToggleListener);
		SpeexInfo.initSpeexManager();
	}

	private void initSystemInfo() {
		SystemInfo systemInfo = new SystemInfo();
		systemInfo.init();
	}

	@Override
	protected void OnBeforeLuaLoad() {
		initSystemInfo();
		// System info is gathered before the superclass continues its own Lua load step.
		super.OnBeforeLuaLoad();
	}

	@Override
	protected void OnLuaCall() {
	}

	public native void clear();

	public native void create();

	public boolean createApp(Bundle savedInstanceState) {// 创建启动配置

		// The handler must exist before the post below, which queues the splash setup on it.
		mHandler = new AppHandler();
		mActivity = this;

		// Window features must be requested before setContentView, which is why this comes first
		// and the layout is set near the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 设置启动画面
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Runs later from the handler's queue rather than inside createApp itself.
				mStartDialog = new AppStartDialog(GameActivity.this, R.style.Transparent);
				mStartDialog.show();

				android.view.WindowManager.LayoutParams lp = GameActivity.this.mStartDialog.getWindow().getAttributes();

				// 设置启动全屏
				DisplayMetrics mtr = GameActivity.this.getResources().getDisplayMetrics();
				GameActivity.this.getWindowManager().getDefaultDisplay().getMetrics(mtr);

				// The dialog always takes the larger side as its width. A 1080x1920 portrait
				// reading gives width 1920 and height 1080, so the splash fills a landscape
				// screen.
				if (mtr.widthPixels > mtr.heightPixels) {
					lp.width = mtr.widthPixels;
					lp.height = mtr.heightPixels;
				} else {
					lp.width = mtr.heightPixels;
					lp.height = mtr.widthPixels;
				}

				lp.x = 0;
				lp.y = 0;

				// With x and y at zero, top-left gravity makes the sized window start at the
				// screen corner.
				lp.gravity = Gravity.LEFT | Gravity.TOP;

				// Dialog 全屏
				GameActivity.this.mStartDialog.getWindow().setAttributes(lp);
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 获取窗口宽度、高度
		mWidth = dm.widthPixels;
		// mWidth and mHeight keep the orientation the metrics report, unlike the splash dialog,
		// which swaps them.
		mHeight = dm.heightPixels;
		// 初始化Accelerometer
		mAccelerometer = new AppAccelerometer(this);
		// 初始化Music
		mBackgroundMusicPlayer = new AppMusic();
		// 初始化Sound
		mSoundPlayer = new AppSound();
		// 初始化Bitmap
		AppBitmap.setContext(this);

		// 初始化Edit
		mEdit = null;

		// The layout must be set before findViewById can find the frame layout and the GL surface
		// view.
		setContentView(R.layout.poker_main);

		// 获取容器和GLSurfaceView
		mContainView = (FrameLayout) findViewById(R.id.main_frame_layout);
		mGLView = (AppGLSurfaceView) findViewById(R.id.gl_surfaceview);

		// Gives the GL view focus so key input goes to it.
		mGLView.requestFocus();

		return true;
	}

	public native byte[] decode(byte[] buf, int enable);

	@Override
	public void dismissStartDialog(final String cb, final String param) {

		LogUtil.d("AppStartDialog", "dismissStartDialog");

		// There are three outcomes. While the splash is still playing its animation, it is only
		// told that the engine is ready, and the method returns early, skipping both the Lua
		// callback and setStart. When it is showing but not playing, it is dismissed and the Lua
		// event cb receives param. When it is not showing, it is just cleared and no callback is
		// made.
		if (mStartDialog != null) {
			if (mStartDialog.isShowing()) {
				if (mStartDialog.isPlayingFlash()) {
					mStartDialog.setIsEngineInitd(true);
					return;
				} else {
					mStartDialog.dismiss();
					CallLuaManager.callLuaEvent(cb, param);
				}
			}

			mStartDialog = null;
		}

		LogUtil.d("AppActivity", "setStart(true)");
		// Reached whenever the early return is not taken, including when there is no dialog at
		// all.
		LanveriaApp.getApplication().setStart(true);
	}

	public native void encode(byte[] buf, int enable);

	public SaveImage getSaveImage() {
		return mSaveImage;
	}

	/**
	 * Synchronized lazy creation. The first caller's szCallback is the one given to SaveImage, and
	 * later calls with another callback get the same object back unchanged.
	 */
	public synchronized SaveImage getSaveImage(String szCallback) {
		if (mSaveImage == null) {
			mSaveImage = new SaveImage(this, szCallback);
		}
		return mSaveImage;
	}

	public native byte[] getcontent();

	public native byte[] header(byte[] jsonStr, long length);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are handled only on RESULT_OK. A picked photo is cropped, a camera shot is cropped
		// with no source, and the crop result is also what GameHandler starts for message 2001.
		if (resultCode == Activity.RESULT_OK && requestCode == SaveImage.PHOTO_PICKED_WITH_DATA) {
			if (mSaveImage != null) {
				mSaveImage.cropPhoto(data.getData());
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == SaveImage.CAMERA_PICKED_WITH_DATA) {
			if (mSaveImage != null) {
				mSaveImage.cropPhoto(null);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == SaveImage.CAMERA_CORPED_WITH_DATA) {
			if (mSaveImage != null) {
				mSaveImage.onCropped(data);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            // Request code 9 brings back a string in the result extra. It is wrapped as a JSON
            // object with the single key cdk and sent to the Lua event whose name
            // AppCommon.getCdkKey() returns.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            LogUtil.d("getCdkKey ===== >", result);
            Map<String, String> cdkMap = new HashMap<String, String>();
            cdkMap.put("cdk", result);
            JsonUtil jsonUtil = new JsonUtil(cdkMap);
            CallLuaManager.callLuaEvent(AppCommon.getCdkKey(), jsonUtil.toString());
        }
		// The superclass sees the result only when an Intent came back, whichever branch ran
		// above.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		FrameLayout container = getContainView();
		// getChildAt returns null when no child sits at that index, and that null is how an open
		// web view is told apart from none.
		View merger = container.getChildAt(WebViewManager.mWebViewIndex);
		if (merger != null) {
			merger.setVisibility(View.GONE);
			container.removeViewAt(WebViewManager.mWebViewIndex);
            // After the web view is removed, the back key still goes to KeyDispose for the game
            // side, but the default back handling is skipped.
            KeyDispose keyDispose = new KeyDispose();
            keyDispose.dispatch(KeyEvent.KEYCODE_BACK);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onBeforeKillProcess() {
		// Queued Umeng tasks run first, then Umeng's kill hook, and only then the superclass step.
		Umeng.runDelayTasks();
		Umeng.onKillProcess(this);
		super.onBeforeKillProcess();
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 创建启动配置
		this.createApp(savedInstanceState);
		// Keeps the display on for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 声音播放音量控制键控制的是音乐流
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The storage permission check runs after the views exist and before init publishes the
		// activity.
		this.onBeforeInitGL(savedInstanceState);

		init();
	}

	// 游戏自渲染前调用
	private void onBeforeInitGL(Bundle savedInstanceState) {
		PermissionUtil.checkStoPermission("GameActivity.onBeforeInitGL");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (huodongPopwindow != null) {
			// The view is marked over before it is cancelled, and a view that is already over is
			// left alone, so this path calls cancel at most once.
			if (!huodongPopwindow.getHuodongView().isOver()) {
				huodongPopwindow.getHuodongView().setOver(true);
				huodongPopwindow.getHuodongView().cancel();
			}
			huodongPopwindow = null;
		}

		if (beautyRankPopwindow != null) {
			beautyRankPopwindow = null;
		}

		if (feedbackPopwindow != null) {
			feedbackPopwindow = null;
		}
	}

	@Override
	protected boolean onHandleKeyDown(int keyCode, KeyEvent event) {
		KeyDispose keyDispose = new KeyDispose();
		// Every key code goes to KeyDispose, and false is returned whatever the key was.
		keyDispose.dispatch(keyCode);
		return false;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Expects the string keys object, method, groupKey and param in the message bundle; any
		// missing key is passed on as null.
		Bundle bundle = msg.getData();
		String group = bundle.getString("object");
		String func = bundle.getString("method");
		String groupKey = bundle.getString("groupKey");
		String param = bundle.getString("param");
		LuaCallManager.getManager().runByUIThread(group, func, groupKey, param);
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Umeng.onPause(this);
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// that case is only logged.
		try {
			if (mBatteryRecvr != null) {
				this.unregisterReceiver(mBatteryRecvr);
			}
		} catch (IllegalArgumentException e) {
			LogUtil.d(TAG, " Broadcast Receiver error! ");
		}
	}

	/**
	 * Registered in onResume and unregistered in onPause, so battery broadcasts are received only
	 * between those two callbacks.
	 */
	BatteryReceiver mBatteryRecvr = new BatteryReceiver();

	@Override
	protected void onResume() {
		super.onResume();
		Umeng.onResume(this);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery
		// state right after it registers.
		this.registerReceiver(mBatteryRecvr, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the splash again only while it still exists; onStop stops and clears it, so after
		// a stop this branch does nothing.
		if (mStartDialog != null) {
			// Dialog 显示全屏
			mStartDialog.show();
		}
		
	}

	/**
	 * Passes keyboard visibility on only to the activity popup, and only when one is set.
	 */
	KeyboardWatcher.OnKeyboardToggleListener mOnKeyboardToggleListener = new KeyboardWatcher.OnKeyboardToggleListener() {

		@Override
		public void onKeyboardShown() {
			if (huodongPopwindow != null) {
				huodongPopwindow.keyboardShow(true);
			}
		}

		@Override
		public void onKeyboardClosed() {
			if (huodongPopwindow != null) {
				huodongPopwindow.keyboardShow(false);
			}

		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		if (mStartDialog != null) {
			// The animation is stopped before stopStartDialog dismisses the dialog and clears the
			// field.
			mStartDialog.stopFlash();
			stopStartDialog();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Umeng.onWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void stopStartDialog() {
		if (mStartDialog != null) {
			mStartDialog.dismiss();
		}

		mStartDialog = null;
	}

	/**
	 * An inner class, so each handler holds its activity. It is created in init and exposed
	 * through getGameHandler, so other code can send messages that this activity then handles.
	 */
	public class GameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message 2001 carries an Intent in obj. It is started with the crop request code, so
			// its result lands in the crop branch of onActivityResult.
			if (msg.what == 2001) {
				startActivityForResult((Intent) msg.obj, SaveImage.CAMERA_CORPED_WITH_DATA);
			} else {
				onHandleMessage(msg);
			}
		}
	}
}
