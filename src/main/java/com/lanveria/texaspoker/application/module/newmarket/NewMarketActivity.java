package com.lanveria.texaspoker.application.module.newmarket;

import android.os.Bundle;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

/**
 * The hall's market check on the SINA platform (the other platforms run NewMarketTask from the
 * hall itself): fetches the goods ahead of time, as NewMarketTask does, and closes without a
 * screen of its own.
 */
public class NewMarketActivity extends LanveriaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewMarketTask task = new NewMarketTask(this);
		task.init();
		task.request(4, 100013);
		finish();
	}
}
