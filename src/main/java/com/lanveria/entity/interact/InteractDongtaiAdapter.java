/*
 * Binds each map in dataList to a row showing the sender's icon, nickname and an action button
 * whose text, style and enabled state come from the entry's hasGot, isReply and receivable values.
 * getView reuses rows through a view holder, so every bind resets the icon and rewrites the button
 * state instead of keeping what a recycled row held. Icons come from BitmapLoader, and a missing
 * bitmap starts one loading dialog per entry, guarded by the entry's hasloaded flag. Clicks go to
 * DongtaiButtonListener and DongtaiReplyListener, which each receive this adapter, and the row
 * position is stored in each button's tag.
 */
package com.lanveria.entity.interact;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.utils.BitmapLoader;

import java.util.List;
import java.util.Map;

public class InteractDongtaiAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Entries are raw Maps read with casts, so each must hold fromIcon, hasloaded, fromNick,
     * hasGot and isReply, with the last two as Integer, and receivable as an Integer when hasGot
     * is 0. A missing key or another type fails in getView with a null pointer or cast error.
     */
    public List dataList;
    int pendingPosition = 0;
    FriendManager callback;
    /**
     * Reassigned on every getView call, so it holds the entry bound most recently rather than the
     * entry of any particular row.
     */
    private Map itemData;
    InteractActivity activity;
    private Bitmap currentIcon;

    public InteractDongtaiAdapter(InteractActivity activity, List dataList, FriendManager callback) {
        this.mLayoutInflater = LayoutInflater.from(activity);
        this.dataList = dataList;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null list or an out-of-range position, for
        // example position 5 on a 5-item list.
        return dataList == null || position < 0 || position >= dataList.size()
                ? null
                : (Map) dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DongtaiViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new DongtaiViewHolder(this);
            convertView = mLayoutInflater.inflate(R.layout.dongtai_dongtai_list_item, null);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.dongtai_item_icon);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.dongtai_item_nick);
            viewHolder.actionButton = (TextView) convertView
                    .findViewById(R.id.dongtai_item_action_btn);
            viewHolder.replyButton = (TextView) convertView
                    .findViewById(R.id.dongtai_item_reply_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DongtaiViewHolder) convertView.getTag();
        }

        itemData = (Map) dataList.get(position);
        // One holder serves different positions as rows scroll, so both tags are overwritten on
        // every bind; otherwise a tag would still name the row this view showed before.
        viewHolder.actionButton.setTag(Integer.valueOf(position));
        viewHolder.replyButton.setTag(Integer.valueOf(position));
        // 对头像进行处理
        Object actionPicObj = itemData.get("fromIcon");
        // Clears the recycled row's previous picture first, so a failed load never leaves another
        // entry's face showing.
        viewHolder.icon.setImageBitmap(null);
        currentIcon = null;
        // Both null and the literal text "null" count as no icon.
        if (actionPicObj != null && !"null".equals(actionPicObj.toString())) {
            currentIcon = BitmapLoader.loadBitmap(actionPicObj.toString());
        }
        if (null != currentIcon) {
            viewHolder.icon.setImageBitmap(currentIcon);
        } else {
            // A load starts only when hasloaded is "1". Setting it to "0" first means later binds
            // of the same entry show the default head instead of opening another loading dialog,
            // unless something sets the flag back to "1".
            if (null != actionPicObj && !"null".equals(actionPicObj.toString())
                    && "1".equals(itemData.get("hasloaded").toString())) {
                itemData.put("hasloaded", "0");
                DialogUtil.showLoading(activity, "", false,new DongtaiIconCallback(this, actionPicObj));
            } else {
                // icon加载不成功
                viewHolder.icon.setImageResource(R.drawable.ic_default_head);
            }
        }

        // 处理name内容
        String name = (String) itemData.get("fromNick") + LanveriaApp.getInstance().getString(R.string.com_lanveria_entity_interact_interactdongtaiadapter_shouxi);
        viewHolder.nameView.setText(name);

        // 处理按钮内容
        if ((Integer) itemData.get("hasGot") != 0) {
            if ((Integer) itemData.get("isReply") == 3) {
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.dt_btn_danger_selector);
                viewHolder.actionButton.setText(LanveriaApp.getInstance().getString(R.string.com_lanveria_entity_interact_interactdongtaiadapter_dapfu));
                viewHolder.actionButton.setClickable(true);
                viewHolder.actionButton.setEnabled(true);
            } else {
                viewHolder.actionButton
                        .setBackgroundResource(R.drawable.dt_btn_ignore);
                viewHolder.actionButton.setText(LanveriaApp.getInstance().getString(R.string.com_lanveria_entity_interact_interactdongtaiadapter_yadap));
                viewHolder.actionButton.setClickable(false);
                viewHolder.actionButton.setEnabled(false);
            }
        } else {
            viewHolder.actionButton.setBackgroundResource(R.drawable.dt_btn_normal_selector);
            if ((Integer) itemData.get("receivable") == 1) {
                viewHolder.actionButton.setText(LanveriaApp.getInstance().getString(R.string.com_lanveria_entity_interact_interactdongtaiadapter_jieshou));
            } else {
                viewHolder.actionButton.setText(LanveriaApp.getInstance().getString(R.string.com_lanveria_entity_interact_interactdongtaiadapter_wancheng));
            }
            viewHolder.actionButton.setClickable(true);
            viewHolder.actionButton.setEnabled(true);
        }
        // grayMatrix belongs to the activity and is shared with it. Saturation 1.0 leaves colors
        // unchanged, and a new ColorMatrixColorFilter is built from the matrix as it stands at
        // this moment.
        activity.grayMatrix.setSaturation(1.0f);
        viewHolder.actionButton.getBackground().setColorFilter(
                new ColorMatrixColorFilter(activity.grayMatrix));
        viewHolder.actionButton.setOnTouchListener(new ButtonTouchEffect());
        viewHolder.replyButton.setOnTouchListener(new ButtonTouchEffect());
        
        // New listener objects are attached on every bind, and each receives only this adapter.
        viewHolder.actionButton.setOnClickListener(new DongtaiButtonListener(this));
        viewHolder.replyButton.setOnClickListener(new DongtaiReplyListener(this));
        

        return convertView;
    }

}
