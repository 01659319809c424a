/*
 * Shows a points screen with a title, a five-digit points counter drawn from digit images, and a
 * list of entries. onCreate starts a loading drawable and a DataLoader that reports through
 * IntegralCallback. refreshUi then paints everything from the loader's data field, so it needs
 * initViews to have run and the load to have finished. The loading drawable is released in
 * onDestroy.
 */
package com.lanveria.entity.match;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaActivity;
import com.umeng.analytics.MobclickAgent;

public class ChangeIntegralActivity extends LanveriaActivity {
	String[] subNames = null;
	private ChangeIntegralActivity self = this;
	private ListView listView;
	private TextView titleText;
	private ImageView[] starViews;
	/**
	 * Indexed by digit value, so entry 7 is the image for the digit 7; refreshUi picks one entry
	 * per counter position.
	 */
	private int[] digitResIds = { R.drawable.change_integral_number_0, R.drawable.change_integral_number_1, R.drawable.change_integral_number_2, R.drawable.change_integral_number_3, R.drawable.change_integral_number_4, R.drawable.change_integral_number_5, R.drawable.change_integral_number_6, R.drawable.change_integral_number_7,
			R.drawable.change_integral_number_8, R.drawable.change_integral_number_9 };

	private com.lanveria.common.utils.BackgroundHelper loadingHelper = new com.lanveria.common.utils.BackgroundHelper();

	DataLoader loader;

	ActionCallback callback = new IntegralCallback(this);

	private void initViews() {
		titleText = (TextView) findViewById(R.id.changeIntegralTitleText);
		starViews = new ImageView[5];
		starViews[0] = (ImageView) findViewById(R.id.changeIntegralStar1);
		starViews[1] = (ImageView) findViewById(R.id.changeIntegralStar2);
		starViews[2] = (ImageView) findViewById(R.id.changeIntegralStar3);
		starViews[3] = (ImageView) findViewById(R.id.changeIntegralStar4);
		starViews[4] = (ImageView) findViewById(R.id.changeIntegralStar5);

		listView = (ListView) findViewById(R.id.changeintegralList);
	}

	/**
	 * Rebuilds the whole screen from loader.data and creates a fresh adapter each time, so calling
	 * it again simply replaces what is shown.
	 */
	final void refreshUi() {
		LoadingHelper data = loader.data;
		titleText.setText(Html.fromHtml(data.title));
		// Example: 42 points becomes "00042", so the five views show 0, 0, 0, 4, 2; 123456 keeps
		// "23456".
		String padded = padLeft(String.valueOf(data.points), 5);
		for (int i = 0; i < 5; i++) {
			// Each character is parsed back to 0–9 and used directly as an index into digitResIds.
			int digit = Integer.valueOf(padded.substring(i, i + 1));
			starViews[i].setBackgroundResource(digitResIds[digit]);
		}
		listView.setAdapter(new IntegralListAdapter(this, self, data.entries, data.points));
	}

	// Pads with leading zeros up to width; longer values keep only their last five characters.
	private String padLeft(String value, int width) {
		String result = value == null ? "" : value;
		int length = result.length();
		if (length <= width) {
			for (int i = length; i < width; i++) {
				result = "0" + result;
			}
			return result;
		}
		return result.substring(length - 5);
	}

	public View getContentView2() {
		// android.R.id.content
		ViewGroup content = (ViewGroup) this.findViewById(16908290);
		return content.getChildAt(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_changeintegral);
		this.loadingHelper.load(this.findViewById(R.id.integralLoadingView), R.drawable.loading_vertical);
		MobclickAgent.onEvent(this, "ac_jifen", "进入积分淘汰赛");

		this.loader = new DataLoader(this);
		this.loader.load(this.callback, 2L | 1L | 8L, true);
		// The sub-names come from one resource string with '#' between the entries.
		this.subNames = this.getString(R.string.integral_subnames).split("#");

		this.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the same view that onCreate passed to loadingHelper.load.
		this.loadingHelper.release(this.findViewById(R.id.integralLoadingView));
	}
}
