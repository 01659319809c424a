package com.lanveria.customer.service.record;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Whether there is room for a recording: the largest size allowed and the file it is bound to.
 */
public class RecordStorage {

	private long maxSize = -1;
	private File file;
	private long fileId = -1;

	public void reset() {
		maxSize = -1;
		file = null;
		fileId = -1;
	}

	public boolean hasAvailableSpace() {
		File dir = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(dir.getAbsolutePath());
		return stat.getAvailableBytes() > Math.max(maxSize, 0);
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public void bindFile(File file, long fileId) {
		this.file = file;
		this.fileId = fileId;
	}
}
