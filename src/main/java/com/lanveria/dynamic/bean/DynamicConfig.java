/*
 * Mutable bean holding a plugin name and version, an application name and an extra string, with
 * getters, setters and a bracketed text form.
 */
package com.lanveria.dynamic.bean;

public class DynamicConfig {
	public String getApplicationName() {
		return applicationName;
	}
	public String getExt() {
		return ext;
	}
	public String getPluginName() {
		return pluginName;
	}
	public String getPluginVersion() {
		return pluginVersion;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
	public void setPluginVersion(String pluginVersion) {
		this.pluginVersion = pluginVersion;
	}
	private String pluginName;
	private String pluginVersion;
	private String applicationName;
	private String ext;
	@Override
	public String toString() {
		// The label reads DynamicComfig rather than the class name, and any field never set prints
		// as null.
		return "DynamicComfig [pluginName=" + pluginName + ", pluginVersion="
				+ pluginVersion + ", applicationName=" + applicationName
				+ ", ext=" + ext + "]";
	}
}
