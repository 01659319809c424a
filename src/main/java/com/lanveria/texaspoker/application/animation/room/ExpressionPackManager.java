package com.lanveria.texaspoker.application.animation.room;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情包管理: the packs the player has (by key) and the packs offered for download.
 */
public class ExpressionPackManager
{
	private static ExpressionPackManager instance;
	private final Map<String, ExpressionPack> packs = new LinkedHashMap<String, ExpressionPack>();
	private final ArrayList<ExpressionPack> downloadPacks = new ArrayList<ExpressionPack>();

	private ExpressionPackManager()
	{
	}

	public static synchronized ExpressionPackManager getInstance()
	{
		if (instance == null)
		{
			instance = new ExpressionPackManager();
		}
		return instance;
	}

	public synchronized ExpressionPack findPack(String key)
	{
		return key == null ? null : packs.get(key);
	}

	public synchronized Map<String, ExpressionPack> getPacks()
	{
		return new LinkedHashMap<String, ExpressionPack>(packs);
	}

	/** The packs offered for download (the list the download grid shows). */
	public synchronized ArrayList getDownloadPacks()
	{
		return downloadPacks;
	}

	/** Frees every pack's images and forgets the packs. */
	public synchronized void clearPacks()
	{
		for (ExpressionPack pack : packs.values())
		{
			pack.release();
		}
		packs.clear();
	}
}
