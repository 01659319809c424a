/*
 * Supplies gallery images that repeat endlessly. A non-empty list reports Integer.MAX_VALUE items,
 * and getView maps each position onto the list with a modulo. Images come from
 * PreferenceUtils.loadBitmap; until one is returned the default gallery drawable is shown, and a
 * successful load calls notifyDataSetChanged so the views are rebuilt and ask for the image again.
 */
package com.lanveria.entity.huodong;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.utils.ImageLoadListener;
import com.lanveria.common.utils.PreferenceUtils;

import java.util.List;

public class HuoDongGalleryAdpter extends BaseAdapter{
	private LanveriaActivity mContext;
	private List huodongsList;
	private int infoSize;
	public HuoDongGalleryAdpter(LanveriaActivity mContext,List huodongsList) {
		super();
		this.mContext = mContext;
		this.huodongsList = huodongsList;
		if(huodongsList!=null){
			// Fixed at construction; the modulo below reads the current list size instead.
			infoSize = huodongsList.size();
		}
	}

	@Override
	public int getCount() {
		if(huodongsList!=null&&huodongsList.size()!=0){
			// A practically unlimited count lets the gallery keep scrolling in one direction.
			return Integer.MAX_VALUE;
		}
		// A null or empty list gives zero items, so getView never takes a modulo by zero.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; getView reads the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if(convertView==null){
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.huodong_gallery_layout, null);
			vHolder.img = (ImageView) convertView.findViewById(R.id.huodong_gallery);
			convertView.setTag(vHolder);
		}else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Position 7 over a three-item list reads index 7 % 3 = 1; every entry must be a
		// HuodongGalleryInfo.
		Bitmap bitmap = PreferenceUtils.loadBitmap(((HuodongGalleryInfo)huodongsList.get(position%huodongsList.size())).huodongImageURL, imgLoadListener);
		if(bitmap!=null){
			vHolder.img.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}else {
			// Used while the image is still loading or after loading failed.
			vHolder.img.setBackgroundResource(R.drawable.gallery_noraml);
		}
		return convertView;
	}
	class ViewHolder{
		ImageView img;
	}
	ImageLoadListener imgLoadListener = new ImageLoadListener() {
        @Override
        public void onSuccess(Bitmap bitmap) {
        	// The loaded bitmap itself is not used here; the refresh makes getView request it from
        	// loadBitmap again.
        	notifyDataSetChanged();
        }
        @Override
        public void onFailed() {
        }
    };
}
