/*
 * Main game activity: it creates the app through AppActivity, keeps the screen on, and ties
 * analytics, a battery receiver, a keyboard watcher and popup windows to lifecycle callbacks. It
 * also exposes a static self reference and a static Handler. Messages posted to that Handler
 * either start a crop activity or are passed to LuaCallManager with names read from their Bundle.
 * Activity results from photo picking, camera and cropping go to a SaveImage that is created
 * lazily. The speex native library is loaded once, when the class is first initialised.
 */
package com.lanveria.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppCommon;
import com.lanveria.receiver.BatteryReceiver;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.GameSetting;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class Game extends AppActivity{
	
	/////////正常参数//////////
	private static Handler gameHandler;
	/**
	 * Set to the current instance by init, so it is null until the first onCreate finishes.
	 */
	public static Game mGame;
	public static final String TAG = "activity.Game";
	
	/**
	 * Stays null until getSaveImage(String) creates it, and onActivityResult skips the image steps
	 * while it is null.
	 */
	private SaveImage mSaveImage = null;
	
	/////////键盘监听器//////////
	private KeyboardWatcher mKeyboardWatcher;  	
	
	
	/**
	 * Gets keyboard shown and closed events from mOnKeyboardToggleListener, and its view is
	 * cancelled and the reference dropped in onDestroy.
	 */
	public HuodongPopwindow huodongPopwindow;
	public FeedBackPopwindow feedbackPopwindow;
	public BeautyRankPopwindow beautyRankPopwindow;
	////////加载speex库///////
	static {
		// By Android naming, this loads libspeex.so from the app's native library directory and
		// throws UnsatisfiedLinkError if it is absent.
		System.loadLibrary("speex");
	}

	/////////获取系统信息///////////////
	private void initSystemInfo() {
		new SystemInfo().init();		
	}

	/**
	 * 获取游戏消息处理器
	 */
	public static Handler getGameHandler() {
		// Returns null until init has run, because only init assigns the handler.
		return gameHandler;
	}

	/////////创建桌面快捷方式///////
	private void createDesktopShortcut() {
		// The flag is saved before the broadcast, so the shortcut is requested at most once per
		// stored settings, and "duplicate" false asks the launcher not to add a second copy.
		if (!GameSetting.getBoolean(GameSetting.CREATE_SHORTCUT, false)) {
			GameSetting.putBoolean(GameSetting.CREATE_SHORTCUT, true);
			Intent shortCutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
					.getString(R.string.by_app_name));
			shortCutIntent.putExtra("duplicate", false);
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(this, R.drawable.lanveria_poker_ic_launcher);
			shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconRes);
			shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
					getApplicationContext(), getClass()));
			sendBroadcast(shortCutIntent);
		}
	}
	
	//////////////电量广播接收器/////////
	BatteryReceiver mBatteryRecvr = new BatteryReceiver();
	
	///////定制handler/////
	public class GameHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == 2001) {
				// Message 2001 carries an Intent in obj and starts it with the crop request code, so
				// its result comes back through onActivityResult to mSaveImage.onCropped.
				Game.this.startActivityForResult((Intent) msg.obj, SaveImage.CAMERA_CORPED_WITH_DATA);
			} else {
				// Every other what value ends up here, and onHandleMessage reads only the Bundle,
				// so what itself is ignored.
				onHandleMessage(msg);
			}
		}
	}
	///////初始化///////
	private void init(){
		mGame = this;
		// The handler is created on the thread running onCreate, so the messages it handles run on
		// the main thread.
		gameHandler = new GameHandler();
		//初始化友盟接口//
		Umeng.init(this);
		//设置键盘监听器//
		mKeyboardWatcher = new KeyboardWatcher(this);
        // The listener is a field initialiser, so it already exists when it is registered here.
        mKeyboardWatcher.setListener(mOnKeyboardToggleListener);
		
		//////录音的初始化操作///////
		SpeexInfo.initSpeexManager();  //录音接口初始化
	}
	/////////判断是否有SD卡权限///////////////
		private void onBeforeInitGL(Bundle savedInstanceState){
			PermissionUtil.checkStoPermission("Game.onBeforeInitGL");
		}
	
	 KeyboardWatcher.OnKeyboardToggleListener mOnKeyboardToggleListener =
	            new KeyboardWatcher.OnKeyboardToggleListener() {

	            @Override
	            public void onKeyboardShown() {
	            	if(huodongPopwindow != null){		            	
	            		huodongPopwindow.keyboardShow(true);	          
	            	}
	            }

	            @Override
	            public void onKeyboardClosed() {
	            	if(huodongPopwindow != null){
	            		huodongPopwindow.keyboardShow(false);  
	            	}
	            }
	        };
	
	
	/////////生命周期回调方法////////
	protected void onCreate(Bundle savedInstanceState) {
		//创建游戏主页窗口//
		super.onCreate(savedInstanceState);
		// This runs before init, so on a first launch getGameHandler still returns null while
		// CreateApp runs.
		super.CreateApp(savedInstanceState);
		
		//保持屏幕常亮//
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//用[媒体音量]调节
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The permission check runs before init, and savedInstanceState is passed in but not used.
		onBeforeInitGL(savedInstanceState);
		init();
	}

	/**
	 * Suppresses the unchecked warning from putting into the raw HashMap in the request-code-9
	 * branch.
	 */
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is handled only on RESULT_OK: a picked photo's Uri is cropped, a camera
		// shot is cropped with no Uri, the crop result is passed on, and 9 forwards the "result"
		// extra to Lua as {"cdk": ...}.
		if(resultCode == RESULT_OK && requestCode == SaveImage.PHOTO_PICKED_WITH_DATA) {
			if( null != mSaveImage )
				mSaveImage.cropPhoto(data.getData());
		} else if(resultCode == RESULT_OK && requestCode == SaveImage.CAMERA_PICKED_WITH_DATA) {
			if( null != mSaveImage )
				mSaveImage.cropPhoto(null);
		} else if(resultCode == RESULT_OK && requestCode == SaveImage.CAMERA_CORPED_WITH_DATA) {
			if( null != mSaveImage )
				mSaveImage.onCropped(data);
		}else if (resultCode == RESULT_OK && requestCode == 9) {// 渠道获取cdk
			String returnedData = data.getExtras().getString("result");
			LogUtil.d("getCdkKey ===== >", returnedData);
			Map map = new HashMap();
			map.put("cdk", returnedData);
			CallLuaManager.callLuaEvent(AppCommon.getCdkKey(), new JsonUtil(map).toString());
		}
		// The base class sees the result only when an Intent came back, so a result with no data
		// stops here.
		if (null != data)
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onHandleMessage(Message msg) {
		Bundle bundle = msg.getData();
		final String objName = bundle.getString("object");
		final String objMethod = bundle.getString("method");
		final String objParameters = bundle.getString("param");
		final String groupKey = bundle.getString("groupKey");
		// groupKey is passed before param here, although the Bundle lists param first. For
		// example, object "A", method "m", param "{}" and groupKey "g" give runByUIThread("A",
		// "m", "g", "{}").
		LuaCallManager.getManager().runByUIThread(objName, objMethod, groupKey, objParameters);
	}
	
	@Override
	protected boolean onHandleKeyDown(int key, KeyEvent evt) {
		new KeyDispose().dispatch(key);
		// Every key goes to KeyDispose, and returning false reports the key as not consumed.
		return false;
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if(huodongPopwindow != null) {
			// The view is marked over before it is cancelled, and a view that is already over is
			// left alone.
			if(!huodongPopwindow.getHuodongView().isOver()) {
				huodongPopwindow.getHuodongView().setOver(true);
				huodongPopwindow.getHuodongView().cancel();
			}
			huodongPopwindow = null;
		}
		if(beautyRankPopwindow != null) {
			beautyRankPopwindow = null;
		}
		if(feedbackPopwindow != null) {
			feedbackPopwindow = null;
		}
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		Umeng.onResume(Game.this);
		// This is registered on every resume and unregistered on every pause, so the receiver only
		// runs while the activity is in the foreground. ACTION_BATTERY_CHANGED is sticky, so the
		// current battery state arrives at once.
		registerReceiver(mBatteryRecvr, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onBeforeKillProcess() {
		// Pending analytics tasks run first, then the kill notice is sent, and the base class's
		// step comes last.
		Umeng.runDelayTasks();
		Umeng.onKillProcess(Game.this);
		super.onBeforeKillProcess();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Umeng.onPause(Game.this);
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and that case is only logged.
		try {
			if (mBatteryRecvr != null)
				unregisterReceiver(mBatteryRecvr);
		} catch (IllegalArgumentException e) {
			LogUtil.d(TAG, " Broadcast Receiver error! ");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	protected void onRestart() {
		super.onRestart();
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The lua argument matters only on the first call. Later calls return the existing instance
	 * even when they pass a different lua.
	 */
	public synchronized SaveImage getSaveImage(String lua) {
		if(null == mSaveImage)
			mSaveImage = new SaveImage(this, lua);
		return mSaveImage;
	}
	/**
	 * Returns null if getSaveImage(String) has never been called.
	 */
	public SaveImage getSaveImage(){
		return mSaveImage;
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		Umeng.onWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	public void onBackPressed(){
		FrameLayout containView = getContainView();
		// ViewGroup.getChildAt returns null for an index out of range. With mWebViewIndex 1 and a
		// single child, the default back handling runs.
		View view = containView.getChildAt(WebViewManager.mWebViewIndex);
		if(view != null) {
			view.setVisibility(View.GONE);
			containView.removeViewAt(WebViewManager.mWebViewIndex);
			// After the web view is removed, the back key is also dispatched to KeyDispose, as it
			// would be from onHandleKeyDown.
			new KeyDispose().dispatch(KeyEvent.KEYCODE_BACK);
		} else {
			super.onBackPressed();
		}
	}
	
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		return super.onKeyDown( keyCode, event );
	}

	
	/////////调用NDK//////
	public native void create();
	/**
	 * These are implemented in native code, so calling one before a library that provides it is
	 * loaded throws UnsatisfiedLinkError.
	 */
	public native void clear();
	public native byte[] getcontent();
	public native byte[] decode(byte[] data, int len);
	public native byte[] header(byte[] data, long len);
	public native void encode(byte[] data, int len);
	/////////调用NDK///////
	
	@Override
	protected void OnBeforeLuaLoad() {
		// System info is gathered before the base class's OnBeforeLuaLoad runs.
		initSystemInfo();
		super.OnBeforeLuaLoad();
		 
	}
	
	@Override
	protected void OnLuaCall() {
	}
}
