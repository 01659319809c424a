/*
 * Offers the download of a newer app package and shows its progress. onCreate binds the views,
 * derives the local save path from LanveriaApp.newVersionUrl, and sends MSG_INIT to the activity's
 * handler. initUi either opens an apk that has already been fully downloaded, or picks the idle or
 * downloading layout from the app-wide isLoading and complete values and Downloader.state, and may
 * start the download on its own. startDownload asks Downloader to prepare its ranges and then
 * starts the worker threads. Those threads report progress to mHandler. A connectivity receiver is
 * registered in onResume and removed in onStop.
 */
package com.lanveria.texaspoker.platform.sina.hook;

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

import com.lanveria.sina.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.DownloadInfo;
import com.lanveria.texaspoker.application.data.VersionInfo;
import com.lanveria.texaspoker.application.db.Dao;
import com.lanveria.texaspoker.application.module.sound.FileNameUtil;
import com.lanveria.texaspoker.application.utils.BackgroundHelper;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.common.ClickGuard;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.platform.sina.entity.CheckVersionExitDialog;
import com.lanveria.texaspoker.platform.sina.entity.Downloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 下载器
 * 
 */
public class CheckVersionActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "CheckVersionActivity";
	private final static int MSG_INIT = 2;
	private final static int MSG_UNUSED = 3;
	private LinearLayout downloadLayout;
	private LinearLayout downloadingLayout;
	private TextView fileSizeText;//大小  
	RemoteViews remoteViews;
	Notification notification;
	PendingIntent pendingIntent;
	private NotificationManager notificationManager;
	Downloader downloader;
	private TextView versionText,downloadingVersionText;
	Button downloadButton;
	private ImageView bgView,exitView;
	/**
	 * progressText and progress are static, so their values are shared across instances of this
	 * activity.
	 */
	private static TextView progressText;
	static int progress = 0;
	File file;
	/**
	 * Static, so it outlives this activity. Downloader clears it when a worker fails.
	 */
	public static boolean autoStartDownload = false; // 是否自动开始下载
	//当前已下载大小和文件最大大小  
	int downloadedSize, maxSize;
	int errorCount = 0;
	private BackgroundHelper helper = new BackgroundHelper();
	private NetworkReceiver networkReceiver = null;
	Dao dao;
	int pendingCount=0;
	byte[] emptyBuffer = new byte[0];
	/** 下载线程数 */
	int threadCount = 4;
	/**
	 * 开启下载
	 */
	private void startDownload() {
		// 开始下载
		if (downloadingLayout != null) {
			downloadingLayout.setVisibility(View.VISIBLE);
		}
		if (downloadLayout != null) {
			downloadLayout.setVisibility(View.GONE);
		}
		if (exitView != null) {
			exitView.setVisibility(View.VISIBLE);
		}
		LanveriaApp.getApplication().isLoading = true;
		// Uses the downloader field, which must already be assigned when this runs. isLoading is
		// set before this check, so the app counts as loading even when the toast branch is taken.
		if (downloader.isDownloading()) {
			LanveriaApp.getApplication().showToast(
					getString(R.string.is_downloading));
		} else {
			DownloadInfo downloadInfo = downloader.prepareDownloadInfo();
			applyDownloadInfo(downloadInfo, LanveriaApp.newVersionUrl);
			downloader.start2();
			Log.d(TAG, "start download");
		}
	}

	/**
	 * 显示loading提示
	 */
	final void showLoadingDialog() {
		AsyncDialogRunner.show(CheckVersionActivity.this,
				getString(R.string.market_geting_data),
				true, new LoadingListener(this));
	}

	/**
	 * 初始化界面数据
	 */
	final void initUi() {
		file = new File(LanveriaApp.getApplication().SD_PATH);
		// Opens the package only when the local file has content and the recorded downloaded size
		// is nonzero and equals the total size.
		if ( file!=null && file.length() != 0 
				&&  downloadedSize != 0 && downloadedSize == maxSize) {
			openApk(file);
		} else {
			String version = "";
			try {
				if (LanveriaApp.newVersionUrl.endsWith(".apk")) {
					// The version label is the text from the last "V" up to the last dot; for
					// example, name_V2.1.apk yields V2.1. If there is no "V", or it comes after
					// the dot, substring throws, the exception is caught and the label stays
					// empty.
					version = LanveriaApp.newVersionUrl.substring(
							LanveriaApp.newVersionUrl
									.lastIndexOf("V"),
							LanveriaApp.newVersionUrl
									.lastIndexOf("."));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (versionText != null) {
				versionText.setText(String.format(
						getString(R.string.version_text), version));
			}
			if (downloadingVersionText != null) {
				downloadingVersionText.setText(version);
			}
			if (progressText != null) {
				progressText.setText(String.format(getApplicationContext()
						.getString(R.string.download_file_percent), progress + "%"));
			}
			// A load that is in progress with a completion value above zero forces the shared
			// state to DOWNLOADING, so the downloading layout is shown and no automatic start
			// happens below.
			if (LanveriaApp.getApplication().isLoading
					&& LanveriaApp.getApplication().complete > 0) {
				Downloader.state = Downloader.DOWNLOADING;
				Log.d(TAG, "initUi Downloader.DOWNLOADING");
				if (downloadingLayout != null) {
					downloadingLayout.setVisibility(View.VISIBLE);
				}
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
				if (exitView != null) {
					exitView.setVisibility(View.VISIBLE);
				}
				if (bgView != null) {
					bgView.setVisibility(View.VISIBLE);
				}
			} else if (!LanveriaApp.getApplication().isLoading
					&& LanveriaApp.getApplication().complete == 0) {
				Log.d(TAG, "initUi not start download");
				if (downloadingLayout != null) {
					downloadingLayout.setVisibility(View.GONE);
				}
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.VISIBLE);
				}
				if (exitView != null) {
					exitView.setVisibility(View.VISIBLE);
				}
				if (bgView != null) {
					bgView.setVisibility(View.VISIBLE);
				}
			}
			// This check runs after the two branches above, so a DOWNLOADING state set anywhere
			// always ends with the downloading layout visible.
			if (Downloader.state == Downloader.DOWNLOADING) {
				if (downloadingLayout != null) {
					downloadingLayout.setVisibility(View.VISIBLE);
				}
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
				if (exitView != null) {
					exitView.setVisibility(View.VISIBLE);
				}
				if (bgView != null) {
					bgView.setVisibility(View.VISIBLE);
				}
			}
			try {
				if (fileSizeText != null) {
					fileSizeText.setText(String.format(
							getString(R.string.download_file_size),
							FileNameUtil.formatSize(maxSize)));
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			new InitUiThread(this).start();
			// Starting automatically is skipped while a download is already running, which keeps
			// startDownload from preparing the ranges twice.
			if (Downloader.state != Downloader.DOWNLOADING) {
				if (autoStartDownload) {
					startDownload();
				}
			}
		}
	}
	
	

	/**
	 * 关闭网络监听广播
	 */
	private void unregisterNetworkReceiver() {
		// Only a receiver that was registered is unregistered, since unregistering one that is not
		// registered throws IllegalArgumentException. Clearing the field makes the next
		// registration create a new receiver.
		if (null != networkReceiver) {
			unregisterReceiver(networkReceiver);
		}
		networkReceiver = null;
	}

	/**
	 * 注册网络监听广播
	 */
	private void registerNetworkReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// An existing receiver instance is reused, so repeated onResume calls without onStop
		// register the same object again.
		if (null == networkReceiver) {
			networkReceiver = new NetworkReceiver(this);
		}

		this.registerReceiver(networkReceiver, intentFilter);

	}

	  /** 根据下载地址生成安装包的保存路径 */
     private void initSavePath() {
  		// SD_PATH is set only when the URL ends in apk; otherwise it keeps its previous value. The
  		// file name is the text between the last slash and .apk, so name_V2.1.apk is saved as
  		// <external storage>/.lanveria/<package>/apk/name_V2.1.apk.
  		if (LanveriaApp.newVersionUrl.endsWith("apk")) {
  			String apkName = LanveriaApp.newVersionUrl.substring(LanveriaApp.newVersionUrl
  					.lastIndexOf("/") + 1, LanveriaApp.newVersionUrl.lastIndexOf(".apk"));
  			String packageName = this.getPackageName();
  			Log.d(TAG, "packageName = " + packageName);
  			String savePath = Environment.getExternalStorageDirectory() .getAbsolutePath()+ "/.lanveria/" + packageName
  					+ "/apk/";
  			File downloadFile = new File(savePath);
  			// The directory is created first so that the Downloader can create the file inside it.
  			if (!downloadFile.exists()) {
  				downloadFile.mkdirs();
  			}
  			LanveriaApp.getApplication().SD_PATH = savePath+apkName+".apk";
  		}

  	}
	
	private void showExitDialog() {
		CheckVersionExitDialog dialog = new CheckVersionExitDialog(this);
		dialog.show();
	}

	/**
	 * 记录文件大小、已下载大小和版本完成度
	 */
	private void applyDownloadInfo(DownloadInfo info, String url) {
		maxSize = info.getTotalSize();
		downloadedSize = info.getCompletedSize();
		VersionInfo versionInfo = downloader.prepareVersionInfo();
		// The completion value comes from the version record, not from the range totals, and
		// initUi reads it to choose the layout.
		LanveriaApp.getApplication().complete = versionInfo.getCompleted();
	}

	

	/**
	 * 生成通知栏的PendingIntent，100时打开安装包
	 * @param msg 
	 */
	final void buildNotificationIntent( int msg) {
		// A value of 100 builds an intent that installs the file at SD_PATH. Any other value
		// builds an intent with the custom check-version action instead.
		if (msg == 100) {
			Intent completeInten = new Intent();
			completeInten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			completeInten.setAction(android.content.Intent.ACTION_VIEW);
			completeInten.setDataAndType(Uri.fromFile(new File(LanveriaApp
					.getApplication().SD_PATH)),
					"application/vnd.android.package-archive");
			pendingIntent = PendingIntent.getActivity(
					CheckVersionActivity.this, 0, completeInten, PendingIntent.FLAG_IMMUTABLE);
		} else {
			Intent downloadingIntent = new Intent("android.intent.action.texas.checkversion");
			if(Downloader.state==Downloader.DOWNLOADING){
				Log.d(TAG, "notofication DOWNLOADING");
			}else{
				Log.d(TAG, "notofication !DOWNLOADING");
			}
					pendingIntent = PendingIntent.getActivity(
							CheckVersionActivity.this, 0, downloadingIntent, PendingIntent.FLAG_IMMUTABLE);
		}
	}

	/**
	 * 更新下载进度  
	 */
	final void updateProgress(int progress) {
		if (progressText != null) {
			progressText.setText(String.format(getApplicationContext()
					.getString(R.string.download_file_percent), progress + "%"));
		}
	}

	/**
	 * 打开下载的文件
	 * @param file
	 */
	final void openApk(File file) {
		// The activity finishes before the installer is started, so it does not stay under the
		// install screen. FLAG_ACTIVITY_NEW_TASK is needed to launch the installer into its own
		// task.
		finish();
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// 触发安装处理
		startActivity(intent);
	}

	/**
	 * 有下载进度时退到后台，否则退出应用
	 */
	public void handleBack() {
		// While there is progress, and isOverApp is false, the task only moves to the background
		// so the worker threads keep running. Otherwise the app-wide reset runs.
		if (progress != 0 && !LanveriaApp.getApplication().isOverApp) {
			moveTaskToBack(true);
		} else {
			exitApp();
		}
	}

	public void exitApp() {
		LanveriaApp.getApplication().reset();
	}

	@Override
	public void onClick(View v) {

		// Clicks that come too fast are dropped here, before any analytics event, report or
		// download start.
		if (ClickGuard.isRapidClick()) {
			return;
		}

		if (v.getId() == R.id.downloadButton) {
			MobclickAgent.onEvent(this, "btn_downloadButton", "点击下载");
			StatReporter.report(10102,false);
			StatReporter.record(10106);
			StatReporter.record(11005);
			StatReporter.report(11001, false);
			// 开始下载
			startDownload();
		}
		if (v.getId() == R.id.update_exit) {
			MobclickAgent.onEvent(this, "btn_downloadButton", "点击下载");
			// Exiting during a download asks for confirmation first; otherwise the screen just
			// closes.
			if(Downloader.state == Downloader.DOWNLOADING){
				StatReporter.report(10103,false);
				StatReporter.report(11002,false);
				// 下载中则弹出退出提示框
				showExitDialog();
			}else{
				//关闭窗口
				finish(); 
			}
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is kept on while this activity is visible, so the device does not sleep
		// during a long download.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MobclickAgent.onEvent(this, "main_downloader", "打开下载器");
		setContentView(R.layout.check_version);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, getString(R.string.app_name), System.currentTimeMillis());
		remoteViews = new RemoteViews(getPackageName(),R.layout.check_notification);
		exitView = (ImageView)findViewById(R.id.update_exit);
		exitView.setOnClickListener(this);
		downloadButton = (Button) findViewById(R.id.downloadButton);
		TouchFeedback touchFeedback = TouchFeedback.create();
		downloadButton.setOnClickListener(this);
		downloadButton.setOnTouchListener(touchFeedback);
		downloadLayout = (LinearLayout)findViewById(R.id.lly_download);
		downloadingLayout = (LinearLayout)findViewById(R.id.lly_downloading);
		fileSizeText = (TextView) findViewById(R.id.download_file_size);
		versionText = (TextView)findViewById(R.id.version_text);
		downloadingVersionText = (TextView)findViewById(R.id.downloading_version_text_center);
		bgView = (ImageView)findViewById(R.id.check_version_bg);
		progressText = (TextView)findViewById(R.id.download_file_percent);
		// The save path is set here, before the MSG_INIT message is sent; initUi and
		// buildNotificationIntent read it later.
		initSavePath();
		dao = new Dao(this);
		mHandler.sendEmptyMessage(MSG_INIT);
	}

	/**
	 * Created by the field initializer during construction, so it already exists when onCreate
	 * sends MSG_INIT and when Downloader threads post progress.
	 */
	Handler mHandler = new ActivityHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		registerNetworkReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterNetworkReceiver();
	}
}
