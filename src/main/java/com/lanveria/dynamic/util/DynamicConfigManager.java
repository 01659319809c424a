/*
 * Keeps one shared manager that checks for plugin updates and maintains a local plugin store. A
 * version string of "name=version" pairs joined by "&" is kept in shared preferences. It is seeded
 * from the bundled asset config on first use, sent with each check by doCheck, and rewritten by
 * parseUpdateConfig. doCheck downloads update.zip into Plugin/temp under the app files directory,
 * doUnZip extracts it into the sibling Plugin/apks directory, and parseUpdateConfig reads the
 * appId-prefixed sdklist.txt there and deletes .apk files no longer listed. initManager must run
 * first, since it sets the context, base URL, directories, Gson and config file name used by the
 * other steps.
 */
package com.lanveria.dynamic.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.dynamic.bean.DynamicConfig;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.GodSDKConfigParser;
import com.lanveria.godsdk.download.MutilDownloadListener;
import com.lanveria.godsdk.download.MutilDownloadManager;
import com.lanveria.godsdk.download.MutilThreadConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DynamicConfigManager {
	private Context context;
	/**
	 * Fixed at 1 here; it feeds both the "appId=" URL parameter and the config file name, giving
	 * "1_sdklist.txt".
	 */
	private  int appId = 1;
	private  String baseUrl = "";
	private  String urlPath = "";
	/**
	 * Absolute path of Plugin/temp, set by initManager; it is the download target and the parent
	 * from which the apks directory is derived.
	 */
	private  String fileSavaDir;
	/**
	 * Null until parseUpdateConfig assigns it, which getConfigList uses to decide whether to
	 * parse.
	 */
	private List<DynamicConfig> configList;
	private Gson gson;
	private static DynamicConfigManager instance = null;
	private static final String DOWNLOAD_FILE_NAME = "update.zip";
	private String configSdkFilename;

	private DynamicConfigManager() {
	}

	/**
	 * Appends "&appId=1" and then "&" plus the stored version string to baseUrl, so baseUrl is
	 * expected to already hold a query part; e.g. base "...?a=b" with version "Foo=3&Bar=1" gives
	 * "...?a=b&appId=1&Foo=3&Bar=1".
	 */
	private String getCheckUrlPath() {
        StringBuffer urlPathStrbf = new StringBuffer(baseUrl);
        String version = SharePerferenceUtil.getDynamicAppVersion(context);
        urlPathStrbf.append("&");
        urlPathStrbf.append("appId="+appId);
		// An empty stored version means none was saved yet, so initPlugin derives one from the
		// asset config and stores it; if that also fails the URL carries only appId.
		if (TextUtils.isEmpty(version)) {// 第一次启动 
			version = initPlugin();
		} 
		if(!TextUtils.isEmpty(version)){
			urlPathStrbf.append("&");
			urlPathStrbf.append(version);
		}else {
			Log.i("DynamicConfigManager", "DynamicConfigManager--versionPath is null");
		}
		return urlPathStrbf.toString();
	}

	/**
	 * Unsynchronized fast path; synInit repeats the null test under the class lock.
	 */
	public static DynamicConfigManager getInstatnce() {
		if (instance == null) {
			synInit();

		}
		return instance;
	}

	/**
	 * Re-checking inside the lock keeps two threads that both saw null from creating two
	 * instances.
	 */
	private synchronized static void synInit() {
		if (instance == null) {
			instance = new DynamicConfigManager();
		}
	}
	
	/**
	 * @param context
	 *            用来获取配置文件的assets
	 */
	public void initManager(Context context, String basePath) {
		this.context = context;
		this.baseUrl = basePath;
		// Creates Plugin and Plugin/temp if they are missing.
		fileSavaDir = makePluginDownloadPath(context.getFilesDir() 
				.getAbsolutePath());
		Log.d("MultiDexUtil", "DynamicConfigManager--fileSavaDir: "+ fileSavaDir);
		gson = new Gson();
		configSdkFilename = "" + appId + "_" + "sdklist.txt";
	}
	
	/**
	 * Ensures <filePath>/Plugin/temp exists and returns it; e.g. a files dir ".../files" gives
	 * ".../files/Plugin/temp".
	 */
	public String makePluginDownloadPath(String filePath) {
		File pluginFileDir = new File(filePath + File.separator + "Plugin");
		DynamicFileUtil.enforceDirExists(pluginFileDir);
		File tempFileDir = new File(pluginFileDir, "temp");
		DynamicFileUtil.enforceDirExists(tempFileDir);
		return tempFileDir.getAbsolutePath();
	}
	/**
	 * @return 程序存放的文件路径
	 */
	public String makePluginStoreagePath() {
		// Returns the Plugin/apks sibling of the temp directory, creating it, or null when
		// initManager has not set the save directory.
		String fileSaveDirString = getFileSavaDir();
		String apkFileStoreagePath;
		if (TextUtils.isEmpty(getFileSavaDir())) {
			apkFileStoreagePath = null;
		} else {
			File fileDownLoadFile = new File(fileSaveDirString);
			File apkFile = new File(fileDownLoadFile.getParent(), "apks");
			DynamicFileUtil.enforceDirExists(apkFile);
			apkFileStoreagePath = apkFile.getAbsolutePath();
		}
		return apkFileStoreagePath;
	}
	
	public void doCheck(final OnCheckListener listener) {
		final String urlPathStr = getCheckUrlPath();
		Log.i("DynamicConfigManager", "DynamicConfigManager--doCheck urlPath ="+ urlPathStr);
		// The download is saved as update.zip in the temp directory, where doUnZip later looks for
		// it.
		MutilThreadConfig config = new MutilThreadConfig.Builder(urlPathStr,DOWNLOAD_FILE_NAME)
				.buildFileSaveDir(fileSavaDir).build();
		// The shared download manager's core pool size is set to 10 on every check.
		MutilDownloadManager.getInstance().configCorePoolSize(10);
		// Start maps to beginCheck and success or failure to update(true/false); progress and
		// cancel are not forwarded to the listener.
		MutilDownloadManager.getInstance().execute(context, config,
				new MutilDownloadListener() {
					@Override
					public void onStart() {
				        listener.beginCheck(urlPathStr);
					}

					@Override
					public void onSuccess(String finishTime) {
						Log.i("DynamicConfigManager", "DynamicConfigManager--doCheck download success ="+ finishTime);
						listener.update(true);
					}

					@Override
					public void onFailed(String reason) {
						Log.i("DynamicConfigManager", "DynamicConfigManager--doCheck download onFailed ="	+ reason);
						listener.update(false);
					}

					@Override
					public void onLoading(long currentSize, long totalSize) {
					}

					@Override
					public void onCancel() {
						
					}

				});
	}
	
	public void deleteCurrentConfig() {
		// Deleting the sdklist file means a later parseUpdateConfig finds no config and changes
		// nothing.
		String apkFileStoreagePath = makePluginStoreagePath();
		File currentFile = new File(apkFileStoreagePath + File.separator
				+ configSdkFilename);
		if (currentFile.exists()) {
			DynamicFileUtil.deleteFile(currentFile);
		}
	}
	
	public void doUnZip(DynamicZIPUtil.OnZipListener listener) {
		String destUnZipDirStr = makePluginStoreagePath();
		String zipFileStr = getFileSavaDir() + File.separator + DOWNLOAD_FILE_NAME;
		Log.i("DynamicConfigManager", "DynamicConfigManager--doUnZip destUnZipDirStr :"
				+ destUnZipDirStr + ";zipFileStr=" + zipFileStr);
		File zipFile = new File(zipFileStr);
		// A missing zip is only logged; unZipFile is still called.
		if (!zipFile.exists()) {
			Log.i("DynamicConfigManager", "DynamicConfigManager--zipFile is not exist :" + zipFileStr);
		}
		DynamicZIPUtil.unZipFile(zipFileStr, destUnZipDirStr, listener);
	}
	
	public void parseUpdateConfig() {
		BufferedReader br = null;
		String destDirPath = makePluginStoreagePath();
		Log.i("DynamicConfigManager", "DynamicConfigManager--parseUpdateConfig destUnZipDirStr :"	+ destDirPath);
		
		File filterDir = new File(destDirPath);
		File configFile = new File(filterDir, configSdkFilename);
		
		StringBuffer resultSbf = null;
		StringBuffer pluginConfigStrbf = null;
		
		try {
			// Without a config file, configList and the stored version keep their previous values.
			if (configFile.exists()) {
				pluginConfigStrbf = new StringBuffer();
				br = new BufferedReader(new InputStreamReader(new FileInputStream(configFile)));
				String str = null;
				// Lines are joined without newlines before being parsed as a JSON array of
				// DynamicConfig.
				while ((str = br.readLine()) != null) {
					pluginConfigStrbf.append(str);
				}
				String pluginConfigStr = pluginConfigStrbf.toString();
				Log.i("DynamicConfigManager", "DynamicConfigManager--parseUpdateConfig pluginConfigStr :"+ pluginConfigStr);
				// The emptied buffer is reused as resultSbf to build the new version string.
				pluginConfigStrbf.delete(0, pluginConfigStrbf.length());
				configList = gson.fromJson(pluginConfigStr,new TypeToken<List<DynamicConfig>>() {}.getType());

				JSONObject versionConfigObject = new JSONObject();
				resultSbf = pluginConfigStrbf;
				
				// Each entry maps pluginName to pluginVersion in the JSON object and adds
				// "name=version&" to the string; a repeated name overwrites in the object but
				// appears twice in the string.
				for (Iterator<DynamicConfig> ite = configList.iterator(); ite.hasNext();) {
					 DynamicConfig config = ite.next();
					String classNameStr = config.getPluginName();
					String pluginVersionStr = config.getPluginVersion();
					versionConfigObject.put(classNameStr, pluginVersionStr);

					resultSbf.append(classNameStr + "="+ pluginVersionStr + "&");
				} 
				//版本过滤
				tidyPluginConfig(filterDir,versionConfigObject);
				// Trims the trailing "&", e.g. "Foo=3&Bar=1&" becomes "Foo=3&Bar=1".
				if (resultSbf.length() > 0) {
					resultSbf.delete(resultSbf.length() - 1, resultSbf.length());
				}
				
				Log.i("DynamicConfigManager", "DynamicConfigManager--parseUpdateConfig result :"+ resultSbf.toString());
				// This string becomes the version sent with the next check URL.
				SharePerferenceUtil.setDynamicAppVersion(context,resultSbf.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
					br = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		
	}

	/***
	 * 
	 * @param saveDir文件存放的文件夹路径
	 * @param versionObj保存的每个插件的版本
	 */
	private void tidyPluginConfig(File saveDir, JSONObject versionObj) {
		// The part of each .apk name before its first dot is looked up as a plugin name; e.g.
		// "Foo.1.apk" is checked as "Foo" and deleted if no Foo is listed.
		File[] fileList = getCurrentFileList(saveDir);
		for (int i = 0; i < fileList.length; i++) {
			File file = fileList[i];
			String fileName = file.getName();
			String classNameStr = fileName.split("\\.")[0];
			if (!versionObj.has(classNameStr)) {
				DynamicFileUtil.deleteFile(file);
			}
		}
	}
	
	/**
	 * Matches names ending in ".apk", case-sensitively.
	 */
	FileFilter mFileFilter = new FileFilter() {
        @Override
        public boolean accept(File path) {
            return (path.getName().endsWith(".apk"));
        }
    };
	/**
	 * Returns null when dir is not a directory.
	 */
	public File[] getCurrentFileList(File dir) {
        if (!dir.isDirectory()) {
            return null;
        }
        return dir.listFiles(mFileFilter);
    }
	/**
	 * 清除残留文件
	 * 
	 * @param isClean
	 *            是否清除
	 */
	public boolean clearResidue(boolean isClean) {
		// Returns whether deletion was requested, not whether it succeeded.
		boolean result = false;
		if (isClean) {

			String fileDirStr = getFileSavaDir();
			Log.i("DynamicConfigManager", "DynamicConfigManager--clearResidue mFileSaveDirStr :"
					+ fileDirStr);
			File fileDir = new File(fileDirStr);
			DynamicFileUtil.deleteFile(fileDir, false);
			result = true;
		}
		return result;
	}
	
	/**
	 * When no config file exists, configList stays null and each call parses again.
	 */
	public List<DynamicConfig> getConfigList() {
		if(configList == null){
			parseUpdateConfig();
		}
		return configList;
	}
	
	/**
	 * Splits the stored download-path string on "&"; e.g. "a&b" gives ["a", "b"], and an empty
	 * string gives one empty element.
	 */
	public List<String> parse() {
		String mPathintArraystr = SharePerferenceUtil
				.getDynamicAppDownloadPath(context);
		String[] pathArrayStr = mPathintArraystr.split("&");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < pathArrayStr.length; i++) {
			list.add(pathArrayStr[i]);
		}
		return list;
	}

	/**
	 * Reads plugins from the bundled asset config as UTF-8, keeps the class name after its last
	 * dot, e.g. "a.b.Foo" with code 2 gives "Foo=2", joins pairs with "&", stores and returns it.
	 * Returns null on any exception and an empty string when no plugins are listed.
	 */
	public String initPlugin() {
		String result = null;
		try {
			List<GodSDKConfigParser.Plugin> pluginList = GodSDKConfigParser.parse(context
					.getAssets().open(GodSDK.GODSDK_CONFIG_FILENAME), "UTF-8");
			StringBuffer versionBuffer = new StringBuffer();
			for (GodSDKConfigParser.Plugin plugin : pluginList) {
				String classNameStr = plugin.getClassName();
				String[] classNameStrArray = classNameStr.split("\\.");
				String lastClassNameStr = classNameStrArray[classNameStrArray.length - 1];
				String versionCode = plugin.getVersionCode();
				versionBuffer.append(lastClassNameStr + "=" + versionCode + "&");
			}
			if (versionBuffer.length() > 0) {
				versionBuffer.delete(versionBuffer.length() - 1,
						versionBuffer.length());
			}
			result = versionBuffer.toString();
			SharePerferenceUtil.setDynamicAppVersion(context, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getFileSavaDir() {
		return fileSavaDir;
	}

	/**
	 * Within this class, doCheck calls beginCheck with the URL and update with the download
	 * outcome; endCheck is not called here.
	 */
	public interface OnCheckListener{
		public void beginCheck(String urlPathStr);
		public void update(boolean update);
		public void endCheck(String msg);
	}
	
}
