/*
 * Abstract base activity for a game that runs Lua through two native libraries and draws on a GL
 * surface view. Process-wide static state is shared by every static helper: the current instance,
 * the music and sound players, the accelerometer and the handler. The dict_* and sys_* wrappers
 * call native storage only when checkThread says the caller is on the GL thread, and otherwise
 * return a fallback without calling native code. Requests that need UI, such as the native edit
 * box or the device-unsupported dialog, travel as messages to AppHandler. Lifecycle callbacks
 * pause and resume the accelerometer, the GL view and AppHttpPost, and subclasses supply the
 * start-dialog methods.
 */
package com.lanveria.made;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.mtt.MttManager;
import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.entity.umeng.Umeng;
import com.lanveria.entity.widget.LanveriaLoadingView;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.LogUtil;
import com.lanveria.utils.SmsUtil;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public abstract class AppActivity extends Activity {
	/**
	 * Every static helper that touches the activity dereferences this field, so it must be
	 * assigned before any of them run.
	 */
	public static AppActivity mActivity = null;
	protected static AppMusic mBackgroundMusicPlayer = null;
	protected static AppSound mSoundPlayer = null;
	protected static AppAccelerometer mAccelerometer = null;
	/**
	 * Records whether the game turned the accelerometer on, so onPause and onResume only toggle
	 * hardware the game asked for.
	 */
	private static boolean mAccelerometerEnabled = false; // 是否启用加速计
	/**
	 * openIMEEdit sends through this handler, so it must be assigned before that call.
	 */
	protected static Handler mHandler = null;
	
	public static final int SCANNIN_GREQUEST_CODE = 9;
	/**
	 * The values below are msg.what codes for AppHandler; a code it does not match is passed to
	 * the subclass through onHandleMessage.
	 */
	private static final int HANDLER_SHOW_EDIT = 2;
	public static final int HANDLER_OPENGL_NOT_SUPPORT = 3;
	public static final int HANDLER_HTTPPOST_TIMEOUT=4;
	public static final int HANDLER_HTTPGET_UPDATE_TIMEOUT=5;
	public static final int HANDLER_BACKGROUND_REMAIN =6;
	public static final int HANDLER_UPDATE_TIMEOUT = 7;
	public static final int HANDLER_CLOSE_START_DIALOG=8;
	public static final int HANDLER_HIDE_HUODONG=10;
	/**
	 * Passed as the data argument to dismissStartDialog when HANDLER_CLOSE_START_DIALOG arrives.
	 */
	private static String m_response_key = "dismiss_startdialog";

	static {
		// Loaded once, when the class is initialized, so the native methods below can be resolved;
		// lua is loaded before lanveria20.
		System.loadLibrary("lua");
		System.loadLibrary("lanveria20");
	}

	/**
	 * getError returns the text given to the String constructor, or the default text when the
	 * no-argument constructor is used.
	 */
	public static class IllegalThreadException extends Exception {
		private static final long serialVersionUID = 5014653039158031528L;
		private String mistake = "can't call this function by current thread";
		public IllegalThreadException() {
			super();
		}
		public IllegalThreadException(String s) {
			super(s);
			this.mistake = s;
		}
		public String getError() {
			return mistake;
		}
	}

	public static class DialogMessage {
		public String message;
		public String title;
		public DialogMessage(String _t, String _m) {
			message = _m;
			title = _t;
		}
	}

	public AppGLSurfaceView mGLView = null;// 游戏画面
	public FrameLayout mContainView = null;
	public int mWidth = 0;// 设备宽度
	public int mHeight = 0;// 设备高度
	protected AppEditBoxDialog mEdit = null;// 安卓原生输入框
	private String mImagePath = "";// 图片保存路径
	private String mAudioPath = "";// 音频保存路径
	private String mXmlPth = null;// xml保存路径

	public FrameLayout getContainView() {
		return mContainView;
	}

	public static Handler getHandler() {
		return mHandler;
	}

	public String getImagePath() {
		return mImagePath;
	}

	public String getAudioPath() {
		return mAudioPath;
	}

	public String getXmlPath() {
		return mXmlPth;
	}

	/**
	 * Callers go through call_lua, which adds the GL-thread check.
	 */
	private static native int callLua(String luac);

	public static int call_lua(String luac) {
		// Returns -1 without entering native code when called off the GL thread.
		return checkThread() ? callLua(luac) : -1;
	}

	public static native void nativeCloseIme(byte[] data, int length);
    
	
	/**
	 * A new value is made for each activity instance; OnSetEnv publishes it as
	 * android_app_info/uuid.
	 */
	String uuid = UUID.randomUUID().toString();
	
	private static native int dictDelete(String key);

	private static native double dictGetDouble(String dict, String key,
			double defaultvalue);

	private static native int dictGetInt(String dict, String key,
			int defaultvalue);

	private static native byte[] dictGetString(String dict, String key);

	private static native int dictSetDouble(String dict, String key, double a);

	private static native int dictSetInt(String dict, String key, int a);

	private static native int dictSetString(String dict, String key, byte[] b);

	private static native double sysGetDouble(String key, double defaultvalue);

	private static native int sysGetInt(String key, int defaultvalue);

	private static native String sysGetString(String key);

	private static native int sysSetDouble(String key, double a);

	private static native int sysSetInt(String key, int a);

	private static native int sysSetString(String key, String b);

	/**
	 * Throws NullPointerException if mActivity or its mGLView is still null.
	 */
	public static boolean checkThread() {
		return mActivity.mGLView.isGLThread();
	}

	public static int dict_delete(String key)
	{
		return checkThread() ? dictDelete(key) : -1;
	}

	public static double dict_get_double(String dict, String key,
			double defaultvalue)
	{
		return checkThread() ? dictGetDouble(dict, key, defaultvalue)
				: defaultvalue;
	}

	public static int dict_get_int(String dict, String key, int defaultvalue)
	{
		return checkThread() ? dictGetInt(dict, key, defaultvalue)
				: defaultvalue;
	}

	/**
	 * Has three outcomes: null when called off the GL thread, "" when native returns null or an
	 * empty array, and otherwise the bytes decoded with the platform default charset.
	 */
	public static String dict_get_string(String dict, String key)
	{
		if (!checkThread()) {
			return null;
		}
		String s = "";
		byte[] buf = dictGetString(dict, key);
		if (null != buf) {
			if (buf.length != 0) {
				s = new String(buf);
			} else {
				s = "";
			}
		}
		return s;
	}

	public static int dict_set_double(String dict, String key, double a)
	{
		return checkThread() ? dictSetDouble(dict, key, a) : -1;
	}

	public static int dict_set_int(String dict, String key, int a)
	{
		return checkThread() ? dictSetInt(dict, key, a) : -1;
	}

	public static int dict_set_string(String dict, String key, String b)
	{
		if (!checkThread()) {
			return -1;
		}
		// Both null and "" are sent as a null array, so the native side receives the same value
		// for either.
		byte[] buf = null;
		if (null != b) {
			if (b.length() != 0) {
				buf = b.getBytes();
			}
		}
		return dictSetString(dict, key, buf);
	}

	public static void disableAccelerometer() {
		// The flag is updated alongside the hardware so the lifecycle callbacks keep to the game's
		// choice.
		mAccelerometerEnabled = false;
		mAccelerometer.disable();
	}

	/**
	 * 启用加速计
	 */
	public static void enableAccelerometer() {
		mAccelerometerEnabled = true;
		mAccelerometer.enable();
	}

	public static void end() {
		mBackgroundMusicPlayer.end();
		mSoundPlayer.end();
	}

	/**
	 * 获取背景音量的声音值
	 */
	public static float getBackgroundMusicVolume() {
		return mBackgroundMusicPlayer.getBackgroundVolume();
	}

	/**
	 * 获取效果音量的声音值
	 */
	public static float getEffectsVolume() {
		return mSoundPlayer.getEffectsVolume();
	}

	/**
	 * 隐藏输入框
	 */
	public static void hideIMEEdit() {
		// Clearing mEdit after inputBack makes repeated calls do nothing.
		if (mActivity.mEdit != null) {
			mActivity.mEdit.inputBack();
			mActivity.mEdit = null;
		}
	}
	
	public static String closeIMEEdit() {
		String text = "";
		if (mActivity.mEdit != null) {
			// The text is read before close so it is still available; with no open box the result
			// is "".
			text = mActivity.mEdit.mInputEditText.getText().toString();
			mActivity.mEdit.close();
			mActivity.mEdit = null;
		}
		return text;
	}	
	
	public static boolean isBackgroundMusicPlaying() {
		return mBackgroundMusicPlayer.isBackgroundMusicPlaying();
	}

	/**
	 * Byte arrays are decoded with the default charset, and null or empty arrays become "". A
	 * secure value of 0 becomes 6 and a return type of 0 becomes 1, while inputMode passes through
	 * unchanged. The EditBoxMessage constructor receives text as its title and display as its
	 * content, and secure and inputMode fill its inputMode and inputFlag slots.
	 */
	public static void openIMEEdit(byte[] display, byte[] text, int secure,
			int inputMode, int retrunType, int maxLength)
	{
		Message msg = new Message();
		msg.what = HANDLER_SHOW_EDIT;
		String a = ((display == null) || (display.length <= 0)) ? ""
				: new String(display);
		String b = ((text == null) || (text.length <= 0)) ? "" : new String(
				text);
		int c = secure == 0 ? 6 : secure;
		int d = inputMode == 1 ? 1 : inputMode;
		int e = retrunType == 0 ? 1 : retrunType;
		msg.obj = new EditBoxMessage(b, a, c, d, e, maxLength);
		// The dialog itself is built later, when AppHandler processes HANDLER_SHOW_EDIT.
		mHandler.sendMessage(msg);
	}

	public static void pauseAllEffects() {
		mSoundPlayer.pauseAllEffects();
	}

	/**
	 * 暂停播放背景音乐
	 */
	public static void pauseBackgroundMusic() {
		mBackgroundMusicPlayer.pauseBackgroundMusic();
	}

	/**
	 * 暂停播放声音效果
	 * 
	 * @param soundId
	 */
	public static void pauseEffect(int soundId) {
		mSoundPlayer.pauseEffect(soundId);
	}

	/**
	 * 播放背景音乐
	 */
	public static void playBackgroundMusic(String path, boolean isLoop) {
		mBackgroundMusicPlayer.playBackgroundMusic(path, isLoop);
	}

	/**
	 * 播放声音效果
	 */
	public static int playEffect(String path, boolean isLoop) {
		return mSoundPlayer.playEffect(path, isLoop);
	}

	/**
	 * 预加载背景音乐
	 */
	public static void preloadBackgroundMusic(String path) {
		mBackgroundMusicPlayer.preloadBackgroundMusic(path);
	}

	/**
	 * 预加载声音效果
	 */
	public static void preloadEffect(String path) {
		mSoundPlayer.preloadEffect(path);
	}

	public static void resumeAllEffects() {
		mSoundPlayer.resumeAllEffects();
	}

	/**
	 * 恢复播放背景音乐
	 */
	public static void resumeBackgroundMusic() {
		mBackgroundMusicPlayer.resumeBackgroundMusic();
	}

	/**
	 * 恢复播放声音
	 */
	public static void resumeEffect(int soundId) {
		mSoundPlayer.resumeEffect(soundId);
	}

	/**
	 * 从起点开始播放背景音乐
	 */
	public static void rewindBackgroundMusic() {
		mBackgroundMusicPlayer.rewindBackgroundMusic();
	}

	public static void sendEditTextContent() {
		CallLuaManager.callLuaEvent("sendText", "");
	}

	public static void sendEditTextContent(String content) {
		CallLuaManager.callLuaEvent("editTx_clost_send", content);
	}
	
	public static void setAnimationInterval(double interval) {
		// Converts seconds to nanoseconds, truncated by the cast; for example, 1/60 s becomes
		// 16666666.
		AppRenderer.animationInterval = (long) (1000000000.0 * interval);
	}

	/**
	 * 设置背景音量的声音值
	 */
	public static void setBackgroundMusicVolume(float volume) {
		mBackgroundMusicPlayer.setBackgroundVolume(volume);
	}

	/**
	 * 设置效果音量的声音值
	 */
	public static void setEffectsVolume(float volume) {
		mSoundPlayer.setEffectsVolume(volume);
	}

	public static double sys_get_double(String key, double defaultvalue) {
		return checkThread() ? sysGetDouble(key, defaultvalue) : defaultvalue;
	}

	public static int sys_get_int(String key, int defaultvalue) {
		return checkThread() ? sysGetInt(key, defaultvalue) : defaultvalue;
	}

	public static String sys_get_string(String key) {
		return checkThread() ? sysGetString(key) : null;
	}

	public static int sys_set_double(String key, double a) {
		return checkThread() ? sysSetDouble(key, a) : -1;
	}
	
	public static int sys_set_int(String key, int a) {
		return checkThread() ? sysSetInt(key, a) : -1;
	}

	public static int sys_set_string(String key, String b) {
		return checkThread() ? sysSetString(key, b) : -1;
	}

	/**
	 * The order is the subclass hook, then finish, then the release of both audio players, then
	 * the process is killed; nothing after killProcess runs.
	 */
	public static void terminateProcess() {
		if (mActivity != null) {
			mActivity.onBeforeKillProcess();
			mActivity.finish();
		}
		if (mBackgroundMusicPlayer != null)
			mBackgroundMusicPlayer.Release();
		if (mSoundPlayer != null)
			mSoundPlayer.Release();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	/**
	 * 释放声音资源
	 * 
	 * @param filePath
	 */
	public static void unloadEffect(String filePath) {
		mSoundPlayer.unloadEffect(filePath);
	}

	/**
	 * Dispatches on msg.what and always calls super.handleMessage afterwards.
	 */
	public static class AppHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			LogUtil.d("AppHandler", msg.toString());
			switch (msg.what) {
			case HANDLER_SHOW_EDIT:
				// The new dialog is stored in mEdit so hideIMEEdit and closeIMEEdit can reach it.
				EditBoxMessage editMsg = (EditBoxMessage) msg.obj;
				mActivity.mEdit = new AppEditBoxDialog(mActivity,
						editMsg.title, editMsg.content, editMsg.inputMode,
						editMsg.inputFlag, editMsg.returnType, editMsg.maxLength);
				mActivity.mEdit.show();
				break;
			case HANDLER_OPENGL_NOT_SUPPORT:
				// 设备不支持时弹出退出对话框
				new AlertDialog.Builder(mActivity).setTitle("message")
						.setMessage("device not support!")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										Umeng.event(GameActivity.mGameActivity,
												"event_4");
										terminateProcess();
									}
								}).create().show();
				break;
			case HANDLER_HTTPPOST_TIMEOUT:
				AppHttpPost.handleTimeout(msg);
				break;
			case HANDLER_HTTPGET_UPDATE_TIMEOUT:
				// This code is received but produces no action.
				break;
			case HANDLER_CLOSE_START_DIALOG:
				mActivity.dismissStartDialog(m_response_key, null);
				break;
			case HANDLER_BACKGROUND_REMAIN:
				Umeng.event(GameActivity.mGameActivity, "event_2");
				break;
			case HANDLER_HIDE_HUODONG:
				GameActivity.mGameActivity.huodongPopwindow.hidePopupWindow();
				break;
			default:
				mActivity.onHandleMessage(msg);
				break;
			}
			super.handleMessage(msg);
		}
	}

	protected void OnLuaCall() {

	}

	/**
	 * Reads three storage directories from the native sys store and appends a separator only to
	 * non-empty values; for example, "/data/img" becomes "/data/img/", while null or "" stay as
	 * they are. Called off the GL thread, each path becomes null.
	 */
	protected void OnBeforeLuaLoad() {
		mImagePath = sys_get_string("storage_images");
		if ((null != mImagePath) && (mImagePath.length() > 0)) {
			mImagePath = mImagePath + File.separator;
		}

		mAudioPath = sys_get_string("storage_audio");
		if ((null != mAudioPath) && (mAudioPath.length() > 0)) {
			mAudioPath = mAudioPath + File.separator;
		}

		mXmlPth = sys_get_string("storage_xml");
		if ((null != mXmlPth) && (mXmlPth.length() > 0)) {
			mXmlPth = mXmlPth + File.separator;
		}
	}

	protected void onBeforeKillProcess() {

	}

	protected boolean onHandleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected void onHandleMessage(Message msg) {

	}

	/**
	 * Collects package, path, locale and UUID data into the native dictionary "android_app_info".
	 * Each dict_set_* call writes only on the GL thread and returns -1 elsewhere, so this must run
	 * there to take effect.
	 */
	public void OnSetEnv() {
		String strPackageName = getPackageName();
		ApplicationInfo appInfo = null;
		PackageInfo packinfo = null;// APP信息
		PackageManager packageManager = getApplication().getPackageManager();
		try {
			appInfo = packageManager.getApplicationInfo(strPackageName, 0);
			// 获取apk版本信息
			packinfo = packageManager.getPackageInfo(strPackageName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
		}

		// version code
		int codeVersion = packinfo.versionCode;
		String nameVersion = packinfo.versionName;
		// 应用程序apk文件路劲
		String packageResourcePath = appInfo.sourceDir;
		// libd地址
		String libraryPath = getApplicationInfo().dataDir + "/lib";

		// 应用程序内存路径
		String filesDir = getApplication().getFilesDir().toString();

		// 获取sd卡
		String sdCardetDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// 界面语言
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();

		dict_set_int("android_app_info", "version_code", codeVersion);
		dict_set_string("android_app_info", "version_name", nameVersion);
		dict_set_string("android_app_info", "packages", strPackageName);
		dict_set_string("android_app_info", "apk_path", packageResourcePath);
		dict_set_string("android_app_info", "lib_path", libraryPath);
		dict_set_string("android_app_info", "files_path", filesDir);
		dict_set_string("android_app_info", "sd_path", sdCardetDir);
		dict_set_string("android_app_info", "lang", language);
		dict_set_string("android_app_info", "country", country);
		dict_set_string("android_app_info", "uuid", uuid);

		// API 11 corresponds to Honeycomb; only from that level is android_reload_gl set to 0.
		if (Build.VERSION.SDK_INT >= 11) {
			sys_set_int("android_reload_gl", 0);
		}

		// Calls the native setter directly, so this write skips the GL-thread check.
		dictSetInt("log", "socket", 0);
	}

	public void initGodSDK() {

	}

	
	public static class EditBoxMessage {
		public EditBoxMessage(String _title, String _content, int _inputMode,
				int _inputFlag, int _returnType, int _maxLength) {
			content = _content;
			title = _title;
			this.inputMode = _inputMode;
			this.inputFlag = _inputFlag;
			this.returnType = _returnType;
			this.maxLength = _maxLength;
		}

		public String content;
		public String title;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		// 最大长度的输入值
		public int maxLength;
	}

    @Override
    protected void onPause() {
    	
        super.onPause();

        // The accelerometer is disabled only when the game enabled it, and onResume turns it back
        // on under the same condition.
        if (mAccelerometer != null && mAccelerometerEnabled) {
        	mAccelerometer.disable();
        }
        if (mGLView != null) {
        	mGLView.onPause();
        }

        AppHttpPost.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (mAccelerometer != null && mAccelerometerEnabled) {
        	mAccelerometer.enable();
        }
        SystemInfo.sendGameSocketStatus();
        if (mGLView != null) {
        	mGLView.onResume();
        }
        
        PermissionUtil.checkStoPermission("activity.onResume");
        
        AppHttpPost.onResume();
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// A positive mttNotify extra in the launch intent sets MttManager.notifyResult to 1; an
    	// absent extra reads as 0.
    	int code = getIntent().getIntExtra("mttNotify",0);
    	LogUtil.d("AppActivity", "---->mttNotify " + code);
    	if(code>0){
    		MttManager.notifyResult = 1;
    	}
	}

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {	    	
    	// Request codes 1001 to 1006 each have their own branch, and any other code goes to the
    	// superclass.
    	switch (requestCode) {
	    case 1001:
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	        	new SystemInfo().initPhoneInfo();

	        } else {
	            //没有获取权限
	        	showToastOnUIThread(getResources().getString(R.string.permissions_msg1));
	        }
			break;
	    case 1002:
	        if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
	        	// The flag ensures the missing-permission dialog is shown at most once while it
	        	// stays set; isPermissionChecking is cleared whether or not the permission was
	        	// granted.
	        	if (!PermissionUtil.isPermissionDialogShow) {
	            	showMissingPermissionDialog();
	            	PermissionUtil.isPermissionDialogShow = true;
				}
	        }
	        PermissionUtil.isPermissionChecking = false;
	        break;
	    case 1003:
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	
	        	if (GameActivity.mGameActivity.getSaveImage() != null) {
	        		GameActivity.mGameActivity.getSaveImage().takePictures();
	        	}

	        } else {
	            //没有获取权限
	        	showToastOnUIThread(getResources().getString(R.string.permissions_msg3));
	        }	        
	        break;
	    case 1004:
	    	// A grant needs no action here; only a denial shows a toast.
	    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		
			}else{
				showToastOnUIThread(getResources().getString(R.string.permissions_msg4));
			}
	    	break;
	    case 1005:
	    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		    	new SmsUtil().getContactList("sms_get_contact", null);
			}else{
            	showToastOnUIThread(getResources().getString(R.string.permissions_msg5));
            }
	    	break;
	    case 1006:
	    	// Both outcomes show a toast, each with its own message.
	    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	showToastOnUIThread(getResources().getString(R.string.permissions_msg6));
			}else{
            	showToastOnUIThread(getResources().getString(R.string.permissions_msg5));
            }
	    	break;
	        
	    default:
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        break;
    }
}

	/**
	 * 显示缺失权限提示
	 */
	public void showMissingPermissionDialog() {
		// The dialog is built in onAfterUIRun, and the other two callbacks do nothing.
		ThreadTask.start(mActivity, null, true, new OnThreadTask() {

			@Override
			public void onThreadRun() {
				
			}

			@Override
			public void onUIBackPressed() {
				
			}

			@Override
			public void onAfterUIRun() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		        builder.setTitle(R.string.str_help);
		        builder.setMessage(R.string.str_help_desc);
		
		        // 拒绝, 退出应用
		        builder.setNegativeButton(R.string.str_quit,
		                new DialogInterface.OnClickListener() {
		
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// Quit ends the whole process through terminateProcess, while the
		                    	// other button opens the system settings for this app.
		                    	terminateProcess();
		                    }
		                });
		
		        builder.setPositiveButton(R.string.str_setting,
		                new DialogInterface.OnClickListener() {
		
		                    public void onClick(DialogInterface dialog, int which) {
		                    	startAppSettings();
		                    }
		                });
		                
		        builder.show();				
			}
			
		});
	}
    
	/**
	 * 启动应用的设置
	 */
	private void startAppSettings(){
	        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	        // A package: URI selects this app's page in the application details screen.
	        intent.setData(Uri.parse("package:" + getPackageName()));
	        startActivity(intent);
	}

    public void showToastOnUIThread(final String message) {
    
    	// On the main looper the toast is shown directly; any other thread hands it to
    	// ThreadTask's onAfterUIRun.
    	if (Looper.myLooper() == Looper.getMainLooper()) {  
    	    showToast(message);
    	} else {
    		ThreadTask.start(mActivity, null, true, new OnThreadTask() {
    
    			@Override
    			public void onThreadRun() {
    				
    			}
    
    			@Override
    			public void onUIBackPressed() {
    				
    			}
    
    			@Override
    			public void onAfterUIRun() {
    	    	    showToast(message);
    			}
    			
    		});
    	}
    }
    
    public void showToast(String message) {
    	Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
	}
    
    public void isLoading(boolean isLoad) {
    	// The view is looked up once and then reused from the field.
    	if (loading_view == null) {
    		loading_view = (LanveriaLoadingView) findViewById(R.id.loading_view);
		}

    	if (isLoad) {
    		loading_view.setVisibility(View.VISIBLE);
		}else{
    		loading_view.setVisibility(View.GONE);
		}
	}
    
    private LanveriaLoadingView loading_view;
    
    public void callStartActivityForResult(Intent intent, int RequestCode) {
	}
    
    /**
     * The runnable goes onto the renderer's Lua event queue; it is dropped without notice when the
     * GL view or its renderer is null.
     */
    public void runOnLuaThread(Runnable runnable) {
    	if (mGLView != null) {
        	if (mGLView.mRenderer != null) {
        		mGLView.mRenderer.queueLuaEvent(runnable);
			}
		}
	}
    
    /**
     * Called by AppHandler with m_response_key and null when HANDLER_CLOSE_START_DIALOG arrives.
     */
    public abstract void dismissStartDialog(String data,String data1);
	public abstract void stopStartDialog();
	
	public void toShare(Map<String, Object> postParameter) {
	}
}
