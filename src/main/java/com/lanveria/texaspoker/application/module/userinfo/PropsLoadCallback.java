package com.lanveria.texaspoker.application.module.userinfo;

import java.util.List;
import java.util.Map;

/** Puts the loaded props into the props view. */
public class PropsLoadCallback {
	private final UserPropsView view;

	PropsLoadCallback(UserPropsView view) {
		this.view = view;
	}

	void onPropsLoaded(List<Map<String, Object>> props) {
		view.propList = props;
		view.refreshProps();
	}
}
