package com.lanveria.texaspoker.application.module.interact;

import org.json.JSONObject;

import com.lanveria.texaspoker.base.cache.CacheConfig;
import com.lanveria.texaspoker.base.config.RequestManager;

/**
 * The card-friend list request started through RequestManager: loads the friend ids, then the
 * first page of friends, and tells the ResourceHelper it was given.
 */
public class InteractRequest implements RequestManager.Request {

	public InteractRequest() {
	}

	public void send(int page, CacheConfig config, Object callback, int flag) {
		if (!(callback instanceof ResourceHelper)) {
			return;
		}
		final ResourceHelper helper = (ResourceHelper) callback;
		final InteractActivity activity = helper.activity;
		activity.interactModel.loadFriendIds(new InteractModel.Callback() {
			public void onResult(boolean success, JSONObject ret) {
				if (!success) {
					helper.onFailed();
					return;
				}
				activity.loadUserList(activity.interactModel.getFriendIds(),
						InteractActivity.PAGE_SIZE_LARGE, 0, null);
				helper.onIdsLoaded();
			}
		});
	}
}
