package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.tigermachine.LaganOnStartListener;
import com.lanveria.texaspoker.application.module.tigermachine.LaganView;
import com.lanveria.texaspoker.application.module.tigermachine.OnWheelScrollListener;
import com.lanveria.texaspoker.application.module.tigermachine.WheelAdapter;
import com.lanveria.texaspoker.application.module.tigermachine.WheelView;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The hall's slot machine: three reels (WheelView) and a lever (LaganView). The hall music is
 * stopped while it is open and played again on close when it was on. Pulling the lever or "Spin"
 * (index 0) bets BET chips through the server (Slots.playSlots), which turns the reels and keeps
 * the money: the reels stop at its symbols, its win is told, and the change to its money is passed
 * to the MoneyUpdateListener. "Close" (index 1) closes.
 */
public class MusicPopup extends GamePopup
{
	public static final int BET = 100;
	private static final String[] SYMBOLS = { "A", "K", "Q", "J", "10", "7" };
	private final MoneyUpdateListener moneyListener;
	private final boolean musicOn;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final WheelView[] reels = new WheelView[3];
	private LaganView lagan;
	private boolean spinning = false;
	private int stoppedReels;
	/** The server's answer to the spin: the reels' symbols, the win and the player's money. */
	private final int[] answerReels = new int[3];
	private long answerWin, answerMoney;

	public MusicPopup(Activity activity, MoneyUpdateListener moneyListener, boolean musicOn)
	{
		super(activity, null);
		this.moneyListener = moneyListener;
		this.musicOn = musicOn;
		setTitle(activity.getString(R.string.slot_machine));
		setButtons(activity.getString(R.string.slot_spin), activity.getString(R.string.close));
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		LinearLayout row = new LinearLayout(getActivity());
		row.setGravity(Gravity.CENTER);
		OnWheelScrollListener reelListener = new OnWheelScrollListener()
		{
			public void onScrollingStarted(WheelView wheel)
			{
			}

			// Called on the reel's scroll thread
			public void onScrollingFinished(WheelView wheel)
			{
				handler.post(new Runnable()
				{
					public void run()
					{
						onReelStopped();
					}
				});
			}
		};
		for (int i = 0; i < reels.length; i++)
		{
			reels[i] = new WheelView(getActivity());
			reels[i].setViewAdapter(new SymbolAdapter());
			reels[i].setCurrentItem(i);
			reels[i].setOnWheelScrollListener(reelListener);
			// The reels turn only by the lever or "Spin", not by dragging
			reels[i].setEnabled(false);
			row.addView(reels[i], new LinearLayout.LayoutParams(0, -2, 1));
		}
		lagan = new LaganView(getActivity(), null);
		lagan.setLaganOnStartListener(new LaganOnStartListener()
		{
			public void onStart()
			{
				spin();
			}
		});
		row.addView(lagan, new LinearLayout.LayoutParams(ScreenScale.scaleWidth(60), ScreenScale.scaleHeight(180)));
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
			LanveriaApp.getApplication().showToastTop(getString(R.string.slot_lose));
			return;
		}
		spinning = true;
		lagan.setCanStart(false);
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("bet", Integer.valueOf(BET));
		new PhpTask(PHPCMDConstants.Slots_playSlots, params, PHPCMDConstants.MIDDLE_TIMEOUT, null)
		{
			protected boolean onReply(Object ret) throws Exception
			{
				JSONObject answer = (JSONObject) ret;
				JSONArray symbols = answer.optJSONArray("reels");
				for (int r = 0; symbols != null && r < answerReels.length; r++)
					answerReels[r] = symbols.getInt(r);
				answerWin = answer.optLong("win");
				answerMoney = answer.optLong("money");
				return answer.optInt("result") == 1 && symbols != null;
			}

			protected void onDone(int outcome)
			{
				if (outcome == 0)
					turnReels();
				else
				{
					spinning = false;
					lagan.setCanStart(true);
				}
			}
		}.start();
	}

	/** Each reel turns a few rounds to the server's symbol, and stops after the one before it. */
	private void turnReels()
	{
		stoppedReels = 0;
		for (int r = 0; r < reels.length; r++)
		{
			int target = answerReels[r];
			int items = (reels[r].getCurrentItem() - target + SYMBOLS.length) % SYMBOLS.length + SYMBOLS.length * (2 + r);
			reels[r].stopRunning();
			reels[r].initScroll(items, 1000 + 500 * r);
		}
	}

	private void onReelStopped()
	{
		if (!spinning || ++stoppedReels < reels.length)
			return;
		finishSpin();
		lagan.setCanStart(true);
	}

	private void finishSpin()
	{
		spinning = false;
		if (answerWin > 0)
			LanveriaApp.getApplication().showToastTop(getString(R.string.slot_win).replace("#", String.valueOf(answerWin)));
		else
			LanveriaApp.getApplication().showToastTop(getString(R.string.slot_lose));
		if (moneyListener != null)
			moneyListener.onUpdate(answerMoney - PlayerData.getInstance().getMmoney());
	}

	@Override
	protected void onClosed()
	{
		for (WheelView reel : reels)
			if (reel != null)
				reel.stopRunning();
		handler.removeCallbacksAndMessages(null);
		if (musicOn)
			LanveriaApp.getApplication().playMusic();
	}

	/** The reel's symbols, one text view each. */
	private static class SymbolAdapter implements WheelAdapter
	{
		private final DataSetObservable observable = new DataSetObservable();

		public int getItemsCount()
		{
			return SYMBOLS.length;
		}

		public View getItem(int index, View convertView, ViewGroup parent)
		{
			TextView view = convertView instanceof TextView ? (TextView) convertView : null;
			if (view == null)
			{
				view = new TextView(parent.getContext());
				view.setTextSize(32);
				view.setTextColor(0xFFFFD35C);
				view.setGravity(Gravity.CENTER);
			}
			view.setText(SYMBOLS[index]);
			return view;
		}

		public View getEmptyItem(View convertView, ViewGroup parent)
		{
			return null;
		}

		public void registerDataSetObserver(DataSetObserver observer)
		{
			observable.registerObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			observable.unregisterObserver(observer);
		}
	}
}
