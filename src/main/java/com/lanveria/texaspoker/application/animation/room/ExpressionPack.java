package com.lanveria.texaspoker.application.animation.room;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包 in the chat popup: shop data (key, name, description, icon, price, pay type) and, once
 * loaded, the face images and the tab images (active and idle).
 */
public class ExpressionPack
{
	private String packageKey = "";
	private String packageName = "";
	private String description = "";
	private String iconUrl = "";
	private float price = 0f;
	private int payType = 0;
	private boolean downloadable = true;
	private final List<Drawable> faceDrawables = new ArrayList<Drawable>();
	private Drawable activeDrawable;
	private Drawable idleDrawable;

	public ExpressionPack(String packageKey, String packageName, String description, String iconUrl, float price,
			int payType)
	{
		this.packageKey = packageKey == null ? "" : packageKey;
		this.packageName = packageName == null ? "" : packageName;
		this.description = description == null ? "" : description;
		this.iconUrl = iconUrl == null ? "" : iconUrl;
		this.price = price;
		this.payType = payType;
	}

	public String getPackageKey()
	{
		return packageKey;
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

	/** 1 means the faces can be used without buying the pack. */
	public int getPayType()
	{
		return payType;
	}

	public boolean isDownloadable()
	{
		return downloadable;
	}

	public void setDownloadable(boolean downloadable)
	{
		this.downloadable = downloadable;
	}

	public List getFaceDrawables()
	{
		return faceDrawables;
	}

	public int getFaceCount()
	{
		return faceDrawables.size();
	}

	public Drawable getActiveDrawable()
	{
		return activeDrawable;
	}

	public Drawable getIdleDrawable()
	{
		return idleDrawable;
	}

	/** Frees the face images; the shop data stays. */
	public void release()
	{
		for (Drawable d : faceDrawables)
		{
			if (d != null)
			{
				d.setCallback(null);
			}
		}
		faceDrawables.clear();
	}
}
