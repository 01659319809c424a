/*
 * Feeds the interaction prop grid from a list of PropItem. On first use getView builds a vertical
 * cell of icon, name and price in code and caches the three views in a Holder set as the cell's
 * tag. Each bind fills those views and sets a click listener that passes the cell's prop to the
 * view's interactListener.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.lanveria.texaspoker.application.module.prop.PropItem;
import com.lanveria.texaspoker.base.config.ImageLoader;

/** The interaction prop grid: icon, name and price; a click throws the prop. */
class PropGridAdapter extends BaseAdapter {
	private final UserInteractiveView view;
	private final Context context;
	private final List<PropItem> props;

	PropGridAdapter(UserInteractiveView view, Context context, List<PropItem> props) {
		this.view = view;
		this.context = context;
		this.props = props;
	}

	public int getCount() {
		// A null list counts as empty.
		return props == null ? 0 : props.size();
	}

	public Object getItem(int position) {
		return props.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		ImageView icon;
		TextView name;
		TextView price;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			holder = new Holder();
			holder.icon = new ImageView(context);
			holder.name = new TextView(context);
			holder.price = new TextView(context);
			holder.name.setGravity(Gravity.CENTER);
			holder.price.setGravity(Gravity.CENTER);
			layout.addView(holder.icon);
			layout.addView(holder.name);
			layout.addView(holder.price);
			layout.setTag(holder);
			convertView = layout;
		} else {
			// Recycled cells come from the branch above, so their tag is a Holder.
			holder = (Holder) convertView.getTag();
		}
		final PropItem prop = props.get(position);
		ImageLoader.load(prop.getIconUrl(), holder.icon, 0);
		holder.name.setText(prop.getName());
		// An owned count shows as "x3"; otherwise the price shows, e.g. count 0 and price 500 give
		// "$500".
		holder.price.setText(prop.getCount() > 0 ? "x" + prop.getCount() : "$" + prop.getPrice());
		// The listener is replaced on each bind, so a recycled cell throws the prop it shows now,
		// not the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener set, a click does nothing.
				if (view.interactListener != null) {
					view.interactListener.onPropSelected(prop);
				}
			}
		});
		return convertView;
	}
}
