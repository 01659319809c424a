package com.lanveria.texaspoker.application.module.userinfo;

import com.lanveria.texaspoker.application.module.prop.PropItem;

/** Told when the user picks an interaction prop for the shown player. */
interface InteractListener {
	void onPropSelected(PropItem prop);
}
