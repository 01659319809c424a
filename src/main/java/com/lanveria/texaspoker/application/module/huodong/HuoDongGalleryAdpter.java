/*
 * Feeds a looping image gallery. getCount reports Integer.MAX_VALUE for any non-empty list.
 * getView folds each position back into the list with a modulo, casts that entry to
 * HuodongGalleryInfo, and has ImageLoader load its huodongImageURL into an ImageView that is
 * recycled through a ViewHolder tag.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.List;

public class HuoDongGalleryAdpter extends BaseAdapter {
    private int infoSize;
	private LanveriaActivity mContext;

    private List huodongsList;
    public HuoDongGalleryAdpter(LanveriaActivity c, List huodongList) {
        mContext = c;
        huodongsList = huodongList;
        // infoSize is taken once here; getView wraps by the list's current size instead.
        if (huodongList != null) {
        	infoSize = huodongList.size();
        }
    }
    
    // a non-empty list is shown as an endless loop
    @Override
    public int getCount() {
    	if(huodongsList==null||huodongsList.size()==0){
    		return 0;
    	}else
    		return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads entries from the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw position, so the same entry gets a different id on each pass of the
        // loop.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final ViewHolder vh;

		if (convertView == null) {
            vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.huodong_gallery_item, null);
			vh.img = (ImageView)convertView.findViewById(R.id.img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
        // Example: position 7 with 3 entries reads index 7 % 3 = 1. The list size is read on every
        // call, and getCount returning 0 for an empty list keeps this modulo from running with
        // size 0.
        ImageLoader.load(((HuodongGalleryInfo)huodongsList.get(position%huodongsList.size())).huodongImageURL, vh.img, 0, true);
        return convertView;
    }
    
    
    final class ViewHolder {
    	ImageView img;
    }

}
