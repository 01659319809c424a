package com.lanveria.texaspoker.application.animation.room;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包管理: every expression package the player can see, in order; the downloaded ones also get
 * a tab in the room chat.
 */
public class EmotionManager
{
	private static EmotionManager instance;
	private final List<EmotionPackage> packages = new ArrayList<EmotionPackage>();

	private EmotionManager()
	{
	}

	public static synchronized EmotionManager getInstance()
	{
		if (instance == null)
		{
			instance = new EmotionManager();
		}
		return instance;
	}

	public synchronized void addPackage(EmotionPackage emotion)
	{
		if (emotion != null)
		{
			removePackage(emotion.getPackageName());
			packages.add(emotion);
		}
	}

	public synchronized void removePackage(String packageName)
	{
		for (int i = packages.size() - 1; i >= 0; i--)
		{
			if (packages.get(i).getPackageName().equals(packageName))
			{
				packages.remove(i);
			}
		}
	}

	public synchronized EmotionPackage findPackage(String packageName)
	{
		for (EmotionPackage emotion : packages)
		{
			if (emotion.getPackageName().equals(packageName))
			{
				return emotion;
			}
		}
		return null;
	}

	/** Copy of every package. */
	public synchronized List<EmotionPackage> getAllPackages()
	{
		return new ArrayList<EmotionPackage>(packages);
	}

	/** The packages that are downloaded and so have a tab. */
	public synchronized List<EmotionPackage> getTabPackages()
	{
		List<EmotionPackage> tabs = new ArrayList<EmotionPackage>();
		for (EmotionPackage emotion : packages)
		{
			if (!emotion.needsDownload())
			{
				tabs.add(emotion);
			}
		}
		return tabs;
	}
}
