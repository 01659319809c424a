/*
 * Gallery adapter for opening-screen images. Its array of image resource ids is chosen by login
 * method when the adapter is built.
 */
package com.lanveria.texaspoker.application.module.op;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

public class OPGalleryAdapter extends BaseAdapter {

	private final Context mContext;
	
	private int[] imageResIds;

	
	public OPGalleryAdapter(Context context) {
		this.mContext = context;
		// The listed login methods get an empty array and any other method gets null. getCount
		// reports 0 for either, so getView, which indexes the array directly, is only reached if
		// the array holds ids.
		switch (LanveriaApp.getLoginMethod()) {
		case SINA:
		case FB_EN:
		case FB_RU:
		case FB_FR:
		case FB_SP:
		case FB_IT:
		case FB_DE:
		case FB_TL:
		case FB_PT:
		case FB_AR:
		case FB_TR:
		case FB_ID:
		case FB_VN:
		case GREE_JP:
		case GREE_EN:
		case FANTI:
			imageResIds = new int[]{};
			break;
		default:
			imageResIds = null;
		}
	}
	
	@Override
	public int getCount() {
		// A null array throws on .length, and the catch turns that into a count of 0.
		int count = 0;
		try {
			count = imageResIds.length;
		} catch (NullPointerException e) {
			// do nothing
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.op_gallery_item, null);
			
			holder = new GalleryItemHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.op_gallery_img);
			
			convertView.setTag(holder);
		} else {
			holder = (GalleryItemHolder) convertView.getTag();
		}
		// The id is set as the ImageView's background, not as its image source.
		holder.imageView.setBackgroundResource(imageResIds[position]);
		return convertView;
	}

}
