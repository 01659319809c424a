package com.lanveria.godsdk.core;

/** What each GodSDK facade offers the game. */
public interface IPlugin {

	PluginType getPluginType();

	boolean getDebugMode();

	String getDebugTag();

	void setDebugMode(boolean debugMode);
}
