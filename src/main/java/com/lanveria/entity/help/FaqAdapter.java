/*
 * Supplies rows for a list view from the public list, inflating a faq_item row or reusing a
 * recycled one and styling it by whether its position is even or odd. Callers fill list directly,
 * and the adapter reads it again on every count, item and view request, so the list view shows
 * whatever the list holds when it next asks.
 */
package com.lanveria.entity.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends BaseAdapter {
	private Context context;
	private View currentView;
	/**
	 * Raw list read by position; each item becomes text by string concatenation, so any object
	 * type can be stored.
	 */
	public List list;

	private ImageView oddMarker;
	private ImageView evenMarker;
	private TextView titleText;
	private TextView oddSubText;

	public FaqAdapter(Context context) {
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
	 * A recycled row keeps its old state, so each branch sets both markers, the subtitle and bold
	 * weight explicitly; e.g. position 3 gets the odd marker, normal weight and a visible
	 * subtitle.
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


		// 设置选项卡背景

 		if(position % 2 == 0){
 			evenMarker.setVisibility(View.VISIBLE);
 			oddMarker.setVisibility(View.GONE);
			titleText.setText(AppLog.decode(list.get(position) + ""));
			titleText.getPaint().setFakeBoldText(true);
			oddSubText.setVisibility(View.GONE);
		}else{
	 		oddMarker.setVisibility(View.VISIBLE);
 			evenMarker.setVisibility(View.GONE);
			titleText.setText(AppLog.decode(list.get(position) + ""));
			titleText.getPaint().setFakeBoldText(false);
			oddSubText.setVisibility(View.VISIBLE);
		}
 		
		return currentView;

	}
}
