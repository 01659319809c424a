/*
 * Adapter for the prize grid, reading its rows live from IngotManager's prize list. Each cell is
 * built in code as a vertical column of image, name and price, and a Holder in the view's tag lets
 * recycled cells skip the lookup. Images come through the activity's IngotImageCache.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


/** The prize grid: image, name and price of each prize in IngotManager. */
class PrizeAdapter extends BaseAdapter {
	private final IngotCenterActivity activity;

	PrizeAdapter(IngotCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * The count is read from IngotManager on every call, so after setPrizeList a
	 * notifyDataSetChanged is enough to show the new prizes.
	 */
	public int getCount() {
		return IngotManager.getInstance().getPrizeList().size();
	}

	public Object getItem(int position) {
		return IngotManager.getInstance().getPrizeList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		ImageView image;
		TextView name;
		TextView price;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new cell is built only when there is none to recycle; reused cells bring their Holder
		// in the tag.
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			holder = new Holder();
			holder.image = new ImageView(activity);
			holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			layout.addView(holder.image, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.name = new TextView(activity);
			holder.name.setGravity(Gravity.CENTER);
			layout.addView(holder.name);
			holder.price = new TextView(activity);
			holder.price.setGravity(Gravity.CENTER);
			layout.addView(holder.price);
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (Holder) convertView.getTag();
		}
		PrizeInfo prize = (PrizeInfo) getItem(position);
		// The old image is cleared first, so a recycled cell shows no other prize's picture while
		// this one loads.
		holder.image.setImageDrawable(null);
		activity.getImageCache().display(prize.imageUrl, holder.image);
		holder.name.setText(prize.name);
		// The price is shown as a plain number, for example 1200 as "1200".
		holder.price.setText(String.valueOf(prize.price));
		return convertView;
	}
}
