/*
 * Shows a list of ten card-type rows, each pairing an icon, a name string and a ratio label, and
 * closes when its background is tapped. It is opened through start for a result. While it is open,
 * the static Battle100Activity.historyActivity field points to it: onCreate sets the field and
 * finish clears it.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class Battle100HistoryActivity extends LanveriaActivity implements
		View.OnClickListener {

	/**
	 * Launches with startActivityForResult, so the caller's onActivityResult receives requestCode
	 * when this activity finishes.
	 */
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, Battle100HistoryActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {

		super.finish();

		// Called after super.finish so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.slide_out_right,
				R.anim.slide_out_right);
		Battle100Activity.historyActivity = null;
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		// Only a tap on the background closes the screen, and the background is the only view
		// given this listener.
		if (id == R.id.battle100_history_bg) {
			finish();
		}

	}

	private ViewGroup background;
	private ListView cardTypeList;
	private CardTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_in_right);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.battle100_history);
		Battle100Activity.historyActivity = this;
		background = (ViewGroup) findViewById(R.id.battle100_history_bg);
		cardTypeList = (ListView) findViewById(R.id.battle100_card_type_list);

		background.setOnClickListener(this);

		// 添加adapter
		adapter = new CardTypeAdapter(this);

		// Rows appear in insertion order, with ratio labels running from 1:7 down to 1:1.
		List<CardTypeItem> list = new ArrayList<CardTypeItem>();

		list.add(new CardTypeItem(R.drawable.cardtype_1, R.string.user_hjths, "1:7"));
		list.add(new CardTypeItem(R.drawable.cardtype_2, R.string.user_ths, "1:6"));
		list.add(new CardTypeItem(R.drawable.cardtype_3, R.string.user_sty, "1:5"));
		list.add(new CardTypeItem(R.drawable.cardtype_4, R.string.user_hl, "1:4"));
		list.add(new CardTypeItem(R.drawable.cardtype_5, R.string.user_th, "1:3"));
		list.add(new CardTypeItem(R.drawable.cardtype_6, R.string.user_sz, "1:2"));
		list.add(new CardTypeItem(R.drawable.cardtype_7, R.string.user_st, "1:2"));
		list.add(new CardTypeItem(R.drawable.cardtype_8, R.string.user_ld, "1:1"));
		list.add(new CardTypeItem(R.drawable.cardtype_9, R.string.user_dz, "1:1"));
		list.add(new CardTypeItem(R.drawable.cardtype_10, R.string.user_gp, "1:1"));

		adapter.setItems(list);
		cardTypeList.setAdapter(adapter);
	}
}
