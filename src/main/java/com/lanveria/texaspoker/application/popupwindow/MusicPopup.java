package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.core.R;

import java.util.Random;

/**
 * The hall's slot machine. The hall music is stopped while it is open and played again on close
 * when it was on. "Spin" (index 0) bets BET chips: three equal symbols pay 10 times the bet, two
 * equal pay twice; the net change is passed to the MoneyUpdateListener. "Close" (index 1) closes.
 */
public class MusicPopup extends GamePopup
{
	public static final int BET = 100;
	private static final String[] SYMBOLS = { "A", "K", "Q", "J", "10", "7" };
	private final MoneyUpdateListener moneyListener;
	private final boolean musicOn;
	private final Random random = new Random();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView[] reels = new TextView[3];
	private boolean spinning = false;

	public MusicPopup(Activity activity, MoneyUpdateListener moneyListener, boolean musicOn)
	{
		super(activity, null);
		this.moneyListener = moneyListener;
		this.musicOn = musicOn;
		setTitle(activity.getString(R.string.h5_slot_machine));
		setButtons(activity.getString(R.string.h5_slot_spin), activity.getString(R.string.h5_close));
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		LinearLayout row = new LinearLayout(getActivity());
		row.setGravity(Gravity.CENTER);
		for (int i = 0; i < reels.length; i++)
		{
			reels[i] = new TextView(getActivity());
			reels[i].setTextSize(32);
			reels[i].setTextColor(0xFFFFD35C);
			reels[i].setGravity(Gravity.CENTER);
			reels[i].setText(SYMBOLS[i]);
			row.addView(reels[i], new LinearLayout.LayoutParams(0, -2, 1));
		}
		content.addView(row, new LinearLayout.LayoutParams(-1, -2));
	}

	@Override
	protected void onButtonClick(int index)
	{
		if (index == 0)
			spin();
		else
			super.onButtonClick(index);
	}

	private void spin()
	{
		if (spinning)
			return;
		if (PlayerData.getInstance().getMmoney() < BET)
		{
			LanveriaApp.getApplication().showToastTop(getString(R.string.h5_slot_lose));
			return;
		}
		spinning = true;
		final int[] result = { random.nextInt(SYMBOLS.length), random.nextInt(SYMBOLS.length), random.nextInt(SYMBOLS.length) };
		// Each reel turns for a while and stops one after the other
		for (int step = 0; step < 15; step++)
		{
			final int s = step;
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					for (int r = 0; r < reels.length; r++)
						if (s < 5 + r * 5)
							reels[r].setText(SYMBOLS[random.nextInt(SYMBOLS.length)]);
						else
							reels[r].setText(SYMBOLS[result[r]]);
					if (s == 14)
						finishSpin(result);
				}
			}, 80L * step);
		}
	}

	private void finishSpin(int[] result)
	{
		spinning = false;
		int win;
		if (result[0] == result[1] && result[1] == result[2])
			win = BET * 10;
		else if (result[0] == result[1] || result[1] == result[2] || result[0] == result[2])
			win = BET * 2;
		else
			win = 0;
		if (win > 0)
			LanveriaApp.getApplication().showToastTop(getString(R.string.h5_slot_win).replace("#", String.valueOf(win)));
		else
			LanveriaApp.getApplication().showToastTop(getString(R.string.h5_slot_lose));
		if (moneyListener != null)
			moneyListener.onUpdate(win - BET);
	}

	@Override
	protected void onClosed()
	{
		handler.removeCallbacksAndMessages(null);
		if (musicOn)
			LanveriaApp.getApplication().playMusic();
	}

	public boolean isMusicOn()
	{
		return musicOn;
	}
}
