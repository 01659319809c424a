/*
 * Activity that shows a match result, started for a result through launch. onCreate reads rank,
 * isWin and isQuit from the intent extras, then finds the views, fills them in and wires the two
 * buttons. Win and lose each have their own body, title, rank text and background. Only one set is
 * made visible. The caller learns the player's choice from the "RESULT" extra: play again always
 * returns RESULT_PLAY_AGAIN, while continue returns RESULT_CONTINUE_WATCH only when the
 * back-to-hall state was detected.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.GameData;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.base.common.ClickGuard;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

/**
使用方法：调用 NewMatchResultPopupWindow.launch 传入相应的参数, 
         该方法使用 startActivityForResult 启动
 */
public class NewMatchResultPopupWindow extends LanveriaActivity implements View.OnClickListener {

	/**
	 * Values put under the "RESULT" extra of the returned intent. The caller matches the result by
	 * the request code it passed to launch.
	 */
	public static final int RESULT_CONTINUE_WATCH = 1;
	public static final int RESULT_PLAY_AGAIN = 2;

	private boolean isWin;
	private boolean isQuit;
	private boolean showBackToHall;

	private ViewGroup bodyWin;
	private ViewGroup bodyLose;
	private TextView titleWin;
	private TextView titleLose;
	private TextView rankTextWin;
	private TextView rankTextLose;
	private TextView moneyText;
	private TextView reputeText;
	private TextView athleticsWinText;
	private TextView athleticsLoseText;
	private RelativeLayout resultBackground;
	private Button continueWatchButton;
	private Button playAgainButton;

	private ImageView image;
	private TextView text;
	private TextView entryMoneyText;
	private ViewGroup entryMoneyLayout;
    private View winMoneyLayout;

