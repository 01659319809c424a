/*
 * Feeds a ListView of player rows, each a Map read by key. The constructor registers every row's
 * "uid" with InteractDbHelper as a record with 0 and initialises InteractData. getView then fills
 * a recycled row with avatar, gender icon, shortened name, play-state dot and selection highlight.
 * Avatars come from IconCache; on a miss a gender default is shown and an IconLoadCallback is
 * queued through AsyncTaskRunner with the row position. setSelectedPosition only stores the index,
 * so the highlight appears on the next getView call for that row.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.data.InteractData;
import com.lanveria.texaspoker.application.db.InteractDbHelper;
import com.lanveria.texaspoker.application.db.InteractRecord;
import com.lanveria.texaspoker.base.async.AsyncTaskRunner;
import com.lanveria.texaspoker.base.config.IconCache;
import com.lanveria.texaspoker.core.R;

import java.util.List;
import java.util.Map;

/**
 * 互动界面列表适配器
 *
 */
public class InteractListAdapter extends BaseAdapter {
	
    /**
     * Row maps read by key. getCount and getItem treat null as empty, but the constructor and
     * getView index it directly, so it must be non-null there.
     */
    public List items;
    InteractActivity activity;
    private Map currentItem;
    private Bitmap currentBitmap;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private InteractModel interactModel;
    /**
     * Shared by every getView call; its saturation is rewritten in both play-state branches before
     * each filter is built.
     */
    private ColorMatrix colorMatrix = new ColorMatrix();
    private InteractDbHelper dbHelper;
    public int displayMode = 1;

    public InteractListAdapter(InteractActivity activity,List _items) {
        inflater = LayoutInflater.from(activity);
        items = _items;
        this.activity=activity;
        dbHelper=new InteractDbHelper();
        dbHelper.open();
        // Each map must hold an Integer under "uid", since a missing value fails on unboxing; a
        // uid listed twice is inserted twice.
        for(int i=0;i<_items.size();i++){
    		int uid=(Integer) ((Map)_items.get(i)).get("uid");
    		dbHelper.insert(new InteractRecord(uid, 0));
    	}
        InteractData.getInstance().init();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // An out-of-range index or a null list gives null rather than throwing.
        return items != null && i >= 0 && i < items.size() ? (Map) items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Views are inflated only when no recycled row is offered; the holder stored as the tag
        // saves the findViewById lookups on reuse.
        if (convertView == null) {
            holder = new ItemHolder(this);
            convertView = inflater.inflate(R.layout.interact_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ilist_icon);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.ilist_sex);
            holder.nameText = (TextView) convertView.findViewById(R.id.ilist_name);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.ilist_state);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.ia_row_id);
            convertView.setTag(holder);
        } else
            holder = (ItemHolder) convertView.getTag();

        currentItem = (Map) items.get(position);
        Object iconUrl = currentItem.get("icon");
        // Cleared first so a recycled row does not keep showing the avatar of the row it held
        // before.
        holder.icon.setImageBitmap(null);
        currentBitmap = null;
        // The icon value may be the literal text "null", which is treated the same as having no
        // icon.
        if (iconUrl != null && !"null".equals(iconUrl.toString())) {
            currentBitmap = IconCache.getCachedBitmap(iconUrl.toString());
        }
        if (currentBitmap != null) {
        	holder.icon.setImageBitmap(currentBitmap);
        } else {
            Integer sex = (Integer) currentItem.get("mgender");

            // mgender must be present; 1 picks the female images and any other value the male
            // ones.
            if (sex == 1) {
            	holder.icon.setImageResource(R.drawable.women_head);
            } else {
            	holder.icon.setImageResource(R.drawable.men_head);
            }
            // hasloaded "1" marks a row whose icon may still be fetched. It is set to "0" before
            // the task starts, so later getView calls for this row queue no further load while it
            // stays "0".
            if (iconUrl != null && !"null".equals(iconUrl.toString())
                    && "1".equals(currentItem.get("hasloaded").toString())) {
                ((Map) items.get(position)).put("hasloaded", "0");
                AsyncTaskRunner.execute(activity, null, true, new IconLoadCallback(this, iconUrl, position));
            }
        }

        Integer sex = (Integer) currentItem.get("mgender");
        if (sex == 1){
        	holder.sexIcon.setImageResource(R.drawable.sex_women);
        }else{
        	holder.sexIcon.setImageResource(R.drawable.sex_man);
        }

        String name = (String) currentItem.get("name");
        // Names over 15 chars are cut to 15 plus "...", so a 20-char name shows its first 15 and
        // becomes 18 chars long.
        if (name.length() > 15){
            name = name.substring(0, 15) + "...";
        }
        holder.nameText.setText(name);

        int playState = (Integer) currentItem.get("play_state");

        // play_state -1 hides the dot and turns the avatar grey with saturation 0; any other value
        // shows the dot and full colour (saturation 1).
        if (playState != -1) {
        	holder.stateIcon.setImageResource(R.drawable.interact_gdot);
            colorMatrix.setSaturation(1f);
        	holder.icon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
        	holder.stateIcon.setImageDrawable(null);
            colorMatrix.setSaturation(0f);
        	holder.icon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

        if (selectedPosition == position) {
            // The first row uses its own highlight image and has its padding cleared; other
            // selected rows change only the background.
            if (position == 0) {
            	holder.rowLayout.setBackgroundResource(R.drawable.interact_listfs);
            	holder.rowLayout.setPadding(0, 0, 0, 0);
            } else {
            	holder.rowLayout.setBackgroundResource(R.drawable.interact_lists);
            }

        } else {
        	// Unselected rows clear the background explicitly, since a recycled view may still
        	// carry a highlight.
        	holder.rowLayout.setBackgroundDrawable(null);
        }

        return convertView;
    }
}
