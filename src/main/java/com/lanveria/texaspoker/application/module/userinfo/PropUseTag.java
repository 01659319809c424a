package com.lanveria.texaspoker.application.module.userinfo;

/** What a prop row's use button carries: the prop's type, id and name. */
class PropUseTag {
	int type;
	int propId;
	String propName;

	PropUseTag(UserPropsView view) {
	}
}
