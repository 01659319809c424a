package com.lanveria.texaspoker.application.module.tutorial.manager;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.application.module.tutorial.TutorialView;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * 新手教学奖励: rewardType 0 asks the server (Gifts.playTask) whether the tutorial rewards are
 * still open and how much each right answer pays; 1 to 3 claim the reward of that answer. The
 * request runs on its own thread once the listener is set, and the listener hears the outcome on
 * the main thread.
 */
public class TutorialManager
{
	public static final String METHOD = "Gifts.playTask";
	public static final int TIMEOUT = 15000;

	/** Outcome of one request. money is the amount claimed (type 1 to 3), "" otherwise. */
	public interface OnRewardListener
	{
		void onRewardResult(int rewardType, boolean success, String money);
	}

	private final TutorialView view;
	private final int rewardType;
	private OnRewardListener listener;
	private boolean started = false;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public TutorialManager(TutorialView view, int rewardType)
	{
		this.view = view;
		this.rewardType = rewardType;
	}

	/** Sets the listener and sends the request (only the first call sends). */
	public void setListener(OnRewardListener listener)
	{
		this.listener = listener;
		if (!started)
		{
			started = true;
			request();
		}
	}

	private void request()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				boolean success = false;
				String money = "";
				try
				{
					TreeMap<String, Object> params = new TreeMap<String, Object>();
					params.put("type", Integer.valueOf(rewardType));
					PhpResponse response = new PhpResponse();
					PhpRequest request = new PhpRequest();
					request.setMode(0);
					request.execute(response, METHOD, params, TIMEOUT);
					if (response.code == 0)
					{
						JSONObject ret = JsonUtil.getJsonObject(response.body, "ret");
						if (ret != null)
						{
							success = "1".equals(JsonUtil.getString(ret, "result", "0"));
							if (rewardType == 0)
							{
								applyConfig(ret, success);
							}
							else
							{
								money = JsonUtil.getString(ret, "money", "");
							}
						}
					}
				}
				catch (Exception e)
				{
					success = false;
				}
				final boolean ok = success;
				final String amount = money;
				mainHandler.post(new Runnable()
				{
					public void run()
					{
						if (listener != null)
						{
							listener.onRewardResult(rewardType, ok, amount);
						}
					}
				});
			}
		}).start();
	}

	/** Hands the reward amounts to the view; result 1 only while the rewards are open. */
	private void applyConfig(JSONObject ret, boolean open)
	{
		String one = JsonUtil.getString(ret, "reward1", "0");
		String two = JsonUtil.getString(ret, "reward2", "0");
		String three = JsonUtil.getString(ret, "reward3", "0");
		String four = JsonUtil.getString(ret, "reward4", "0");
		view.setRewardOne(one);
		view.setRewardTwo(two);
		view.setRewardThree(three);
		view.setRewardFour(four);
		int total = 0;
		try
		{
			total = Integer.parseInt(one) + Integer.parseInt(two) + Integer.parseInt(three) + Integer.parseInt(four);
		}
		catch (NumberFormatException e)
		{
			total = 0;
		}
		TutorialView.sceneFlag = total;
		view.setResult(open ? 1 : 0);
	}
}
