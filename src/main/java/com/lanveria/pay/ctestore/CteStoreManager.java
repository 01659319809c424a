package com.lanveria.pay.ctestore;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * The China Telecom eStore order that the shop hands CteStorePayActivity: the product (its price
 * amp and name) and the order id, both cleared once the eStore answers. payStarted keeps a second
 * eStore screen from opening while one is up.
 */
public class CteStoreManager {
	private static final CteStoreManager INSTANCE = new CteStoreManager();
	public static boolean payStarted = false;

	private Product product;
	private String orderId;

	public static class Product {
		public int amp;
		public String name;
	}

	public static CteStoreManager getInstance() {
		return INSTANCE;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/** eStore's app code for a price: China Telecom gives one per price, kept in the settings. */
	public String getAppCode(int amp) {
		return ImageLoader.getString("ctestore_appcode_" + amp, "");
	}
}
