package com.lanveria.texaspoker.base.download;

/**
 * A resource download that a screen keeps hold of (Battle100Activity.setDownloadTask).
 */
public class DownloadTask {
}