    /**
     * Only starts the activity. The choice comes back in the caller's onActivityResult under the
     * same code.
     */
    public static void launch (RoomActivity support, int rank, boolean isWin, boolean isQuit, int code) {
		Intent intent = new Intent(support, NewMatchResultPopupWindow.class);
		intent.putExtra("rank", rank);
		intent.putExtra("isWin", isWin);
		intent.putExtra("isQuit", isQuit);
		support.startActivityForResult(intent, code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing extras default to rank 0, a win and a quit, so a bare intent shows the win body
		// with no play-again button.
		rank = getIntent().getIntExtra("rank", 0);
		isWin = getIntent().getBooleanExtra("isWin", true);
		isQuit = getIntent().getBooleanExtra("isQuit", true);

		// Order matters: setValues and bindListeners use the views that bindViews looks up.
		bindViews();
		setValues();
		bindListeners();
	}

	private void bindViews () {
		setContentView(R.layout.newmatch_result);
		bodyWin = (ViewGroup) findViewById(R.id.sng_result_body_win);
		bodyLose = (ViewGroup) findViewById(R.id.sng_result_body_lose);

		titleWin = (TextView) findViewById(R.id.sng_match_result_window_title);
		titleLose = (TextView) findViewById(R.id.sng_match_result_window_title_lost);
		rankTextWin = (TextView) findViewById(R.id.sng_match_result_window_rankText_win);
		rankTextLose = (TextView) findViewById(R.id.sng_match_result_window_rankText_lose);

		moneyText = (TextView) findViewById(R.id.sng_result_money);
		reputeText = (TextView) findViewById(R.id.sng_result_repute);

		athleticsWinText = (TextView) findViewById(R.id.sng_result_athletics_win);
		athleticsLoseText = (TextView) findViewById(R.id.sng_result_athletics_lose);

		resultBackground = (RelativeLayout) findViewById(R.id.sng_result_background);
		continueWatchButton = (Button) findViewById(R.id.sng_continue_watch);
		playAgainButton = (Button) findViewById(R.id.sng_playagain);

		image = (ImageView)findViewById(R.id.sng_image);
		text = (TextView)findViewById(R.id.sng_text);
		entryMoneyText = (TextView)findViewById(R.id.entry_Mon);
		entryMoneyLayout = (ViewGroup)findViewById(R.id.entry_money);
        winMoneyLayout = findViewById(R.id.sng_match_result_window_winMoney_layout);
	}

	private void bindListeners () {
		continueWatchButton.setOnClickListener(this);
		continueWatchButton.setOnTouchListener(TouchFeedback.getListener());
		playAgainButton.setOnClickListener(this);
		playAgainButton.setOnTouchListener(TouchFeedback.getListener());
	}

	private int rank;
	/**
	 * Set only for a win at rank 1 to 3; in every other case both this and repute stay 0.
	 */
	private long moneyReward;
	private int repute;
	
	private void setValues () {
		if (isWin) {
			bodyWin.setVisibility(View.VISIBLE);
			bodyLose.setVisibility(View.GONE);
			resultBackground.setBackgroundResource(R.drawable.mtt_result_win_bg);
			// 赢了的情况下 按钮显示  “返回大厅”
			continueWatchButton.setText(R.string.back_hall);
		} 
		else {
			bodyWin.setVisibility(View.GONE);
			bodyLose.setVisibility(View.VISIBLE);
			resultBackground.setBackgroundResource(R.drawable.mtt_result_lose_bg);
			// 输了的情况下 按钮显示  “继续观战”
			continueWatchButton.setText(R.string.continue_watch);
		}
		if (isQuit) {
			playAgainButton.setVisibility(View.GONE);
		}
		else {
			playAgainButton.setVisibility(View.VISIBLE);
		}

		String title = AppChannel.getInstance().getMatchName();
		//配置中取不到比赛名称，则用“SNG”作为默认名字
		if (title == null || title.length() == 0) {
			title = "SNG";
		}
		if (isWin) {
			titleWin.setText(getString(R.string.sng_win_title) + title);
		}
		else {
			titleLose.setText(title);
		}
		// Both rank texts are filled, but only the one in the visible body is seen.
		rankTextWin.setText("" + rank);
		rankTextLose.setText("" + rank);

		GameData gameData = GameData.getInstance();
		// Refreshed before the prize getters below are read.
		gameData.update();
		athleticsWinText.setText("+" + AppChannel.getInstance().getAthleticsPoints(rank));
		athleticsLoseText.setText("+" + AppChannel.getInstance().getAthleticsPoints(rank));

		if (isWin) {
			int[] rankRepute = AppChannel.getInstance().getRankRepute();
			// Example: rank 2 with a rankRepute array of length 1 takes the second prize but
			// leaves repute at 0, so "+0" is shown.
			if (rank == 1) {
				moneyReward = gameData.getFirstPrize();
				if (rankRepute.length > 0) {
					repute = rankRepute[0];
				}
			}
			if (rank == 2) {
				moneyReward = gameData.getSecondPrize();
				if (rankRepute.length > 1) {
					repute = rankRepute[1];
				}
			}
			if (rank == 3) {
				moneyReward = gameData.getThirdPrize();
				if (rankRepute.length > 2) {
					repute = rankRepute[2];
				}
			}
			reputeText.setText("+" + repute);

            // A zero prize hides the whole money row instead of showing "+0".
            if (moneyReward == 0) {
                winMoneyLayout.setVisibility(View.GONE);
            } else {
                moneyText.setText("+" + AmountFormatter.format(moneyReward));
            }

			String[] fee = AppChannel.getInstance().getRankRewards();
			// Example: rank 2 with three fee entries shows fee[1]. Rank 0 passes the rank check
			// but falls to the last branch, so the image and text become visible while the
			// entry-money layout is hidden.
			if (null != fee && rank <= 3) {
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				if (rank == 1 && fee.length > 0) {
					entryMoneyText.setText(fee[0]);
				}else if (rank == 2 && fee.length > 1) {
					entryMoneyText.setText(fee[1]);
				}else if (rank == 3 && fee.length > 2) {
					entryMoneyText.setText(fee[2]);
				}else {
					entryMoneyLayout.setVisibility(View.GONE);
				}
			}else {
				entryMoneyLayout.setVisibility(View.GONE);
			}
		}

		// Play state 0 overrides the button label chosen above for both win and lose. It also
		// decides whether the continue button returns a result.
		showBackToHall = GameDataManager.getInstance().getPlayState() == 0;
		if (showBackToHall) {
			continueWatchButton.setText(getString(R.string.back_to_hall));
		}
	}

	@Override
	public void onClick(View view) {
		// Taps that come too quickly after the last one are dropped.
		if (ClickGuard.isFastClick()) return;

		int id = view.getId();

		if (id == R.id.sng_continue_watch) {
			// Without back-to-hall the activity finishes with no setResult, so the caller gets
			// Activity's default RESULT_CANCELED and no data.
			if (showBackToHall) {
				Intent intent = new Intent();
				intent.putExtra("RESULT", RESULT_CONTINUE_WATCH);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		else if (id == R.id.sng_playagain) {
			Intent intent = new Intent();
			intent.putExtra("RESULT", RESULT_PLAY_AGAIN);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
