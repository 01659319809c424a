package com.lanveria.texaspoker.application.module.tutorial.entity;

import android.graphics.Canvas;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.tutorial.animation.OperationHintAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.TutorialAnimation;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 新手教学的共享状态: the current step, the seated players, the public cards, the pot, the running
 * animations and the tip texts. The draw thread and the UI thread both use it, so the lists are
 * copy-on-write.
 */
public class TutorialState
{
	private static TutorialState instance;

	/** Step the view drew last; read by TutorialActivity for the exit statistics. */
	public volatile int currentStep = 0;

	private final List<TutorialPlayer> players = new CopyOnWriteArrayList<TutorialPlayer>();
	private final List<Integer> publicCards = new CopyOnWriteArrayList<Integer>();
	private final List<TutorialAnimation> animations = new CopyOnWriteArrayList<TutorialAnimation>();
	private List<String> tips;
	private int pot = 0;

	private TutorialState()
	{
	}

	public static synchronized TutorialState getInstance()
	{
		if (instance == null)
		{
			instance = new TutorialState();
		}
		return instance;
	}

	/** 教学提示语, indexed by the view (0 to 29); tip 9 holds "#" for the reward amount. */
	public List getTips()
	{
		if (tips == null)
		{
			try
			{
				tips = new ArrayList<String>(Arrays.asList(LanveriaApp.getApplication().getResources()
						.getStringArray(R.array.tutorial_tips)));
			}
			catch (Exception e)
			{
				tips = new ArrayList<String>();
			}
			while (tips.size() < 30)
			{
				tips.add("");
			}
		}
		return tips;
	}

	public void addPlayer(TutorialPlayer player)
	{
		if (player != null)
		{
			players.add(player);
		}
	}

	public List<TutorialPlayer> getPlayers()
	{
		return players;
	}

	/** The player sitting at the given seat, or null. */
	public TutorialPlayer getPlayerAtSeat(int seat)
	{
		for (TutorialPlayer player : players)
		{
			if (player.getSeat() == seat)
			{
				return player;
			}
		}
		return null;
	}

	public List<Integer> getPublicCards()
	{
		return publicCards;
	}

	public void addPublicCard(int card)
	{
		if (publicCards.size() < 5)
		{
			publicCards.add(Integer.valueOf(card));
		}
	}

	public int getPot()
	{
		return pot;
	}

	public void setPot(int pot)
	{
		this.pot = pot;
	}

	/** Moves every player's bet into the pot. */
	public void collectBets()
	{
		for (TutorialPlayer player : players)
		{
			pot += player.getBet();
			player.setBet(0);
		}
	}

	/** Removes the public cards, the pot and the bets of the current hand. */
	public void resetCards()
	{
		publicCards.clear();
		pot = 0;
		for (TutorialPlayer player : players)
		{
			player.setBet(0);
		}
	}

	public void addAnimation(TutorialAnimation animation)
	{
		if (animation != null)
		{
			animation.start();
			animations.add(animation);
		}
	}

	/** Running animations, the operation hint included. */
	public int getAnimationCount()
	{
		return animations.size();
	}

	/**
	 * Draws every animation of the given layer and removes those that have ended; their callbacks
	 * run after removal, so a callback sees the count without its own animation.
	 */
	public void drawAnimations(Canvas canvas, int layer)
	{
		for (TutorialAnimation animation : animations)
		{
			if (animation.getLayer() != layer)
			{
				continue;
			}
			boolean finished = animation.draw(canvas);
			if (finished)
			{
				animations.remove(animation);
				animation.onFinished();
			}
		}
	}

	/** Stops the pointer over the operation buttons. */
	public void clearOperationHint()
	{
		for (TutorialAnimation animation : animations)
		{
			if (animation instanceof OperationHintAnimation)
			{
				animations.remove(animation);
			}
		}
	}

	/** Drops the running animations when the surface goes away; seats and cards stay. */
	public void release()
	{
		animations.clear();
	}

	/** Back to an empty table: no players, cards, pot or animations. */
	public void reset()
	{
		animations.clear();
		players.clear();
		publicCards.clear();
		pot = 0;
		currentStep = 0;
	}

	/** Frees everything, the tip texts included, when the tutorial ends. */
	public void clearAll()
	{
		reset();
		tips = null;
	}
}
