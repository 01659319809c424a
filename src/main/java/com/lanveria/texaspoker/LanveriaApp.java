package com.lanveria.texaspoker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.Prefs;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: holds the instance for LanveriaApp.getApplication(), the login platform of
 * this build, app-wide state flags, toasts, the main-thread handler, background music and sound
 * effects, the hook bridge and the queued uploads.
 */
public class LanveriaApp extends Application {

	private static final String TAG = "LanveriaApp";

	private static LanveriaApp instance;
	private static LoginMethod loginMethod = LoginMethod.SINA;

	/** How the player last entered a room (0 quick start, 9 private room, ...), for reports. */
	public static int WAY_OF_INTO_ROOM = 0;
	/** Download address of a newer APK, set by the update check. */
	public static String newVersionUrl = "";
	/** True while the message socket service runs. */
	public static boolean isMsgServiceRunning = false;
	/** -2 skips the update check when the login screen opens. */
	public static int checkUpdata = 0;

	/** Version of the local database (texas.db). */
	public final int DATABASE_VERSON = 1;

	public boolean isHomePress = false;
	public boolean isFirstInHall = false;
	public boolean isLoading = false;
	/** Login type that PHPCMDConstants.changeLoginType switched the server to. */
	public int counterR = 0;
	/** Percent of the APK download completed. */
	public int complete = 0;
	/** Where the downloaded APK is saved. */
	public String SD_PATH = "";
	/** True when leaving the update screen should only move the app to the back. */
	public boolean isOverApp = false;
	/** Suppresses top popups (toasts shown as popups) while set. */
	public boolean toast_ignore_all = false;

	public Vibrator vibrator;
	public DownloadDatabase mDownloadDatabase;
	public TaskUploader taskUploader = new TaskUploader();

	private HookBridge hookBridge = new HookBridge();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Toast toast;
	private final LinkedList<String> traces = new LinkedList<String>();

	private MediaPlayer musicPlayer;
	private SoundPool soundPool;
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

	public static LanveriaApp getApplication() {
		return instance;
	}

	public static LanveriaApp getInstance() {
		return instance;
	}

	/** The login platform of this build. */
	public static LoginMethod getLoginMethod() {
		return loginMethod;
	}

	public static boolean isLandscape(Context context) {
		return context != null && context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mDownloadDatabase = new DownloadDatabase(this);
	}

	public HookBridge getHookBridge() {
		return hookBridge;
	}

	public boolean isLandscape() {
		return isLandscape(this);
	}

	public boolean isPortrait() {
		return getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT;
	}

