/*
 * An immutable description of one downloadable plugin: its id, name, version, download URL and
 * where to save it. The Builder collects these values and checks them, and build() is the only way
 * to create an instance. Two configs are equal when their appName_appId key and version match.
 */
package com.lanveria.dynamic.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DynamicPluginConfig {
	private Context context;
	private String appName, appVersion;
	private String downloadPath;
	private String fileSaveName;
	private String fileSaveDir;
	private boolean isForceCover;
	private int appId;

	/**
	 * Reads the version saved under this config's key and returns true when it equals this
	 * config's version, ignoring case.
	 */
	public boolean isConfigUpdate() {
		String key = getConfigKey();
		String CurVer = SharePerferenceUtil.getDynamicAppVersion(context, key);
		return (CurVer.equalsIgnoreCase(getConfigVersion()));
	}

	/**
	 * For example, appName "chat" with appId 7 gives "chat_7".
	 */
	public String getConfigKey() {
		return appName + "_" + appId;
	}

	public String getConfigVersion() {
		return appVersion;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public String getFileSaveName() {
		return fileSaveName;
	}

	public String getFileSaveDir() {
		return fileSaveDir;
	}

	public boolean isForceCover() {
		return isForceCover;
	}

	private DynamicPluginConfig(Builder builder) {
		context = builder.context;
		appId = builder.appId;
		appName = builder.appName;
		appVersion = builder.appVersion;
		downloadPath = builder.downloadPath;
		fileSaveName = builder.fileSaveName;
		fileSaveDir = builder.fileSaveDir;
		isForceCover = builder.isForceCover;
	}

	@Override
	public boolean equals(Object o) {
		// Only the key and the version are compared, so configs that differ only in download path
		// or save location are equal.
		return o instanceof DynamicPluginConfig
				&& ((DynamicPluginConfig) o).getConfigKey().equals(
						getConfigKey())
				&& ((DynamicPluginConfig) o).getConfigVersion().equals(
						getConfigVersion());
	}

	public static class Builder {
		/**
		 * Worked out once, when the class loads, as the external storage root plus "Download".
		 */
		protected static final String DEFAULT_FILESAVEDIR = Environment
				.getExternalStorageDirectory().getPath() + File.separator
				+ "Download";

		protected String downloadPath, fileSaveDir = DEFAULT_FILESAVEDIR;
		private String fileSaveName;
		private Context context;
		/**
		 * Unless changed, a config is created with the force-cover flag on.
		 */
		private boolean isForceCover = true;
		private int appId;
		private String appName, appVersion;

		public Builder(Context ctx, int appId, String appName,
				String appVersion) {
			context = ctx;
			this.appId = appId;
			this.appName = appName;
			this.appVersion = appVersion;
		}

		public Builder buildDownloadPath(String downloadPath) {
			this.downloadPath = downloadPath;
			return this;
		}

		public Builder buildFileSaveName(String fileSaveName) {
			this.fileSaveName = fileSaveName;
			return this;
		}

		public Builder buildFileSaveDir(String fileSaveDir) {
			this.fileSaveDir = fileSaveDir;
			return this;
		}

		public Builder buildIsForceCover(boolean isForceCover) {
			this.isForceCover = isForceCover;
			return this;
		}

		public DynamicPluginConfig build() {
			// An appId of zero is accepted; only negative ids are rejected.
			if (appId < 0 || TextUtils.isEmpty(appVersion)) {
				throw new IllegalArgumentException("the param appId or appVersion is invalidate");
			}

			if (TextUtils.isEmpty(appName)) {
				throw new IllegalArgumentException("the param appName is null");
			}

			// With no save name, one is taken from the URL's last segment. downloadPath must then
			// be set, because a null URL throws inside getFileNameFromUrl.
			if (TextUtils.isEmpty(fileSaveName)) {
				fileSaveName = DynamicFileUtil.getFileNameFromUrl(downloadPath);
			}

			// Passing null or an empty string to buildFileSaveDir falls back to the default
			// download directory.
			if (TextUtils.isEmpty(fileSaveDir)) {
				fileSaveDir = DEFAULT_FILESAVEDIR;
			}

			return new DynamicPluginConfig(this);
		}
	}
}
