/*
 * Runs the update-download screen on shared state. LanveriaApp holds the APK path, the
 * downloadStarted flag and the downloaded length, Downloader.state equal to 2 marks a running
 * transfer, and static fields keep progress and the percent label beyond one instance. onCreate
 * binds the views, builds the notification objects, derives the APK path from LanveriaApp.userName
 * and posts a downloading-state message to its handler. The download button switches to the
 * progress layout and starts the transfer unless the Downloader already reports downloading.
 * initUi either installs an already complete APK or fills the labels and picks the layout from
 * that shared state.
 */
package com.lanveria.entity.checkversion;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.dao.DownloadDao;
import com.lanveria.entity.DownloadInfo;
import com.lanveria.entity.FileProgress;
import com.lanveria.service.Downloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 具体更新界面
 */
public class CheckVersionActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "CheckVersionActivity";

	// 自动下载标志
	public static boolean autoStart = false;

	// 开始下载布局
	private LinearLayout startLayout;
	// 进度条布局
	private LinearLayout progressLayout;
	// 文件大小显示
	private TextView sizeText;
	// 版本号显示
	private TextView versionText;
	// 文件名显示
	private TextView fileNameText;
	// 马上下载按钮
	Button downloadButton;
	// 退出按钮
	private ImageView leftIcon;
	// 右侧图标
	private ImageView rightIcon;

	/**
	 * Static, so it outlives this instance; handleBack treats any nonzero value as a download in
	 * progress, and initUi prints it in the percent label.
	 */
	static int progress = 0;
	/**
	 * Static and rebound in each onCreate; updateProgressText and initUi null-check it before
	 * writing.
	 */
	private static TextView percentText;

	/**
	 * Filled from DownloadInfo by applyDownloadInfo; initUi installs the existing file only when
	 * this is nonzero and equals maxSize.
	 */
	int expectedSize;

	private NetworkChangeReceiver networkReceiver = null;

	// 通知声明
	PendingIntent pendingIntent;
	RemoteViews notificationView;
	Notification notification;
	private NotificationManager notificationManager;

	Downloader downloader;// 下载执行体

	/**
	 * Sent once at the end of onCreate; the rest of this class compares Downloader.state with the
	 * literal 2, the same value, to mean downloading.
	 */
	private static final int STATE_DOWNLOADING_CODE = 2;// 正在下载
	private static final int STATE_FINISHED_CODE = 3;// 下载完成
	
	/** 文件工具 */
	private com.lanveria.common.utils.FileUtils fileUtils = new com.lanveria.common.utils.FileUtils();
	
	
	/** 数据库操作对象 */
	DownloadDao versionDao;
	
	/** 总下载大小 */
	int maxSize;
	
	int pendingProgress = 0;

	int num2 = 0;

	byte[] lock = new byte[0];

	int threadCount = 4;
	
	/** 目标文件File */
	File file;
	
	// 处理下载状态与进度消息
	Handler mHandler = new DownloadHandler(this);
	
	
	// 初始化界面与通知
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Keeps the display on while this screen is in front.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MobclickAgent.onEvent(this, "main_downloader", "打开下载器");
		setContentView(R.layout.checkversion_layout);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.texas_logo,
				getString(R.string.app_name),
				System.currentTimeMillis());
		notificationView = new RemoteViews(getPackageName(),
				R.layout.self_notification);

		leftIcon = (ImageView) findViewById(R.id.btn_checkversion_left);
		leftIcon.setOnClickListener(this);
		
		downloadButton = (Button) findViewById(R.id.cv_download_button);
		
		ButtonTouchEffect touchEffect = new ButtonTouchEffect();
		
		downloadButton.setOnClickListener(this);
		downloadButton.setOnTouchListener(touchEffect);
		startLayout = (LinearLayout) findViewById(R.id.cv_blue_layout);
		progressLayout = (LinearLayout) findViewById(R.id.cv_progress_layout);
		sizeText = (TextView) findViewById(R.id.cv_total_size);
		versionText = (TextView) findViewById(R.id.cv_vesrion);
		fileNameText = (TextView) findViewById(R.id.cv_filename);
		rightIcon = (ImageView) findViewById(R.id.btn_checkversion_right);
		percentText = (TextView) findViewById(R.id.cv_download_percent);
		// Sets LanveriaApp apkPath, which initUi and updatePendingIntent turn into a File; when
		// userName does not end in apk the path is left as it was.
		initDownloadPath();
		versionDao = new DownloadDao(this);
		// Queued last, after every view and versionDao are assigned.
		mHandler.sendEmptyMessage(STATE_DOWNLOADING_CODE);

	}

	/**
	 * Copies the total and expected sizes and seeds the app-wide complete value from the
	 * downloader's saved FileProgress, which LoadingImg draws as the filled width.
	 */
	private void applyDownloadInfo(DownloadInfo info, String fName) {
		maxSize = info.getTotalSize();
		expectedSize = info.getExpectedSize();
		FileProgress fp = downloader.loadFileProgress();
		LanveriaApp.getInstance().complete = fp.getComplete();
	}

	/**
	 * At 100, pendingIntent opens the APK at apkPath with the package-archive MIME type so the
	 * system installer handles it; for any other value, e.g. 57, it only logs whether
	 * Downloader.state is 2 and wraps an empty Intent.
	 */
	final void updatePendingIntent(int progress) {
		// 完成之后，显示系统自带的安装
		if (progress == 100) {
			Intent completeIntent = new Intent();
			completeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			completeIntent.setAction(Intent.ACTION_VIEW);
			completeIntent.setDataAndType(
					Uri.fromFile(new File(LanveriaApp.getInstance().apkPath)),
					"application/vnd.android.package-archive");
			pendingIntent = PendingIntent.getActivity(this, 0, completeIntent,
					0);
		} else {
			Intent notoficationIntent = new Intent("android.intent.action.texas.checkversion");
			if (Downloader.state == 2) {
				Log.d(TAG, "notofication DOWNLOADING");
			} else {
				Log.d(TAG, "notofication !DOWNLOADING");
			}
			pendingIntent = PendingIntent.getActivity(
					CheckVersionActivity.this, 0, new Intent(), 0);
		}
	}

	/**
	 * Fills the downloader_percent_long format with the number plus a percent sign, so 42 is
	 * passed in as "42%"; does nothing until onCreate has bound the label.
	 */
	final void updateProgressText(int prog) {
		if (percentText != null) {
			percentText.setText(String.format(
					getApplicationContext().getString(
							R.string.downloader_percent_long), prog + "%"));
		}
	}

	/**
	 * Cancelable confirm dialog; CancelDialogListener receives this activity for its callbacks.
	 */
	final void showCancelDialog() {
		DialogUtil.showConfirmDialog(this, getString(2131231515), true,
				new CancelDialogListener(this));
	}

	// 按钮点击监听：下载与退出
	@Override
	public void onClick(View v) {
		// Drops taps that ClickGuard reports as too soon after a previous one, so rapid presses
		// cannot start the download or open the dialog twice.
		if (ClickGuard.isFastClick()) {
			return;
		}

		// Records analytics and StatUploader events before startDownload; the two ifs are
		// independent, but a view has one id so at most one runs.
		if (v.getId() == R.id.cv_download_button) {
			MobclickAgent.onEvent(this, "btn_downloadButton", "点击下载");
			StatUploader.addEvent(10102, false);
			StatUploader.uploadEvent(10106);
			StatUploader.uploadEvent(11005);
			StatUploader.addEvent(11001, false);
			startDownload();//开始下载
		}
		if (v.getId() == R.id.btn_checkversion_left) {
			MobclickAgent.onEvent(this, "btn_downloadButton", "点击下载");
			// While downloading, leaving has to be confirmed through CheckVersionExitDialog;
			// otherwise the screen closes directly.
			if (Downloader.state == 2) {
				StatUploader.addEvent(10103, false);
				StatUploader.addEvent(11002, false);
				showExitDialog();
			} else {
				finish();
			}
		}
	}

	// 安装下载完成的文件
	final void installApk(File f) {
		// Finished first; the installer intent carries FLAG_ACTIVITY_NEW_TASK, so it starts in its
		// own task after this screen is gone.
		finish();// 关闭当前Activity
		
		Log.e("OpenFile", f.getName());
		
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 监听返回按钮
	public void handleBack() {
		// 下载进行中时转入后台
		if(progress!=0 && !LanveriaApp.getInstance().exitOnBack){
			// With progress nonzero and exitOnBack false the activity is kept and its whole task
			// moved behind other apps; any other case clears shared state through
			// resetDownloadState and does not call finish here.
			moveTaskToBack(true);
		}else{
			resetDownloadState();
		}
		
	}
	
	public void resetDownloadState(){
		LanveriaApp.getInstance().reset();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registered on every resume and removed in onStop; the receiver is created lazily and set
		// to null on unregister, so each visible period gets a new instance.
		registerNetworkReceiver();// 请注意，当前要动态注册对象
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterNetworkReceiver();
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (networkReceiver == null) {
			networkReceiver = new NetworkChangeReceiver(this);
		}
		this.registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			this.unregisterReceiver(networkReceiver);
		}
		networkReceiver = null;
	}

	// 初始化下载路径
	private void initDownloadPath() {
		// apkPath is only set when userName ends with "apk". For "a/b/game.apk" the fileName is
		// "game" and apkPath becomes <external>/.lanveria/<package>/apk/game.apk.
		if (LanveriaApp.userName.endsWith("apk")) {
			String fileName = LanveriaApp.userName.substring(
					LanveriaApp.userName.lastIndexOf("/") + 1,
					LanveriaApp.userName.lastIndexOf(".apk"));
			String packageName = getPackageName();
			Log.d(TAG, "packageName = " + packageName);
			String dirName = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.lanveria/" + packageName + "/apk/";
			File file = new File(dirName);

			if (!file.exists()) {
				file.mkdirs();
			}
			LanveriaApp.getInstance().apkPath = dirName + fileName + ".apk";
		}
	}

	// 开始下载
	private void startDownload() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
		if (startLayout != null) {
			startLayout.setVisibility(View.GONE);
		}
		if (leftIcon != null) {
			leftIcon.setVisibility(View.VISIBLE);
		}
		// Set before the isDownloading check, so it is true on both branches; LoadingImg's thread
		// animates the bar only while it is true.
		LanveriaApp.getInstance().downloadStarted = true;
		if (downloader.isDownloading()) {// 已在下载
			// 正在下载，本次操作失效！！
			LanveriaApp.getInstance().showInfoToastDefault(getString(R.string.isdownloading_tips));
		} else {
			// 获取下载信息并开始下载
			applyDownloadInfo(downloader.loadDownloadInfo(), LanveriaApp.userName);
			// applyDownloadInfo runs first so maxSize, expectedSize and the complete value are set
			// before the transfer begins.
			downloader.start2();
			Log.d(TAG, "start download");
		}
	}

	private void showExitDialog() {
		CheckVersionExitDialog dialog = new CheckVersionExitDialog(this);
		dialog.show();
	}

	// 准备下载状态的UI初始化处理
	final void initUi() {
		// Installs straight away when the file is non-empty and expectedSize equals a nonzero
		// maxSize, e.g. both 5242880; an expectedSize of 0 or a mismatch such as 4000000 against
		// 5242880 shows the download screen instead.
		file = new File(LanveriaApp.getInstance().apkPath);
		if (file != null && file.length() != 0 && expectedSize != 0
				&& expectedSize == maxSize) {
			// 安装
			installApk(file);
		} else {
			String fileName = "";
			// Takes the text from the last V up to the last dot: "game_V1.2.3.apk" gives "V1.2.3";
			// a name without V makes substring start at -1 and throw, which is caught and leaves
			// the label empty.
			try {
				if (LanveriaApp.userName.endsWith(".apk")) {
					fileName = LanveriaApp.userName.substring(
							LanveriaApp.userName.lastIndexOf("V"),
							LanveriaApp.userName.lastIndexOf("."));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (versionText != null) {
				versionText.setText(String.format(
						getString(R.string.download_version), fileName));
			}
			if (fileNameText != null) {
				fileNameText.setText(fileName);
			}
			if (percentText != null) {
				percentText.setText(String.format(
						getApplicationContext().getString(
								R.string.downloader_percent_long), progress + "%"));
			}
			// A started download with saved progress forces Downloader.state to 2 and shows the
			// progress layout; not started with zero progress shows the start layout; the two
			// mixed combinations leave visibility as it is.
			if (LanveriaApp.getInstance().downloadStarted && LanveriaApp.getInstance().complete > 0) {
				Downloader.state = 2;
				Log.d(TAG, "initUi Downloader.DOWNLOADING");
				if (progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
				}
				if (startLayout != null) {
					startLayout.setVisibility(View.GONE);
				}
				if (leftIcon != null) {
					leftIcon.setVisibility(View.VISIBLE);
				}
				if (rightIcon != null) {
					rightIcon.setVisibility(View.VISIBLE);
				}
			} else if (!LanveriaApp.getInstance().downloadStarted && LanveriaApp.getInstance().complete == 0) {
				Log.d(TAG, "initUi not start download");
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				if (startLayout != null) {
					startLayout.setVisibility(View.VISIBLE);
				}
				if (leftIcon != null) {
					leftIcon.setVisibility(View.VISIBLE);
				}
				if (rightIcon != null) {
					rightIcon.setVisibility(View.VISIBLE);
				}
			}
			// Runs after the branch above, so state 2, whether already set or just forced, always
			// ends with the progress layout visible.
			if (Downloader.state == 2) {
				if (progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
				}
				if (startLayout != null) {
					startLayout.setVisibility(View.GONE);
				}
				if (leftIcon != null) {
					leftIcon.setVisibility(View.VISIBLE);
				}
				if (rightIcon != null) {
					rightIcon.setVisibility(View.VISIBLE);
				}
			}
			try {
				// String.format throws IllegalArgumentException when format and argument do not
				// match; catching it lets the rest of initUi still run.
				if (sizeText != null) {
					sizeText.setText(String.format(
							getString(R.string.download_size),
							SizeFormat.format(maxSize)));
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			(new RefreshThread(this)).start();
			// 自动启动下载标志
			if (Downloader.state != 2 && autoStart) {
				// With autoStart set, the download begins without a click unless one is already
				// marked as running.
				startDownload();
			}
		}
	}
	
}