	public boolean isDebug() {
		return debug || (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	// ---- main thread ----

	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	public void postDelay(Runnable runnable, long delayMs) {
		handler.postDelayed(runnable, delayMs);
	}

	// ---- toasts ----

	public void showToast(String text) {
		showToast(text, Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
	}

	public void showToastTop(String text) {
		showToast(text, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
	}

	/** durationMs above 2000 shows the long toast. */
	public void showToastTopDuration(String text, int durationMs) {
		showToast(text, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/** One toast at a time: a new text replaces the one showing. Safe from any thread. */
	private void showToast(final String text, final int gravity, final int length) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(new Runnable() {
				@Override
				public void run() {
					showToast(text, gravity, length);
				}
			});
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, text, length);
		if (gravity != Gravity.NO_GRAVITY) {
			toast.setGravity(gravity, 0, getResources().getDisplayMetrics().heightPixels / 8);
		}
		toast.show();
	}

	// ---- sound ----

	private boolean isSilent() {
		return Prefs.getBoolean("jyms", false);
	}

	/**
	 * Plays the sound effect res/raw/&lt;name&gt; unless silent mode or the sound switch is off. A
	 * name without a raw resource plays nothing.
	 */
	public void play(String name) {
		if (name == null || isSilent() || !Prefs.getBoolean("sound_switch", true)) {
			return;
		}
		int resId = getResources().getIdentifier(name, "raw", getPackageName());
		if (resId == 0) {
			return;
		}
		if (soundPool == null) {
			soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					if (status == 0) {
						pool.play(sampleId, 1f, 1f, 1, 0, 1f);
					}
				}
			});
		}
		Integer id = soundIds.get(name);
		if (id == null) {
			// played by the load listener once decoded
			soundIds.put(name, Integer.valueOf(soundPool.load(this, resId, 1)));
		} else {
			soundPool.play(id.intValue(), 1f, 1f, 1, 0, 1f);
		}
	}

	/** Starts (or resumes) the looping background music res/raw/bg_music, unless silent. */
	public void playMusic() {
		if (isSilent()) {
			stopMusic();
			return;
		}
		if (musicPlayer == null) {
			int resId = getResources().getIdentifier("bg_music", "raw", getPackageName());
			if (resId == 0) {
				return;
			}
			try {
				musicPlayer = MediaPlayer.create(this, resId);
			} catch (RuntimeException e) {
				musicPlayer = null;
			}
			if (musicPlayer == null) {
				return;
			}
			musicPlayer.setLooping(true);
		}
		if (!musicPlayer.isPlaying()) {
			musicPlayer.start();
		}
	}

	public void pauseMusic() {
		if (musicPlayer != null && musicPlayer.isPlaying()) {
			musicPlayer.pause();
		}
	}

	public void stopMusic() {
		if (musicPlayer != null) {
			try {
				musicPlayer.stop();
			} catch (IllegalStateException e) {
			}
			musicPlayer.release();
			musicPlayer = null;
		}
	}

	// ---- notifications, caches, exit ----

	public void hideNotification(int id) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(id);
		}
	}

	/** Language-dependent data (system and medal XML) is fetched again after a switch. */
	public void clearLanguageCache() {
		Prefs.putString("game_xml_system_version", "0");
		Prefs.putString("game_xml_medal_version", "0");
	}

	/** Leaves the game: stops sound, drops queued uploads and notifications, ends the process. */
	public void reset() {
		stopMusic();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
			soundIds.clear();
		}
		taskUploader.cancelAll();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// ---- diagnostics ----

	/** Logs the activity's task and how many activities it holds. */
	public void LogTaskInfo(Activity activity) {
		if (!isDebug()) {
			return;
		}
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int count = -1;
		if (am != null) {
			List<ActivityManager.AppTask> tasks = am.getAppTasks();
			count = tasks == null ? 0 : tasks.size();
		}
		Log.d(TAG, activity.getClass().getSimpleName() + " task " + activity.getTaskId()
				+ ", app tasks " + count);
	}

	/** Logs the Java and native heap use at a lifecycle step. */
	public void MemoryProf(Activity activity, String step) {
		if (!isDebug()) {
			return;
		}
		Runtime rt = Runtime.getRuntime();
		long usedKb = (rt.totalMemory() - rt.freeMemory()) / 1024;
		long nativeKb = Debug.getNativeHeapAllocatedSize() / 1024;
		Log.d(TAG, activity.getClass().getSimpleName() + " " + step + ": java " + usedKb
				+ " KB, native " + nativeKb + " KB");
	}

	/** Remembers the last 20 opened screens (newest last) for crash reports. */
	public void addTrace(Activity activity) {
		synchronized (traces) {
			traces.add(activity.getClass().getSimpleName());
			while (traces.size() > 20) {
				traces.removeFirst();
			}
		}
	}


	// ---- the Lua-engine host (texas/poker/login/PokerActivity) ----

	/** The PHP servers that the Lua host can sign in to; each keeps its own guest id file. */
	public enum LoginServerType {
		ONLINE, GUANGZHOU, DEMO
	}

	/** The app's version, as SystemInfo.initVersion reads it for the Lua host. */
	public static String versionName = "";
	public static int versionCode = 0;
	/** The version that the PHP server is told (SystemInfo.getPhpVersionName). */
	public static String phpVersionName = "";

	private boolean start = false;
	private boolean debug = false;
	private LoginServerType loginServerType = LoginServerType.ONLINE;

	/** Set once the Lua game has started and closed its splash. */
	public void setStart(boolean start) {
		this.start = start;
	}

	public boolean isStart() {
		return start;
	}

	/** Lua's debug switch; isDebug then holds in a release build too. */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public LoginServerType getLoginServerType() {
		return loginServerType;
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHith() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/** The login head's two encodings, done by the engine's library (liblanveria20). */
	public native String encode1(byte[] head, int seed);

	public native String encode2(byte[] head, int headType);

	// ---- version B's screens ----

	public boolean isDebugMode() {
		return isDebug();
	}

	public boolean isDebugBuild() {
		return isDebug();
	}

	/** The sound pack's state and its download's progress (version B's entity/sound). */
	public final com.lanveria.texaspoker.application.module.sound.SoundManager soundManager = com.lanveria.texaspoker.application.module.sound.SoundManager.getInstance();

	/** The anti-addiction prompt's type, verified flag and text, kept while it can't show. */
	private String[] pendingArgs;

	public int getCurrentOrientation() {
		return getResources().getConfiguration().orientation;
	}

	/** Whether popups are held back now (the same switch as the top popups). */
	public boolean isPopupBlocked() {
		return toast_ignore_all;
	}

	public void setPendingArgs(String[] args) {
		pendingArgs = args;
	}

	/** Records the login platform that the next login screen serves. */
	public static void onLoginMethodChanged(LoginMethod method) {
		loginMethod = method;
	}
}
