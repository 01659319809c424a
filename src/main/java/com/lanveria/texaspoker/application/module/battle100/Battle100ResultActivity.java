/*
 * Shows the result of a round as an amount won or lost, opened for a result by launch with that
 * amount as an intent extra. onCreate reads the amount and chooses the sign and backgrounds. It
 * shows a head bitmap that the caller places in a static field, then clears the field. It hides
 * the share and continue buttons and starts a countdown thread. That thread sends seconds back
 * through setSecond, which hands each update to the UI thread. Tapping the root view closes the
 * screen with a zoom transition.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

public class Battle100ResultActivity extends LanveriaActivity implements View.OnClickListener {
	private static final String MONEY_KEY = "MONEY";
	
	/**
	 * The caller sets this before launching. onCreate shows it once and then sets it to null, so
	 * the static field stops holding the bitmap.
	 */
	public static Bitmap headBitmap;
	
	/**
	 * The sign of money picks the style: above zero is a win, zero is nothing, and below zero is a
	 * loss.
	 */
	public static void launch(Activity activity, int requestCode,long money) {
		Intent intent = new Intent(activity, Battle100ResultActivity.class);
		intent.putExtra(MONEY_KEY, money);
		activity.startActivityForResult(intent, requestCode);
	}
	
	private ViewGroup resultAll;
	private ViewGroup resultBg;
	/**
	 * A Thread can be started only once, so each activity instance starts its own countdown
	 * exactly once, at the end of onCreate.
	 */
	private Thread countdownThread = new CountdownThread(this);
	private Button shareButton;
	Button continueButton;
	private ViewGroup resultBody;
	private long money;
	private ImageView headImage;
	private TextView plusText;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_exit);
	}
	
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.battle100_result_all) {
			finish();
		}
		if (id == R.id.battle100_continue) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battle100_result);
		// A missing extra reads as 0, which gives the "nothing" style.
		money = getIntent().getLongExtra(MONEY_KEY, 0);
		resultAll = (ViewGroup) findViewById(R.id.battle100_result_all);
		resultBg = (ViewGroup) findViewById(R.id.battle100_result_bg);
		shareButton = (Button) findViewById(R.id.battle100_share);
		continueButton = (Button) findViewById(R.id.battle100_continue);
		plusText = (TextView) findViewById(R.id.battle100_plus);
		headImage = (ImageView) findViewById(R.id.battle100_result_head);
		resultBody = (ViewGroup) findViewById(R.id.battle100_result_body);
		
		resultAll.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		resultAll.setOnTouchListener(TouchFeedback.getListener());
		continueButton.setOnTouchListener(TouchFeedback.getListener());
		
		// 取消分享按钮
		shareButton.setVisibility(View.GONE);
		
		// 取消继续开局按钮
		continueButton.setVisibility(View.GONE);
		if (headBitmap != null) {
			headImage.setImageBitmap(headBitmap);
			headBitmap = null;
		}
		
		// Zero keeps the "+" sign but switches to the nothing border and background. A win keeps
		// the default layout backgrounds.
		if (money == 0) {
			plusText.setText("+" + AmountFormatter.format(money));
			resultBody.setBackgroundResource(R.drawable.battle100_nothing_border);
			resultBg.setBackgroundResource(R.drawable.battle100_result_nothing_bg);
		} else if (money > 0) {
			plusText.setText("+" + AmountFormatter.format(money));
		} else {
			// The negated value goes to the formatter, so -500 displays as "-" followed by the
			// formatted 500.
			plusText.setText("-" + AmountFormatter.format(0 - money));
			resultBody.setBackgroundResource(R.drawable.battle100_lose_border);
			resultBg.setBackgroundResource(R.drawable.battle100_result_lose_bg);
		}
		// Started after all views are found and styled, so second updates arrive only once the
		// screen is fully bound.
		countdownThread.start();
	}
	
	/**
	 * runOnUiThread lets a caller on any thread, such as a worker thread, pass a second count; the
	 * SecondUpdater then runs on the UI thread.
	 */
	final void setSecond(int second) {
		this.runOnUiThread(new SecondUpdater(this, second));
	}
	
}
