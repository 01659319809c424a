package com.lanveria.texaspoker.application.module.battle100;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.core.AnimRes;
import com.lanveria.texaspoker.core.DrawableRes;
import com.lanveria.texaspoker.core.IdRes;
import com.lanveria.texaspoker.core.LayoutRes;
import com.lanveria.texaspoker.core.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide-in panel with a fixed card-type table. While open it is reachable through
 * Battle100Activity.historyActivity; finish() clears that reference.
 */
public class Battle100HistoryActivity extends LanveriaActivity implements
		View.OnClickListener {

	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, Battle100HistoryActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {

		super.finish();

		// Called after super.finish() so the exit slide applies to this close.
		overridePendingTransition(AnimRes.slide_out_right,
				AnimRes.slide_out_right);
		// Clears the static reference set in onCreate, so Battle100Activity does not keep holding
		// a finished activity.
		Battle100Activity.historyActivity = null;
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		if (id == IdRes.battle100_history_bg) {
			finish();
		}

	}

	private ViewGroup background;
	private ListView cardTypeList;
	private CardTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		overridePendingTransition(AnimRes.slide_in_right,
				AnimRes.slide_in_right);

		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.battle100_history);
		// Only one instance is referenced; opening a second replaces the first.
		Battle100Activity.historyActivity = this;
		background = (ViewGroup) findViewById(IdRes.battle100_history_bg);
		cardTypeList = (ListView) findViewById(IdRes.battle100_card_type_list);

		background.setOnClickListener(this);

		// 添加adapter
		adapter = new CardTypeAdapter(this);

		List<CardTypeItem> list = new ArrayList<CardTypeItem>();

		// The order of these adds is the display order. The third argument is a ratio label shown
		// as plain text; nothing here computes it.
		list.add(new CardTypeItem(DrawableRes.cardtype_1, StringRes.user_hjths, "1:7"));
		list.add(new CardTypeItem(DrawableRes.cardtype_2, StringRes.user_ths, "1:6"));
		list.add(new CardTypeItem(DrawableRes.cardtype_3, StringRes.user_sty, "1:5"));
		list.add(new CardTypeItem(DrawableRes.cardtype_4, StringRes.user_hl, "1:4"));
		list.add(new CardTypeItem(DrawableRes.cardtype_5, StringRes.user_th, "1:3"));
		list.add(new CardTypeItem(DrawableRes.cardtype_6, StringRes.user_sz, "1:2"));
		list.add(new CardTypeItem(DrawableRes.cardtype_7, StringRes.user_st, "1:2"));
		list.add(new CardTypeItem(DrawableRes.cardtype_8, StringRes.user_ld, "1:1"));
		list.add(new CardTypeItem(DrawableRes.cardtype_9, StringRes.user_dz, "1:1"));
		list.add(new CardTypeItem(DrawableRes.cardtype_10, StringRes.user_gp, "1:1"));

		adapter.setItems(list);
		cardTypeList.setAdapter(adapter);
	}
}
