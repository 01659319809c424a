package com.lanveria.entity.sound;

import com.lanveria.texaspoker.LanveriaApp;

import java.io.File;

/** Where the sound packs are kept, and the state of the pack being fetched. */
public class SoundConfig {
	public static final int STATE_IDLE = 0;
	public static final int STATE_UNZIPPING = 2;
	public static final int STATE_READY = 3;

	/** The sounds' folder; an unpacked pack's files land here. */
	public static String rootPath = new File(LanveriaApp.getApplication().getFilesDir(), "sound").getPath() + "/";
	/** Where the packs' archives are downloaded. */
	public static String saveDirectory = rootPath;

	static {
		new File(saveDirectory).mkdirs();
	}

	public static volatile int currentState = STATE_IDLE;
	public static volatile String currentFileName;
	public static volatile Async currentTask;
}
