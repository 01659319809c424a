/*
 * Shows a list backed by one hundred ObserverItem objects, all made with the no-argument
 * constructor, and closes when its background is tapped. It is opened through start for a result
 * and, unlike the history screen, registers itself in no static field.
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

public class Battle100ObserveActivity extends LanveriaActivity implements
		View.OnClickListener {

	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, Battle100ObserveActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {

		// The slide-out animation is set after super.finish so it replaces the default exit
		// transition.
		super.finish();

		overridePendingTransition(R.anim.slide_out_right,
				R.anim.slide_out_right);
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		if (id == R.id.battle100_observe_bg) {
			finish();
		} else if (id == R.id.battle100_observe_listview) {
		}

	}

	private ListView observeList;
	private ViewGroup observeBg;
	private ObserveAdapter observeAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The enter animation is requested before super.onCreate, as the first step of creation.
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_in_right);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_battle100_observe);

		observeBg = (ViewGroup) findViewById(R.id.battle100_observe_bg);
		observeList = (ListView) findViewById(R.id.battle100_observe_listview);

		// Only the background is registered with this listener here, so taps on it are what reach
		// onClick.
		observeBg.setOnClickListener(this);

		// 添加adapter

		observeAdapter = new ObserveAdapter(this);

		List<ObserverItem> list = new ArrayList<ObserverItem>();

		for (int i = 0; i < 100; i++) {
			list.add(new ObserverItem());
		}

		observeAdapter.setItems(list);
		observeList.setAdapter(observeAdapter);
	}
}
