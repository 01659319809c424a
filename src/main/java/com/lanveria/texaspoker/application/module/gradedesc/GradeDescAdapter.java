/*
 * Adapts the activity's public items list to a ListView, reading that list on every call rather
 * than keeping its own copy; each row holds an icon and a text through a view holder.
 */
package com.lanveria.texaspoker.application.module.gradedesc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

public class GradeDescAdapter extends BaseAdapter {
	
	private GradeDescActivity activity;
	
	public GradeDescAdapter(GradeDescActivity activity){
		this.activity = activity;
	}

	public GradeDescItem getItemAt(int position) {
		// A null entry is shown as an empty GradeDescItem.
		return activity.items.get(position) != null ? (GradeDescItem)activity.items.get(position) : new GradeDescItem(); 
	}

	public int getCount() {
		return activity.items == null ? 0 : activity.items.size();
	}

	public Object getItem(int position) {
		return activity.items != null && activity.items.size()>0 ? (GradeDescItem) activity.items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GradeDescViewHolder holder;
		// New rows inflate the item layout and cache their icon and text views in a holder stored
		// as the view's tag; recycled rows get the holder back from the tag.
		if (convertView == null) {
			holder = new GradeDescViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.help_gradedesc_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.headerquestion);
			holder.text = (TextView) convertView.findViewById(R.id.history_context);
			convertView.setTag(holder);
		} else {
			holder = (GradeDescViewHolder) convertView.getTag();
		}
		holder.text.setText(getItemAt(position).title);
		holder.text.getPaint().setFakeBoldText(getItemAt(position).bold);
		holder.icon.setImageResource(getItemAt(position).icon);
		return convertView;
	}

}
