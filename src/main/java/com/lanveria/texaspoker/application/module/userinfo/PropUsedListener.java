package com.lanveria.texaspoker.application.module.userinfo;

/** Told when a prop was used from the props view. */
public interface PropUsedListener {
	void onPropUsed(int propId, int type, String propName);
}
