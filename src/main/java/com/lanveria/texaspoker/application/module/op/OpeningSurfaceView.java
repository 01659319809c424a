/*
 * Surface view that plays a bundled video with sound once its surface exists. Playback starts in
 * surfaceCreated because the player needs a live surface to draw on. The player is released either
 * when the video completes or when the surface is destroyed, whichever happens first. The field is
 * then set to null so the other path skips the release.
 */
package com.lanveria.texaspoker.application.module.op;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanveria.texaspoker.core.R;

import java.io.IOException;

public class OpeningSurfaceView extends SurfaceView implements
		MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
	private MediaPlayer mediaPlayer = null;

	public OpeningSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 在SurfaceView中播放视频
	 */
	private void startPlayback() throws IOException {
		mediaPlayer = MediaPlayer.create(getContext(), R.raw.begi);
		// MediaPlayer.create returns null when the resource cannot be prepared. In that case
		// nothing plays and the method returns quietly.
		if (mediaPlayer == null) {
			return;
		}
		SurfaceHolder holder = getHolder();
		mediaPlayer.setDisplay(holder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setVolume(80, 100);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.start();
	}

	/**
	 * 在视频播放完毕时调用。
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * surfaceChanged在surface大小改变时触发，如横竖屏变化时
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			startPlayback();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
