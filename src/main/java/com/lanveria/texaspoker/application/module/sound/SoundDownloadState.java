package com.lanveria.texaspoker.application.module.sound;

/** What the settings screen shows for the sound pack download. */
public class SoundDownloadState {
	public static final int IDLE = 0;
	public static final int DOWNLOADING = 1;
	public static final int FINISHED = 2;
	public static final int FAILED = 3;

	public static volatile int currentState = IDLE;
}
