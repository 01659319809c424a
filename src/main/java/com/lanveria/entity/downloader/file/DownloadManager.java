/*
 * Downloads a file from a URL into a directory on a background thread and reports the outcome to
 * Lua as a "DownLoadFile" event whose data is a JSON object. startDownload first looks for a file
 * named after the URL's last path segment in the save directory; if it is there, it reports status
 * 2 and downloads nothing. Otherwise a new thread calls FileDownloader.syncDownload: the finish
 * listener reports status 1 with the path, and any exception reports status 0. Every report holds
 * the status, the path and the file type, merged with the caller's flag entries.
 */
package com.lanveria.entity.downloader.file;

import android.util.Log;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class DownloadManager {
	
	
	private final int SUCCESS=1;
	private final int UNSUCCESS=0;
	private final int FILEEXIST=2;
	
	private final String KEY_SUCCESS = "success";
	private final String KEY_PATH = "filepath";
	private final String KEY_FILETYPE = "filetype";
	
	private String url=null;
	private String fileType=null;
	private String saveDir=null;
	/**
	 * Defaults to an empty map so callLua can iterate it when no flags are given; constructors
	 * that take flags need a non-null map.
	 */
	private HashMap<String, String> flagMap=new HashMap<String, String>();
	public static final String KEY_DOWNLOAD_FILE = "DownLoadFile";
	
	private DownloadFinishListener fishListener=new DownloadFinishListener() {
		@Override
		public void onDownloadFinshed(String path) {
			Log.d("DownloadManager", "onDownloadFinshed:"+path);
			callLua(SUCCESS, path);
		}
	};
	
	
	
	/***
	 * 文件path存放在AppActivity的getXmlPath()中;适应于和lua交互
	 * @param url
	 * @param filetype
	 */
	public DownloadManager(String url, String filetype) {
		this.url = url;
		this.fileType = filetype;
		this.saveDir = AppActivity.mActivity.getXmlPath();
		
	}
	
	/***
	 * 文件path和loua脚本指定path适应
	 * @param url
	 * @param saveDir
	 * @param fileType
	 */
	public DownloadManager(String url,String saveDir, String fileType) {
		this.url = url;
		this.fileType = fileType;
		this.saveDir = saveDir;
	}
	
	/***
	 * 文件path和loua脚本指定path适应,flagMap为lua脚本标记
	 * @param url
	 * @param saveDir
	 * @param fileType
	 * @param flagMap
	 */
	public DownloadManager(String url, String saveDir,String fileType, HashMap<String, String> flagMap) {
		this.url = url;
		this.fileType = fileType;
		this.saveDir = saveDir;
		this.flagMap=flagMap;
	}
	
	/**
	 * 文件path存放在AppActivity的getXmlPath()中,flagMap为lua脚本标记
	 * @param url
	 * @param filetype
	 * @param flagMap
	 */
	public DownloadManager(String url,String filetype, HashMap<String, String> flagMap) {
		this.url = url;
		this.fileType = filetype;
		this.flagMap=flagMap;
		this.saveDir = AppActivity.mActivity.getXmlPath();
	}
	
	
	private void callLua(int ret, String path) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put(KEY_SUCCESS, ret);
		params.put(KEY_PATH, path);
		params.put(KEY_FILETYPE, fileType);
		// Flag entries are copied after the fixed keys, so a flag named "success", "filepath" or
		// "filetype" replaces that value in the event.
		Set<String> keys= flagMap.keySet();
		for (String key : keys) {
			params.put(key, flagMap.get(key));
		}
		CallLuaManager.callLuaEvent(KEY_DOWNLOAD_FILE, new JSONObject(params).toString());
	}

	private boolean checkFileIsExist(){
		 // For ".../res/a.png", fileName is "a.png"; a URL with no slash gives -1, so the whole
		 // URL becomes the name.
		 int start = url.lastIndexOf("/");
		 String fileName = url.substring(start + 1);
		 Log.d("checkFileIsExist", fileName);
		 File file=new File(saveDir+"/"+fileName);
		 return file.exists();
	}
	
	
	public void startDownload() {
		Log.d("FILEEXIST", " "+checkFileIsExist());
		if (checkFileIsExist()) {
			//文件已经存在
			callLua(FILEEXIST, "");
			return;
		}
		// saveFile is the target directory, not the file itself.
		final File saveFile = new File(saveDir);
		new Thread(new Runnable() {
			public void run() {
				try {
					FileDownloader loader = new FileDownloader(
							GameActivity.mGameActivity, url, saveFile, 5);
					loader.setDownloadFinishListener(fishListener);
					loader.syncDownload();

				} catch (Exception e) {
					Log.d("exception", String.valueOf(e.getMessage()));
					// Runs on the download thread, so Lua receives status 0 asynchronously.
					callLua(UNSUCCESS, "");
				}
			}
		}).start();
	}

	
	
}
