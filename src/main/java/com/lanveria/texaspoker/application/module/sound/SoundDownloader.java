/*
 * Starts the offered sound pack download and shows its progress on a settings button.
 * bindProgressButton keeps the button weakly and calls start unless a download is already running.
 * start marks both DownloadState and SoundDownloadState as downloading and runs a DownloadTask
 * with this object as its listener.
 */
package com.lanveria.texaspoker.application.module.sound;

import android.os.AsyncTask;
import android.widget.Button;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads the offered sound pack and shows its progress on the settings button. Binding a
 * button while no download runs starts one.
 */
public class SoundDownloader implements ProgressListener {
	private static SoundDownloader instance;
	private Button button;
	/**
	 * Held weakly so a closed settings screen's button can be collected; each callback re-reads it
	 * and skips the text when it is gone.
	 */
	private WeakReference<Button> buttonRef;

	public static synchronized SoundDownloader getInstance() {
		if (instance == null) {
			instance = new SoundDownloader();
		}
		return instance;
	}

	public void bindProgressButton(Button button) {
		this.buttonRef = new WeakReference<Button>(button);
		// Rebinding during a download only moves the progress text to the new button.
		if (SoundDownloadState.currentState == SoundDownloadState.DOWNLOADING) {
			return;
		}
		start();
	}

	@SuppressWarnings("unchecked")
	void start() {
		LanveriaApp app = LanveriaApp.getApplication();
		String url = SoundPackManager.getInstance().getDownloadUrl();
		// With no stored address the user gets a toast, and no state changes.
		if (url.length() == 0) {
			app.showToast(app.getString(R.string.get_data_failed));
			return;
		}
		new File(DownloadState.downloadDir).mkdirs();
		SoundManager.getInstance().setSoundPackId(SoundPackManager.getInstance().getLatestVersion());
		// The pack is marked not unzipped before any bytes arrive.
		SoundManager.getInstance().setUnzipped(false);
		DownloadTask task = new DownloadTask(app, url, this);
		DownloadState.currentTask = task;
		DownloadState.state = DownloadState.STATE_DOWNLOADING;
		SoundDownloadState.currentState = SoundDownloadState.DOWNLOADING;
		onProgress(0);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[] { "0" });
	}

	private Button boundButton() {
		return buttonRef == null ? null : buttonRef.get();
	}

	public void onProgress(int percent) {
		Button button = boundButton();
		if (button != null) {
			button.setText(percent + "%");
		}
	}

	public void onFinished() {
		SoundDownloadState.currentState = SoundDownloadState.FINISHED;
		Button button = boundButton();
		if (button != null) {
			button.setText(R.string.update);
		}
	}

	public void onFailed() {
		SoundDownloadState.currentState = SoundDownloadState.FAILED;
		// Dropping the task and leaving DOWNLOADING lets the next bind start again.
		DownloadState.currentTask = null;
		Button button = boundButton();
		if (button != null) {
			button.setText(R.string.download_text);
		}
		LanveriaApp app = LanveriaApp.getApplication();
		app.showToast(app.getString(R.string.get_data_failed));
	}
}
