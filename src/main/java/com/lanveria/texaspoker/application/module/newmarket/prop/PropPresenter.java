package com.lanveria.texaspoker.application.module.newmarket.prop;

import android.os.Bundle;

import com.lanveria.texaspoker.application.hook.ActivityHook;
import com.lanveria.texaspoker.application.module.newmarket.PropRequest;
import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Presenter of the prop management screen: loads the props on sale when the screen opens (kept
 * by PropRequest).
 */
public class PropPresenter extends ActivityHook<PropActivity> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageLoader.request(PropRequest.class, 0, null, null, 0);
	}
}
