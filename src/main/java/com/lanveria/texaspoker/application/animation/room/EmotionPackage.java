package com.lanveria.texaspoker.application.animation.room;

import android.graphics.drawable.Drawable;

/**
 * 表情包 as listed in the room chat: its name, description, icon, price and tab icons, and whether
 * it still has to be downloaded.
 */
public class EmotionPackage
{
	/** Shipped with the game: shown as downloaded and cannot be removed. */
	public boolean builtIn = false;
	private String packageName = "";
	private String description = "";
	private String iconUrl = "";
	private float price = 0f;
	private boolean downloaded = false;
	private Drawable activeTabIcon;
	private Drawable inactiveTabIcon;

	public EmotionPackage(String packageName, String description, String iconUrl, float price, boolean downloaded)
	{
		this.packageName = packageName == null ? "" : packageName;
		this.description = description == null ? "" : description;
		this.iconUrl = iconUrl == null ? "" : iconUrl;
		this.price = price;
		this.downloaded = downloaded;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getDescription()
	{
		return description;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public float getPrice()
	{
		return price;
	}

	public boolean needsDownload()
	{
		return !downloaded;
	}

	public void setDownloaded(boolean downloaded)
	{
		this.downloaded = downloaded;
	}

	public Drawable getActiveTabIcon()
	{
		return activeTabIcon;
	}

	public Drawable getInactiveTabIcon()
	{
		return inactiveTabIcon;
	}
}
