package com.lanveria.customer.service.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.lanveria.customer.service.utils.IMFileHelper;

import java.io.File;

/**
 * The voice message's recorder: the microphone into an AMR file in the chat's voice folder.
 * State 0 is idle, 1 recording.
 */
public class VoiceRecorder {

	public static final int STATE_IDLE = 0;
	public static final int STATE_RECORDING = 1;

	/** Hears the recorder's level and errors. */
	public interface RecordCallback {
		void onVoiceAmplitude(int amplitude);

		void onVoiceError(int what);
	}

	private final Context context;
	private RecordCallback callback;
	private MediaRecorder recorder;
	private File outputFile;
	private int state = STATE_IDLE;

	public VoiceRecorder(Context context) {
		this.context = context;
	}

	public void setCallback(RecordCallback callback) {
		this.callback = callback;
	}

	/** Records into fileName + extension; outputFormat is MediaRecorder's (3 is AMR_NB). */
	public void start(int outputFormat, String fileName, String extension, boolean highQuality, long fileId) {
		stop();
		outputFile = new File(IMFileHelper.getVoiceDir(context), fileName + extension);
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(outputFormat);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			setRecordingState(STATE_RECORDING);
		} catch (Exception e) {
			Log.d("VoiceRecorder", "can't record", e);
			recorder.release();
			recorder = null;
			notifyError(1);
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.d("VoiceRecorder", "stopped before any sound", e);
			}
			recorder.release();
			recorder = null;
		}
		setRecordingState(STATE_IDLE);
	}

	/** Forgets the last file. */
	public void reset() {
		stop();
		outputFile = null;
	}

	public int getState() {
		return state;
	}

	public void setRecordingState(int state) {
		this.state = state;
	}

	public void notifyError(int error) {
		if (callback != null) {
			callback.onVoiceError(error);
		}
	}

	public File getOutputFile() {
		return outputFile;
	}

	/** The loudness since the last call, 0 when not recording. */
	public double getAmplitude() {
		int amplitude = recorder == null ? 0 : recorder.getMaxAmplitude();
		if (callback != null) {
			callback.onVoiceAmplitude(amplitude);
		}
		return amplitude;
	}
}
