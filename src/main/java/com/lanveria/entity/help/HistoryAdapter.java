/*
 * Supplies rows for a list view from the public list using the same faq_item layout as the FAQ
 * list, with markers alternating by row position. Unlike the FAQ adapter, it shows item text
 * unchanged and, on odd rows, replaces an item whose string form is empty with the
 * Notice_Empty_Notice text.
 */
package com.lanveria.entity.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private Context context;
	private View currentView;
	public List list;
	
	private ImageView oddMarker;
	private ImageView evenMarker;
	private TextView titleText;
	private TextView oddSubText;

	public HistoryAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both markers, the subtitle and bold are reset first, so a recycled row from the other parity
	 * carries nothing over; each branch then turns on only what it needs.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			currentView = LayoutInflater.from(context).inflate(
					R.layout.faq_item, null);
		} else {
			currentView = convertView;

		}
		oddMarker = (ImageView) currentView.findViewById(R.id.oddmarker_faq);
		evenMarker = (ImageView) currentView.findViewById(R.id.evenmarker_faq);
		titleText = (TextView) currentView.findViewById(R.id.title_faq);
		oddSubText = (TextView) currentView.findViewById(R.id.subTitle_faq);

		
		//隐藏背景
		evenMarker.setVisibility(View.GONE);
		oddMarker.setVisibility(View.GONE);
		
		oddSubText.setVisibility(View.GONE);
		titleText.getPaint().setFakeBoldText(false);
		
		// 设置选项卡背景
		
 		if(position % 2 == 0)
		{
 			evenMarker.setVisibility(View.VISIBLE);
			titleText.setText(list.get(position) + "");
			titleText.getPaint().setFakeBoldText(true);
 		}else{
		 		oddMarker.setVisibility(View.VISIBLE);
 				oddSubText.setVisibility(View.VISIBLE);
				// The check is on the concatenated string, so a null item prints as "null" and
				// only an empty string gets the notice; even rows show an empty item as blank.
				if((list.get(position) + "").equals(""))
	 				titleText.setText(context.getString(R.string.Notice_Empty_Notice));
				else
					titleText.setText(list.get(position) + "");
 		}

		
		return currentView;

	}
}
