/*
 * Binds recharge products into rows with an icon, a name, a coin rate and a price button whose
 * listener receives the product and its position. When the host is a RoomActivity, the constructor
 * sorts the given list in place with a ProductComparator seeded by the CountTracker count. getView
 * compares the app's current orientation with currentState and with the state stored in each row
 * holder. It inflates a fresh row whenever they differ, so a layout built under another
 * orientation is not reused.
 */
package com.lanveria.entity.market.sina;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.ImageLoadCallback;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.php.pojo.Product;
import com.solratro.BuyPopupWindow;
import com.dorraro.RoomActivity;
import com.dorraro.message.CountTracker;

import java.util.Collections;
import java.util.List;

public class MarketRechargeAdapter extends BaseAdapter {

	LanveriaActivity activity;

	MarketManager marketManager;

	private List products;
	/**
	 * Orientation the rows were last built for. The initial -1 makes the first getView record the
	 * current orientation.
	 */
	int currentState = -1;
	ImageLoadCallback imageCallback = new RechargeImageCallback(this);
	
	public MarketRechargeAdapter(LanveriaActivity activity,MarketManager marketManager, List products) {
		this.activity = activity;
		this.marketManager = marketManager;
		this.products = products;
		if(this.activity instanceof RoomActivity){
			// Collections.sort reorders the caller's own list rather than a copy, so the caller
			// sees the new order too.
			Collections.sort(this.products, new com.lanveria.php.pojo.ProductComparator(CountTracker.getInstance().getCount()));
		}
	}

	/**
	 * Opens the buy popup for a product under the fixed popup id 123.
	 */
	private void showPopup(Product prop) {
		activity.openPopupWindow(123, new BuyPopupWindow(marketManager, prop));
	}

	public Product getProp(int position) {
		return (Product) products.get(position);
	}

	public int getCount() {
		return products != null ? products.size() : 0;
	}

	public Object getItem(int position) {

		return getProp(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(currentState != LanveriaApp.getInstance().getOrientation()){
			
			currentState = LanveriaApp.getInstance().getOrientation();
			
			// Dropping convertView forces the inflate branch below for this row after an
			// orientation change.
			convertView = null;
		}
		
		RechargeViewHolder holder;
		
		// Also catches recycled views that were built before the change, whose holder still
		// carries the old state.
		if (convertView == null || (convertView!=null&&((RechargeViewHolder)convertView.getTag()).state != currentState)) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.lanveria_market_recharge, null);
			holder = new RechargeViewHolder(this);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.lanveria_market_recharge_iv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.lanveria_market_recharge_tv);
			holder.promoImage = (ImageView) convertView
					.findViewById(R.id.lanveria_market_recharge_iv_pro);

			holder.rateText = (TextView) convertView
					.findViewById(R.id.lanveria_market_recharge_rate);
			holder.buyButton = (Button) convertView
					.findViewById(R.id.lanveria_market_recharge_buy);
			holder.state=currentState;

			convertView.setTag(holder);
		} else {
			holder = (RechargeViewHolder) convertView.getTag();
		}
		
		Product prop = getProp(position);

		// Type 0 rows show a loaded icon or the placeholder, plus the coin rate. Type 99 rows show
		// a fixed icon and hide the rate.
		if (prop.type == 0) {
			Bitmap prop_file_cache = PreferenceUtils.loadBitmap(
					prop.iconUrl, imageCallback);
			if (prop_file_cache != null) {
				holder.iconImage.setImageBitmap(prop_file_cache);
			} else {
				holder.iconImage.setImageResource(R.drawable.lanveria_login_loading);
			}

			holder.rateText.setVisibility(View.VISIBLE);
			// The cast truncates: 650 coins at price 6 gives 108, shown as "¥1=108" followed by
			// the coin unit.
			int coin_rate = (int) (prop.coins / prop.price);
			holder.rateText
					.setText("\u00A51=" + coin_rate + activity.getString(R.string.lanveria_coin_unit));

		} else if (prop.type == 99) {
			holder.iconImage.setImageResource(R.drawable.lanveria_market_acc);
			holder.rateText.setVisibility(View.GONE);

		}
		holder.nameText.setText(prop.name);

		String currency = String.valueOf(prop.price);
		// The button shows the ¥ sign followed by String.valueOf of the price.
		holder.buyButton.setText("\u00A5" + currency); 

		String name = holder.nameText.getText()+"";
	
		holder.buyButton.setOnTouchListener(ButtonTouchEffect.getInstance());
		// A new listener on each bind carries this row's product and position.
		holder.buyButton.setOnClickListener(new RechargeBuyClickListener(this,
				prop,position));

		return convertView;
	}

}
