/*
 * Binds a list of Product items into rows showing name, price, HTML description, an icon and a
 * background image, each row with a buy button and a delete button. One row at a time can be
 * marked selected through the synchronized selectedIndex. getView paints the selected row's buy
 * button red and shows its left panel, while every other row gets an orange button and a hidden
 * panel. Bitmaps come from PreferenceUtils.loadBitmap with the adapter's shared imageCallback, and
 * a loading placeholder stands in while none is returned. Click handling goes to listener objects
 * that receive this adapter and the row position.
 */
package com.lanveria.entity.market.sina;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.ImageLoadCallback;
import com.lanveria.common.utils.NumberFormatUtils;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.php.pojo.Product;
import com.solratro.BuyPopupWindow;

import java.util.List;

public class MarketPropAdapterSina extends BaseAdapter {

	LanveriaActivity activity;

	/**
	 * One callback instance is shared by every icon and background load this adapter starts.
	 */
	ImageLoadCallback imageCallback = new PropAdapterImageCallback(this);

	MarketManager marketManager;
	
	/**
	 * Value of selectedIndex meaning no row is selected. It never equals a real position, since
	 * positions start at zero.
	 */
	public static final int NO_SELECTION = -1;
	
	/**
	 * Read and written only through the synchronized accessors, so a value set from another thread
	 * is seen by the next getView.
	 */
	private int selectedIndex;

	private List props;

	public MarketPropAdapterSina(LanveriaActivity activity,
			MarketManager marketManager, List props) {
		this.activity = activity;
		this.marketManager = marketManager;
		this.props = props;
		// Starts with no row selected, so every row is first drawn unselected.
		setSelectedIndex(NO_SELECTION);
	}

	final synchronized void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	
	final void showPopup(Product prop) {
		// Opens the buy popup for the given product under the fixed popup id 123.
		activity.openPopupWindow(123, new BuyPopupWindow(marketManager, prop));
	}
	
	final synchronized int getSelectedIndex() {
		return selectedIndex;
	}

	public Product getProp(int position) {

		return (Product) props.get(position);
	}

	public int getCount() {
		// A null list reports zero rows.
		return props == null ? 0 : props.size();
	}

	public Object getItem(int position) {

		return getProp(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		PropViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.lanveria_market_prop, null);
			holder = new PropViewHolder(this);
			holder.buyButton = (Button) convertView
					.findViewById(R.id.lanveria_market_propinfo_buy);

			holder.deleteButton = (Button) convertView
					.findViewById(R.id.lanveria_market_propinfo_del);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.lanveria_market_propinfo_title);

			holder.priceText = (TextView) convertView
					.findViewById(R.id.lanveria_market_propinfo_tipsprice);

			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.lanveria_market_propinfo_left);

			holder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.lanveria_market_propinfo_img_layout);

			holder.infoText = (TextView) convertView
					.findViewById(R.id.lanveria_market_propinfo_propinfo);

			holder.backgroundImage = (ImageView) convertView
					.findViewById(R.id.lanveria_market_bg_image);

			holder.propImage = (ImageView) convertView
					.findViewById(R.id.lanveria_market_propinfo_img);

			convertView.setTag(holder);
		} else {
			holder = (PropViewHolder) convertView.getTag();
		}

		Product prop = getProp(position);

		holder.titleText.setText(prop.name);
		// The price text is the ¥ sign and the formatted price, then, in parentheses, the
		// formatted price followed by the tips string.
		holder.priceText.setText("￥"
				+ NumberFormatUtils.getNumberFormat().format(prop.price) + "("
				+ NumberFormatUtils.getNumberFormat().format(prop.price) + activity.getString(R.string.lanveria_vip_defaulttips)
				+ ")");
		holder.infoText.setText(Html.fromHtml(prop.description));

		// One listener serves both the image area and the buy button, so tapping either does the
		// same thing for this position.
		final PropBuyClickListener buyClickListener = new PropBuyClickListener(
				this, position);
		holder.imageLayout.setOnClickListener(buyClickListener);
		holder.propImage.setOnTouchListener(ButtonTouchEffect.getInstance());
		holder.buyButton.setOnClickListener(buyClickListener);
		holder.buyButton.setOnTouchListener(ButtonTouchEffect.getInstance());

		// A non-null bitmap is shown at once; otherwise the loading placeholder is shown. The
		// background image below follows the same rule.
		Bitmap prop_file_cache = PreferenceUtils.loadBitmap(prop.iconUrl, imageCallback);
		if (prop_file_cache != null) {
			holder.propImage.setImageBitmap(prop_file_cache);
		} else {
			holder.propImage.setImageResource(R.drawable.lanveria_login_loading);
		}

		Bitmap prop_bg_file_cache = PreferenceUtils.loadBitmap(prop.backgroundUrl, imageCallback);

		if (prop_bg_file_cache != null) {
			holder.backgroundImage.setImageBitmap(prop_bg_file_cache);
		} else {
			holder.backgroundImage.setImageResource(R.drawable.lanveria_login_loading);
		}

		// The selected row gets the red button and a visible left panel. Every other row is reset
		// to orange and hidden, which also clears a recycled view's earlier highlight.
		if (getSelectedIndex() == position) {
			holder.buyButton.setBackgroundResource(R.drawable.lanveria_button_red);
			holder.leftLayout.setVisibility(View.VISIBLE);
		} else {
			holder.buyButton.setBackgroundResource(R.drawable.lanveria_button_orange);
			holder.leftLayout.setVisibility(View.GONE);
		}
		holder.deleteButton.setOnTouchListener(ButtonTouchEffect.getInstance());
		// The delete listener is rebuilt on each bind so that it carries the current position.
		holder.deleteButton.setOnClickListener(new PropDeleteClickListener(this,position));
		return convertView;
	}
}
