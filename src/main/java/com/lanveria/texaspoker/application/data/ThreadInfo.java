package com.lanveria.texaspoker.application.data;

/**
 * One part of a multi-threaded download: its thread id, byte range and the bytes done.
 */
public class ThreadInfo {
	private final int threadId;
	private final int startPos;
	private final int endPos;
	private final int completedBytes;
	private final String url;

	public ThreadInfo(int threadId, int startPos, int endPos, int completedBytes, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completedBytes = completedBytes;
		this.url = url;
	}

	public int getThreadId() { return threadId; }
	public int getStartPos() { return startPos; }
	public int getEndPos() { return endPos; }
	public int getCompletedBytes() { return completedBytes; }
	public String getUrl() { return url; }
}
