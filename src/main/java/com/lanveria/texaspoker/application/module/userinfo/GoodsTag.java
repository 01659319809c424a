package com.lanveria.texaspoker.application.module.userinfo;

/** What a goods row's button carries: the product's type, id and name. */
class GoodsTag {
	int type;
	int productId;
	String productName;

	GoodsTag(MyGoodsAdapter adapter) {
	}
}
